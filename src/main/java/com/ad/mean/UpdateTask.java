/*
 * Runnable that logs SdkCore's update fields, then asks the activity to show its update dialog
 * with the stored app name and download url.
 */
package com.ad.mean;

class UpdateTask implements Runnable {
	final QMOfsActivity activity;

	UpdateTask(QMOfsActivity ownerInstance) {
		this.activity = ownerInstance;
	}

	public void run() {
		Logger.debug("now", "deal with update");
		Logger.info("test", "" + SdkCore.updateVersion);
		Logger.info("test", "" + SdkCore.updateUrl);

		this.activity.showUpdateDialog(SdkCore.updateAppName,  SdkCore.updateUrl);
	}
}
