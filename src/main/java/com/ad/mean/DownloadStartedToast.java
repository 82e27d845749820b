/*
 * Runnable that shows a short toast saying the download has started.
 */
package com.ad.mean;

import android.widget.Toast;

class DownloadStartedToast implements Runnable {
	final QMOfsActivity activity;

	DownloadStartedToast(QMOfsActivity ownerInstance) {
		this.activity = ownerInstance;
	}

	public void run() {
		Toast.makeText(this.activity.getApplicationContext(), "已经开始下载", Toast.LENGTH_SHORT).show();
	}
}
