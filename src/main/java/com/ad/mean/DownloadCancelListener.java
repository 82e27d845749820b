/*
 * Negative button of the banner download dialog; it only logs, under the owner's log tag, that the
 * user declined.
 */
package com.ad.mean;

import android.content.DialogInterface;

/** 
 * 实现adView的取消下载的响应。 
 */
class DownloadCancelListener implements DialogInterface.OnClickListener {
	final AdClickListener owner;

	DownloadCancelListener(AdClickListener ownerInstance) {
		this.owner = ownerInstance;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		Logger.info(this.owner.owner.logTag, "用户取消下载");
	}
}
