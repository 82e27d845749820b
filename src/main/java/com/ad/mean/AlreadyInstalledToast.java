/*
 * Runnable that shows a short toast, on the application context, saying the app is already
 * installed.
 */
package com.ad.mean;

import android.widget.Toast;

class AlreadyInstalledToast implements Runnable {
	final QMOfsActivity activity;

	AlreadyInstalledToast(QMOfsActivity ownerInstance) {
		this.activity = ownerInstance;
	}

	public void run() {
		Toast.makeText(this.activity.getApplicationContext(), "该应用已经安装过", Toast.LENGTH_SHORT).show();
	}
}
