/*
 * JavaScript-callable state for the offer wall; its one @JavascriptInterface method stores offer
 * records per package in the "qumiads" preferences.
 */
package com.ad.mean;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * 积分墙 JavaScript 接口的状态
 */
public class WallBoardState {
	
	final QMOfsActivity activity;
	
    final String jsInterfaceName = "WallBoardJavaScriptInterfaceNow";
    ProgressDialog progressDialog = null;
    private String message = "";
    private String status = "";
    private int progress = 0;
    private String title = "";
    private int retryCount = 0;
    private int maxProgress = 0;
    
	protected WallBoardState(QMOfsActivity act) {
		activity = act;
	}

	/**
	 * 墙页在用户点下载时调用：按应用包名存下该任务的记录(ad_id, app_name, steps_point)，
	 * 应用安装后由包接收器读出并通知激活
	 */
	@JavascriptInterface
	public void saveAdInfo(String packageName, String adInfo) {
		// The record is keyed by package name, so a later save for the same package replaces the
		// earlier one. commit writes synchronously on the calling thread.
		activity.getSharedPreferences("qumiads", Context.MODE_PRIVATE).edit().putString(packageName, adInfo).commit();
	}
  
}
