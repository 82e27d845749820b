package com.ad.mean;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	final QMOfsActivity activity;
	private final String downloadUrl;

	UpdateCancelListener(QMOfsActivity ownerInstance, String str) {
		this.activity = ownerInstance;
		this.downloadUrl = str;
	}

	private void saveCheckTime(String paramString) {
		Logger.debug("curDate", "当前时间秒数 = " + System.currentTimeMillis());

		PreferenceStore localPreferenceStore = new PreferenceStore(this.activity, "qumiVerCheck");
		localPreferenceStore.putLong(paramString + "", Long.valueOf(System.currentTimeMillis()));
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Logger.debug("downFrUrl", "cancel =" + this.downloadUrl);
		saveCheckTime(this.downloadUrl);
		Logger.debug("版本检查", "用户取消下载");
	}
}
