/*
 * Handles a click on a banner ad: it first reports the click on a new thread through
 * ClickReporter, then acts by ad type. Type 2 shows a confirm dialog whose positive button starts
 * DownloadConfirmListener's download-and-install flow. Type 1 opens the url inside QuMiActivity,
 * and any other type only logs. Both actions do nothing when url is null.
 */
package com.ad.mean;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/** 
 * 实现adView的点击事件。 
 * 广告点出后，有2个动作：
 *   1.向服务器发送广告点击量；
 *   2.跳向定义的下载页或者是嵌入页。
 */
class AdClickListener implements View.OnClickListener {
	final BannerAdManager owner;
	private final String adId;
	private final String trackId;
	private final int adType;
	private final String url;
	private final String appName;
	private final String packageName;

	AdClickListener(BannerAdManager ownerInstance, String adId, String trackId, int adType, String url, String appName, String packageName) {
		this.owner = ownerInstance;
		this.adId = adId;
		this.trackId = trackId;
		this.adType = adType;
		this.url = url;
		this.appName = appName;
		this.packageName = packageName;
	}

	private void reportClick(String adId, String trackId) {
		// A separate thread keeps the network request off the thread that delivers onClick.
		Thread clickThread = new Thread(new ClickReporter(this, adId, trackId));
		clickThread.start();
	}

	private void openInternalPage(String url, String appName, String adId, String trackId) {
		if (url != null) {
			Intent intent = new Intent(this.owner.context, QuMiActivity.class);
			intent.putExtra("includeUrl", url);
			this.owner.context.startActivity(intent);
		}
	}

	private void showDownloadDialog(String url, String appName, String adId, String trackId, String packageName) {
		if (url != null) {
			// Uses AdView's static context, so AdView must have set it before a type 2 ad is
			// clicked.
			new AlertDialog.Builder(AdView.context).setTitle("应用下载").setMessage("点确定下载应用:" + appName + "!").
					setPositiveButton("确定", new DownloadConfirmListener(this, url, packageName, adId, trackId, appName)).
					setNegativeButton("取消", new DownloadCancelListener(this)).create().show();
		}
	}

	public void onClick(View view) {
		Logger.info(owner.logTag, "adview clicked");
		Logger.info(owner.logTag, "========get params=========");
		Logger.info(owner.logTag, "========get params=========");
		// 向服务器发送广告点出量
		reportClick(adId, trackId);
		// The click is reported before this type check, so every click is counted, even for
		// unknown types.
		if (adType == 2) {
			Logger.info(owner.logTag, "点击下载的广告");
			showDownloadDialog(url, appName, adId, trackId, packageName);
		} else if (adType == 1) {
			Logger.info(owner.logTag, "点击跳转的广告");
			openInternalPage(url, appName, adId, trackId);
		} else {
			Logger.info("广告类型", "非跳转非打开网页");
		}
	}
}
