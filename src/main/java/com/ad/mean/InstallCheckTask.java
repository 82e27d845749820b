/*
 * Timer task that polls whether a package is installed. The first time it finds the package, it
 * reports the installation to the server and cancels the timer it runs on. The base query is built
 * once from SdkCore.buildUrlParams when the task is created, and the ad and track ids are appended
 * to it. Package lookup uses the context's PackageManager, and NameNotFoundException is taken to
 * mean not installed.
 */
package com.ad.mean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/** 
 * 安装检查. 
 */
class InstallCheckTask extends TimerTask {
	private Context context;
	private String appName;
	private String adId;
	private String trackId;
	private String sessionId;
	private String packageName;
	/**
	 * The timer this task is scheduled on; cancelling it in run stops all later polls.
	 */
	Timer timer;

	public InstallCheckTask(Context context, String appName, String adId, String trackId, Timer timer, String packageName) {
		this.context = context;
		this.appName = appName;
		this.adId = adId;
		this.trackId = trackId;
		this.timer = timer;
		// Built at construction, so every report from this task uses the parameters as they were
		// when it was scheduled.
		sessionId = SdkCore.buildUrlParams();
		this.packageName = packageName;
	}

	private void reportInstallResult() {
		try {
			String installedUrl =
					"http://apt.adsdk.example/api/sdk/" + Constants.installedPath;
			String params = sessionId + "&ad_id=" + adId + "&track_id=" + trackId;
			String serverReturn = HttpRequester.fetchUrlLogged(installedUrl, params);
			// A null reply means no answer, so the JSON parse is skipped.
			if (serverReturn == null) {
				Log.i("announceInstalledT result", "0通知失败或者无返回0");
				return;
			}
			JSONObject dataJsonObj = new JSONObject(serverReturn);
			String state = dataJsonObj.getString("state");
			if (state.equalsIgnoreCase("success")) {
				Logger.info("installapkcheck", "0安装通知 成功0 ");
			} else if (state.equalsIgnoreCase("error")) {
				Logger.info("installapkcheck", "0安装通知 失败0 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断指定包名的应用是否已安装
	 */
	private boolean isPackageInstalled(String packageName) {
		boolean flag = false;
		PackageInfo packageInfo = null;
		try {
			// 得到指定包名的包信息
			packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			Logger.info("checkExists", "安装检查结果:没有安装" + packageName);
			flag = false;
		} else {
			flag = true;
		}
		if (flag) {
			Logger.info("existcheck", "exists");
		} else {
			Logger.info("existcheck", "not exists");
		}
		Logger.info("existcheck", "=========scan apps ends here=========");
		return flag;
	}

	/**
	 * 定时器循环.
	 * 这个函数主要作用：
	 * 1.如果监测到已经安装APK成功，则调用reportInstallResult()上报安装结果。
	 */
	public void run() {
		// 若安装成功，则发送log到服务器，通知安装成功。
		if (isPackageInstalled(packageName)) {
			// The report comes before cancel; Timer.cancel lets this running call finish but
			// prevents any further runs.
			reportInstallResult();
			timer.cancel();
		}
	}
}
