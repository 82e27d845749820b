/*
 * Runs the banner download-and-install flow after the user confirms. onClick shows a spinner
 * dialog and starts ApkDownloadThread, which calls installApk once the file is written. installApk
 * reports the download and launches the system installer. If the package is already present it
 * reports the install at once; otherwise it schedules an InstallCheckTask on the BannerAdManager's
 * shared timer to poll for it. Server calls use the manager's requestId as the base query, and any
 * exception during reporting is only printed.
 */
package com.ad.mean;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.Timer;

import org.json.JSONObject;

/** 
 * 下载确认类. 
 * 这个类的主要功能有：
 * 1.将从服务器端得到的字符解析成JSON，通过得到state状态判断安装通知是否成功
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final AdClickListener owner;
	private final String downloadUrl;
	private final String appName;
	private final String adId;
	private final String trackId;
	private final String packageName;
	/**
	 * Shared with ApkDownloadThread, which cancels it after the file is written; it is created in
	 * onClick before the thread starts.
	 */
	ProgressDialog progressDialog;

	DownloadConfirmListener(AdClickListener ownerInstance, String downloadUrl, String packageName, String adId, String trackId, String appName) {
		this.owner = ownerInstance;
		this.downloadUrl = downloadUrl;
		this.appName = appName;
		this.adId = adId;
		this.trackId = trackId;
		this.packageName = packageName;
	}

	private void reportInstallResult() {
		try {
			String installedUrl =
					"http://apt.adsdk.example/api/sdk/" + Constants.installedPath;
			String params = owner.owner.requestId + "&ad_id=" + adId + "&track_id=" + trackId;
			String serverReturn = HttpRequester.fetchUrlLogged(installedUrl, params);
			// A null reply means the request failed or returned nothing, so the JSON parse is
			// skipped.
			if (serverReturn == null) {
				Log.i("announceInstalledT result", "通知失败或者无返回");
				return;
			}
			JSONObject dataJsonObj = new JSONObject(serverReturn);
			String state = dataJsonObj.getString("state");
			if (state.equalsIgnoreCase("success")) {
				Logger.info(owner.owner.logTag, "安装通知 成功 ");
			} else if (state.equalsIgnoreCase("error")) {
				Logger.info(owner.owner.logTag, "安装通知 失败 ");
				// 存储标记
				saveInstallFlag();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载并安装应用
	 * 这个函数作用：显示进度条，开启ApkDownloadThread线程下载APK，文件以被下载应用名appName命名。
	 * 这个函数参数说明：
	 *     downloadUrl：下载地址
	 *     packageName：被下载应用包名	
	 */	
	private void startDownload(String downloadUrl, String packageName) {
		progressDialog.show();
		// appName doubles as the file name, so the thread writes <storage>/qumi/appName.apk, which
		// installApk later opens.
		new ApkDownloadThread(this, downloadUrl, appName, packageName).start();
	}
	
	/**
	 * 判断被下载应用是否已经安装.
	 * 这个函数的主要作用：
	 * 1.判断被下载应用是否已经安装，如果没有安装，返回false；如果安装了，则直接返回true。
	 * 
	 * 这个函数参数说明：
	 * 1. packageName:被下载应用包名
	 */	
	private boolean isPackageInstalled(String packageName) {
		// getPackageInfo throws NameNotFoundException for a package that is not present, and that
		// case becomes false; true means the package is installed.
		boolean flag = false;
		PackageInfo packageInfo = null;
		try {
			// 得到指定包名的包信息
			packageInfo = this.owner.owner.context.getPackageManager().getPackageInfo(packageName, 0);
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
	 * 安装通知失败时存储安装标记
	 */	
	private void saveInstallFlag() {
		SharedPrefsStore spStore = new SharedPrefsStore(this.owner.owner.context, "qumiAdsInstall");
		// The stored value is read straight back only to log it.
		spStore.putString("qumiinstall", "test123");
		Logger.info("adsdkinstall", "saved value:" + spStore.getString("qumiinstall"));
	}	
	
	final void installApk(String appName, String packageName) {
		// Reported before the installer starts, so a download is counted even if the user never
		// finishes installing.
		reportDownloaded();
		// 调用系统方法安装apk
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File("/sdcard/qumi/" + appName + ".apk")), "application/vnd.android.package-archive");
		owner.owner.context.startActivity(intent);
		// 已安装则通知服务器安装成功
		if (isPackageInstalled(packageName)) {
			reportInstallResult();
		} else {
			// 没有安装，开启一个timer定时循环检查是否安装成功；先停掉之前下载留下的timer
			if (owner.owner.timer != null) {
				owner.owner.timer.cancel();
			}
			// The same timer is passed to the task, so the task can cancel it itself once the
			// package appears.
			owner.owner.timer = new Timer(); // 创建一个新的Timer工具（周期工具）
			// 第一个参数为InstallCheckTask，检查应用是否已安装，安装后通知服务器。
			// 第二个参数delay，表示delay后启动任务，这里是10000ms。
			// 第三个参数period是前后两次任务启动的间隔时间，这里是20000ms。
			owner.owner.timer.schedule(new InstallCheckTask(owner.owner.context, appName, adId, trackId, owner.owner.timer,packageName), 10000, 20000);
		}
	}

	private void reportDownloaded() {
		try {
			String downloadedUrl = "http://apt.adsdk.example/api/sdk/stat/Downloaded?";
			String params = owner.owner.requestId +
					"&ad_id=" + adId +
					"&track_id=" + trackId;
			HttpRequester.fetchUrlLogged(downloadedUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(DialogInterface dialog, int which) {
		// 程序实现异步执行下载，弹出progressDialog进行提示。
		progressDialog = new ProgressDialog(AdView.context);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setButton("隐藏下载窗口", (Message) null);
		/**
		 * 进行下载App
		 * 这个函数参数说明：
		 *     this.downloadUrl：下载地址
		 *     this.packageName：被下载应用包名	
		 */	
		startDownload(this.downloadUrl, this.packageName);

	}
}
