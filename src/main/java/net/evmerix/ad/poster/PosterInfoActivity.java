/*
 * Shows the detail screen for one pushed ad, built from the PosterInfo, user id, dId and app name
 * carried by the launching intent. onCreate takes the file name from the file or play URL and
 * registers a package-install receiver. It then either opens an already stored APK at once, or
 * fills MyLayout with images and text and wires the cancel, stop and download buttons. Downloads
 * run AppDownLoad on a new thread and report back through DownloadHandler. View, install and
 * stop-push events are each sent to the server by a small AsyncTask that reads id, userId and dId
 * from this activity.
 */
package net.evmerix.ad.poster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.evmerix.ad.model.PosterInfo;
import net.evmerix.ad.util.AppDownLoad;
import net.evmerix.ad.util.Equipment;
import net.evmerix.ad.util.HttpUtil;
import net.evmerix.ad.util.ImageAsyncTask;
import net.evmerix.ad.util.IoUtil;
import net.evmerix.ad.util.MyLayout;
import net.evmerix.ad.util.Println;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 海报详细信息
 */
public class PosterInfoActivity extends Activity {

	// 上下文
	public Context context = this;
	// 初始化页面视图
	public MyLayout myLayout;
	// 设置文件类型文件名称去掉文件路径
	private String[] fileUrlParts;
	// 视频文件下载路径集合
	private String[] playUrlParts;
	// 文件名称
	String fileName;
	
	// 广告详情
	PosterInfo posterInfo;
	// 广告图片
	private String imgUrl;
	// 图片集合1
	private String imgsUrl1;
	/**
	 * Extra gallery slots 2 to 5; each one is shown only when isExist accepts its URL.
	 */
	private String imgsUrl2;
	private String imgsUrl3;
	private String imgsUrl4;
	private String imgsUrl5;
	// 广告二级标题
	private String description;
	// 广告描述
	private String content;
	/**
	 * Target opened by the "open" button for type 0 ads.
	 */
	String netUrl;
	// 主广告id
	Long id;
	// 广告条件
	public int condition;
	// 是否停止推送按钮
	private int isStop;
	// 是否显示发布对象
	private int isDisplay;
	/**
	 * Sent with every log request as the uid parameter.
	 */
	String userId;
	String dId;

	// 模拟进度条
	private ProgressBar progressBar;
	
	/**
	 * Launch intent, kept so that updateNotify can wrap it in a PendingIntent that reopens this
	 * screen.
	 */
	private Intent intent;
	// notification管理
	NotificationManager notificationManager;
	private Notification notification;

	/**
	 * Set only in the branch of onCreate that builds the screen, before any download can start.
	 */
	private Handler handler;
	private String appName;
	/**
	 * Stored file for this ad (APK or video) as found by IoUtil.isExistApk, or null; the click
	 * handler refreshes it.
	 */
	File apkFile;
	// 安装广播
	public PackageReceiver packageReceiver;

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myLayout = new MyLayout(this, null);
		progressBar = new ProgressBar(this);
		// Starts from the manager and notification held statically by AlarmService; updateNotify
		// later replaces both.
		notificationManager = AlarmService.nm;
		notification = AlarmService.n;
		// 接收Intent传过来的数据
		intent = getIntent();
		// 获取用户id
		userId = intent.getExtras().getString("userId");
		// 获取id
		dId = intent.getExtras().getString("dId");
		// 获得广告详情
		posterInfo = (PosterInfo) intent.getExtras().getSerializable("push");

		imgUrl = posterInfo.getImg_url();
		content = posterInfo.getContent();
		description = posterInfo.getDescription();
		imgsUrl1 = posterInfo.getImgs_url1();
		imgsUrl2 = posterInfo.getImgs_url2();
		imgsUrl3 = posterInfo.getImgs_url3();
		imgsUrl4 = posterInfo.getImgs_url4();
		imgsUrl5 = posterInfo.getImgs_url5();
		condition = posterInfo.getCondition();
		netUrl = posterInfo.getNet_url();
		id = posterInfo.getId();
		isStop = posterInfo.getIsstop();
		isDisplay = posterInfo.getIsdisplay();
		//获得上级页面的appName
		appName = intent.getExtras().getString("appName");
		// 是否停止按钮的显示
		if (isStop == 0) {
			// A value of 0 hides the stop-push button; any other value keeps it.
			myLayout.stoppush.setVisibility(View.GONE);
		}
		// 是否显示发布对象
		if (isDisplay == 0) {
			myLayout.tv_app.setVisibility(View.GONE);
		}
		// 取到广告的下载路径
		fileUrlParts = posterInfo.getFile_url().split("/");
		playUrlParts = posterInfo.getPlay_url().split("/");
		// 显示广告来源的应用名称
		myLayout.tv_app.setText("来自"+appName);
		// fileName is set only for types 1 and 2; for type 0 it stays null.
		if (posterInfo.getType() == 1) {
			//下载APK
			fileName = fileUrlParts[fileUrlParts.length - 1];
		}else if(posterInfo.getType() == 2){
			//下载视频的名称
			fileName = playUrlParts[playUrlParts.length - 1];
		}
		// 创建广播并设置广播接收的行为
		packageReceiver = new PackageReceiver(this);
		// Listens for newly installed packages. The "package" data scheme is required because
		// these broadcasts carry a package: URI, and the filter would not match them without it.
		IntentFilter intentFilter = new IntentFilter(
				"android.intent.action.PACKAGE_ADDED");
		intentFilter.addDataScheme("package");
		registerReceiver(packageReceiver, intentFilter);
		// 判断安装包是否存在
		// 检查存储区域是否存在，如果有同名apk文件则直接使用
		apkFile = IoUtil.isExistApk(fileName);
		
		// A stored APK for an install ad skips the screen: a view is logged, the install starts
		// and notification 1 is cleared. setContentView is never called on this path, and
		// apkOpened tells the receiver to finish the activity once the install is done.
		if (apkFile != null && posterInfo.getType() == 1) {
			apkOpened = true;
			//加入日志
			new PsLookLog(this).execute(null, 0, null);
			IoUtil.openFile(this, apkFile);
			notificationManager.cancel(1);
		} else {
			setContentView(myLayout);
			// The bundled placeholder shows first; showImg replaces it only when the main image
			// URL names a real file.
			myLayout.img.setImageBitmap(getBmp("default_icon.png"));
			// 加载图片
			// 判断图片是否存在
			if (isExist(imgUrl)) {

				showImg(myLayout.img, imgUrl);
			}
			if (isExist(imgsUrl1)) {

				showImg(myLayout.img1, imgsUrl1);
				myLayout.img1.setVisibility(View.VISIBLE);
			}
			if (isExist(imgsUrl2)) {

				showImg(myLayout.img2, imgsUrl2);
				myLayout.img2.setVisibility(View.VISIBLE);
			}
			if (isExist(imgsUrl3)) {

				showImg(myLayout.img3, imgsUrl3);
				myLayout.img3.setVisibility(View.VISIBLE);
			}
			if (isExist(imgsUrl4)) {

				showImg(myLayout.img4, imgsUrl4);
				myLayout.img4.setVisibility(View.VISIBLE);
			}
			if (isExist(imgsUrl5)) {

				showImg(myLayout.img5, imgsUrl5);
				myLayout.img5.setVisibility(View.VISIBLE);
			}

			// 广告二级标题
			// 判断Description广告二级标题是否有内容
			if (!description.equals("null") && description.length() != 0) {

				myLayout.tv_dec.setText(description);
			} else {
				// Both the literal text "null" and empty text leave the subtitle blank.
				myLayout.tv_dec.setText("");
			}
			// 广告内容
			// 判断Content广告内容是否有内容
			if (!content.equals("null") && content.length() != 0) {

				myLayout.tv_info.setText(content);
			} else {
				myLayout.tv_info.setText("");
			}
			// Must exist before choiseDown, because a download started there is handed this
			// handler.
			handler = new DownloadHandler(this);
			// 判断广告的类型，具体作用是看这个类是否APK
			if (posterInfo.getType() == 0) {
				// 按钮显示为打开
				myLayout.btn_down.setText("打开");
			} else if (posterInfo.getType() == 1) {
				// Install ads may start downloading as soon as the screen opens, subject to the
				// rule in choiseDown.
				choiseDown();
			}else if(posterInfo.getType() == 2){
				myLayout.btn_down.setText("播放");
				// Video ads download on their own only when no stored copy exists; otherwise the
				// button plays the local file.
				if(apkFile == null){
					//不存在，就下载
					choiseDown();
				}
				
			}
			// 点击事件 ----设置按钮
			// 取消 用户未操作，
			myLayout.btn_cancel.setOnClickListener(new CancelClickListener(this));

			// 点击事件 ----设置按钮
			// 停止推送广告
			myLayout.stoppush.setOnClickListener(new StopClickListener(this));

			// 点击事件 ----设置按钮
			// 下载-
			myLayout.btn_down.setOnClickListener(new DownloadClickListener(this));
			//增加查看广告的日志
			new PsLookLog(this).execute(null, 0, null);
		}

	}
	
	/**
	 * 判断图片地址是否指向具体图片（最后一段不是images）
	 */
	public boolean isExist(String url){
		String[] parts = url.split("/");
		
		if (parts[parts.length-1].equals("images")) {
			return false;
		}else {
			return true;
		}
	}

	/*
	 * 选择下载的方式 1为直接下载，2为wifi下载
	 */
	public void choiseDown() {

		// Condition 1 downloads at once. Condition 2 downloads only when Equipment.checkNetWiFi
		// reports Wi-Fi; otherwise nothing starts until the button is pressed. Any other value
		// never starts a download from here.
		if (condition == 1) {
			Println.I("使用直接下载");
			downLoad();

		} else if (condition == 2) {
			Println.I("检测到使用wifi下载");
			// 判断是否存在wifi
			if (Equipment.checkNetWiFi(this.context)) {
				//如果wifi可以使用就直接使用wifi
				downLoad();
			}

		}

	}

	/*
	 * 下载方法 在新线程中下载
	 */
	public void downLoad() {

		// Each call starts a fresh AppDownLoad on its own thread, handing it the handler, the
		// button and the identifiers it needs.
		AppDownLoad apd = new AppDownLoad(this, handler, posterInfo,
				progressBar, userId, dId, fileName, myLayout.btn_down);
		Thread thread = new Thread(apd);
		thread.start();
	}

	// 打开标志
	boolean apkOpened = false;

	/**
	 * 从assets中读取图片
	 */
	public Bitmap getBmp(String assetName) {
		// Returns null when the asset cannot be opened or its bytes cannot be decoded.
		Bitmap bitmap = null;
		try {
			InputStream in = getAssets().open(assetName);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {

		// The same stop-push confirmation is built for any id; StopClickListener asks for id 1 and
		// DialogCancelListener dismisses id 1.
		return new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info).setTitle("信息提示")
				.setMessage("是否需要停止接收广告信息！")
				.setNegativeButton("取消", new DialogCancelListener(this))
				.setPositiveButton("确定", new DialogConfirmListener(this))
				.create();
	}

	/**
	 * 注销安装广播
	 */
	@Override
	protected void onDestroy() {

		// Matches the registerReceiver call in onCreate, which runs on both of its branches.
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	/*
	 * 图片异步加载：本地缓存存在则直接显示，否则异步下载
	 */
	public void showImg(ImageView bmpIcon, String drawableUrl) {

		// On a cache miss, the URL is put in the view's tag before the task starts, because the
		// task is handed only the view.
		if (!IoUtil.isLocTempExist(drawableUrl)) {
			bmpIcon.setTag(drawableUrl);
			try {
				new ImageAsyncTask().execute(bmpIcon);
				bmpIcon.setDrawingCacheEnabled(true);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Println.E("异步任务加载失败->BookListAdapter");
			}
		} else {
			// On a cache hit, the stored copy is read and shown at once on this thread.
			Bitmap bmp = IoUtil.getFromLocTemp(drawableUrl);
			bmpIcon.setImageBitmap(bmp);
		}
	}

	/**
	 * 再次显示notification
	 */
	public void updateNotify() {
		// Posts the ad notification again so the screen can be reopened later. FLAG_UPDATE_CURRENT
		// puts the current intent's extras into a matching pending intent.
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		notification = new Notification();

		// 设置通知的参数
		notification.icon = android.R.drawable.ic_dialog_email;
		notification.when = System.currentTimeMillis();
		PendingIntent pendingIntent = PendingIntent.getActivity(
				PosterInfoActivity.this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(PosterInfoActivity.this,
				posterInfo.getName(), description, pendingIntent);

		// Uses id 1, the same id that onCreate and the receiver cancel, so it replaces that
		// notification instead of adding a second one.
		notificationManager.notify(1, notification);
	}

	/**
	 * 停止推送
	 */
	public static class PsUpdateLog extends AsyncTask<Object, Object, String> {
		private PosterInfoActivity activity;

		public PsUpdateLog(PosterInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Object... params) {
			// 参数列表
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();

			// id, userId and dId are read from the activity on the background thread.
			// String.valueOf turns a null id or dId into the text "null", while a null userId is
			// passed as it is.
			paramsList.add(new BasicNameValuePair("psid", String.valueOf(activity.id)));
			paramsList.add(new BasicNameValuePair("uid", activity.userId));
			paramsList.add(new BasicNameValuePair("dId", String.valueOf(activity.dId)));
			// The reply from mgPush/updatePush is only logged; no onPostExecute uses it.
			String string = HttpUtil.getHttpJsonString("mgPush/updatePush",
					paramsList);
			Println.I("成功后返回的信息:" + string);
			return string;
		}

	}

	/**
	 * 安装完成后增加安装日志
	 */
	public static class PsInstallLog extends AsyncTask<Object, Object, String> {
		private PosterInfoActivity activity;

		public PsInstallLog(PosterInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Object... params) {
			// 参数列表
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();

			// Same parameters as the other two log tasks; only the endpoint differs.
			paramsList.add(new BasicNameValuePair("psid", String.valueOf(activity.id)));
			paramsList.add(new BasicNameValuePair("uid", activity.userId));
			paramsList.add(new BasicNameValuePair("dId", String.valueOf(activity.dId)));
			String string = HttpUtil.getHttpJsonString(
					"mgPinstallLog/install", paramsList);
			Println.I("成功后返回的信息:" + string);
			return string;
		}

	}
	
	/**
	 * 增加查看广告的日志
	 */
	public static class PsLookLog extends AsyncTask<Object, Object, String> {
		private PosterInfoActivity activity;

		public PsLookLog(PosterInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Object... params) {
			// 参数列表
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();

			paramsList.add(new BasicNameValuePair("psid", String.valueOf(activity.id)));
			paramsList.add(new BasicNameValuePair("uid", activity.userId));
			paramsList.add(new BasicNameValuePair("dId", String.valueOf(activity.dId)));
			// Runs on every screen open, including the direct-install path in onCreate.
			String string = HttpUtil.getHttpJsonString("mgPlookLog/look", paramsList);
			Println.I("成功后返回的信息:" + string);
			return string;
		}

	}

	/**
	 * 监听应用安装完成
	 */
	public static class PackageReceiver extends BroadcastReceiver {

		private PosterInfoActivity activity;

		public PackageReceiver(PosterInfoActivity activity) {
			this.activity = activity;
		}

		// 安装
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 安装
			if (action.equals("android.intent.action.PACKAGE_ADDED")) {
				// getDataString returns "package:" followed by the name, and substring(8) drops
				// those eight characters, so "package:com.x.y" gives "com.x.y".
				String packageName = intent.getDataString().substring(8);
				// 只处理本广告下载的apk里的应用，其他应用的安装、更新不管
				File apk = IoUtil.isExistApk(activity.fileName);
				// The package name is read from the stored APK. Installs or updates of any other
				// package fail the check below and are ignored.
				PackageInfo info = apk == null ? null : context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
				if (info == null || !packageName.equals(info.packageName)) {
					return;
				}

				Intent launchIntent = context.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				// Launches the installed app only when it has a launcher entry.
				if (launchIntent != null) {

					activity.startActivity(launchIntent);
				}
				activity.notificationManager.cancel(1);
				//增加安装日志

				new PsInstallLog(activity).execute(null, 0, null);
				// 如果安装已经打开了 此ativity应该强制关闭
				if (activity.apkOpened) {
					// Only the direct-open path in onCreate sets apkOpened, so a detail screen
					// that was shown stays open after the install.
					activity.finish();
				}

			}

		}

	}
}
