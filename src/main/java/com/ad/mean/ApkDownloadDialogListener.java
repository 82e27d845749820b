/*
 * Dialog button handler that downloads an APK for QMOfsActivity. onClick builds a spinner
 * ProgressDialog, and startDownload shows it and starts ApkDownloadThreadForActivity. That thread
 * writes the file, cancels progressDialog through this object, and calls openApk to launch the
 * package installer.
 */
package com.ad.mean;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import java.io.File;

class ApkDownloadDialogListener implements DialogInterface.OnClickListener {
	final QMOfsActivity activity;
	private final String url;
	private final String appName;
	ProgressDialog progressDialog;

	ApkDownloadDialogListener(QMOfsActivity ownerInstance, String url, String appName) {
		this.activity = ownerInstance;
		this.url = url;
		this.appName = appName;
	}

	final void openApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens a fixed /sdcard/qumi path named after appName, which must match the file the
		// download thread wrote under external storage.
		intent.setDataAndType(Uri.fromFile(new File("/sdcard/qumi/" + this.appName + ".apk")), "application/vnd.android.package-archive");
		this.activity.startActivity(intent);
	}

	private void startDownload(String downloadUrl) {
		progressDialog.show();
		new ApkDownloadThreadForActivity(this, downloadUrl, appName).start();
	}

	public void onClick(DialogInterface dialog, int which) {
		// Created before startDownload, because startDownload shows it and the thread later
		// cancels it.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setButton("点击隐藏下载窗口", (Message) null);
		startDownload(this.url);
	}
}
