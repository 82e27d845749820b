/*
 * Runnable that shows a short toast saying the app is already downloading and need not be
 * downloaded again.
 */
package com.ad.mean;

import android.widget.Toast;

class DownloadInProgressToast implements Runnable {
	final QMOfsActivity activity;

	DownloadInProgressToast(QMOfsActivity ownerInstance) {
		this.activity = ownerInstance;
	}

	public void run() {
		Toast.makeText(this.activity.getApplicationContext(), "该应用已经在下载中，不需重复下载", Toast.LENGTH_SHORT).show();
	}
}
