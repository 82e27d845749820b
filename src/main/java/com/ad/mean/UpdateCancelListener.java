/*
 * Cancel button of the update dialog. It records the current time in milliseconds under the app
 * name in the "qumiVerCheck" preferences, overwriting the time of any earlier refusal for that
 * app.
 */
package com.ad.mean;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	final QMOfsActivity activity;
	private final String appName;

	UpdateCancelListener(QMOfsActivity ownerInstance, String appName) {
		this.activity = ownerInstance;
		this.appName = appName;
	}

	private void saveCheckTime(String appName) {
		Logger.debug("curDate", "当前时间秒数 = " + System.currentTimeMillis());

		PreferenceStore checkTimeStore = new PreferenceStore(this.activity, "qumiVerCheck");
		// appName + "" turns a null name into the key "null" instead of failing.
		checkTimeStore.putLong(appName + "", Long.valueOf(System.currentTimeMillis()));
	}

	public void onClick(DialogInterface dialog, int which) {
		Logger.debug("downFrUrl", "cancel =" + this.appName);
		saveCheckTime(this.appName);
		Logger.debug("版本检查", "用户取消下载");
	}
}
