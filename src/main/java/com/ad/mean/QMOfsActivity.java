/*
 * Offer-wall screen: shows the offers page in a WebView, or an offline message when NetworkState
 * reports no connection, and follows installs of offered apps. onCreate builds the page URL from
 * launch extras, registers the inner PackageReceiverTest, exposes WallBoardState to page scripts
 * and may start a version check; onDestroy unregisters the receiver. On an install the receiver
 * launches the app, reads its stored ad record, and either reports activation and updates the page
 * at once or polls with a timer. The static webView, currentPage and refreshTimer are shared by
 * onCreate, onKeyDown and the receiver.
 */
package com.ad.mean;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * it helps you display the wall board after your initialization.
 */
public class QMOfsActivity extends Activity {

	/**
	 * Static; each connected onCreate replaces it, and the receiver calls updateState on it only
	 * when it is non-null.
	 */
	static WebView webView = null;
	ProgressBar progressBar;

	private String adUrl = null;

	boolean hasAdUrl = false ;
	/**
	 * 1 marks the offline page; onKeyDown also treats 2 specially and handles any other value as a
	 * normal web page.
	 */
	int currentPage = 0;
	private PackageReceiverTest packageReceiver;
	private String clientPackage = "";
	private String urlParams = "";
	/**
	 * Always empty, so the built URL ends with an empty publisher_user_id.
	 */
	private String publisherUserId = "";
	final String tag = "QMOffers";
	final String webViewTag = "sampleqmofferswebview";
	
	PointsListener offerCallback;

	/**
	 * Polling timer for ActivationChecker, set and cancelled by the inner receiver.
	 */
	Timer refreshTimer;

	/**
	 * The Handler binds to the looper of the thread that constructs the activity; each runnable
	 * below is bound to this instance.
	 */
	Handler handler = new Handler();
	final Runnable refreshRunnable = new UpdateTask(this);
	final Runnable downloadStartedToast = new DownloadStartedToast(this);
	final Runnable downloadInProgressToast = new DownloadInProgressToast(this);
	final Runnable alreadyInstalledToast = new AlreadyInstalledToast(this);

	/**
	 * it asks the user whether to download the new version of an app.
	 */
	final void showUpdateDialog(final String app_name, final String downFrUrl) {
		Logger.info("1111111","=========================");
		Logger.error("downFrUrl", ""+app_name);
		Logger.error("downFrUrl", ""+downFrUrl);
		Logger.info("1111111","=========================");
		// A null URL shows no dialog; the positive button hands the URL and name to
		// ApkDownloadDialogListener, the negative one the name to UpdateCancelListener.
		if (downFrUrl != null) {
			new AlertDialog.Builder(QMOfsActivity.this)
					.setTitle("应用" + app_name + "有新版本")
					.setMessage("点确定更新:" + app_name + "!")
					.setPositiveButton("确定",
							new ApkDownloadDialogListener(QMOfsActivity.this,
									downFrUrl, app_name))
					.setNegativeButton("稍后提醒", new UpdateCancelListener(QMOfsActivity.this, app_name))
					.create().show();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// An explicit DISPLAY_AD_URL wins; otherwise the wall URL is built from URL_PARAMS.
		Bundle bundles = getIntent().getExtras();
		if(bundles != null) {
			if(bundles.getString("DISPLAY_AD_URL") != null){
				hasAdUrl = true;
				adUrl = bundles.getString("DISPLAY_AD_URL");
			}else {
				hasAdUrl = false;
				urlParams = bundles.getString("URL_PARAMS");
				// Example: URL_PARAMS a=1 gives a=1&publisher_user_id= because publisherUserId is
				// empty; a missing URL_PARAMS turns into the text null through string
				// concatenation.
				urlParams = urlParams+"&publisher_user_id="+publisherUserId;
				Logger.info(tag, "urlParams: [" + urlParams + "]");
				adUrl = "https://exp.adwall.example/api/sdk/wallboard?" + urlParams;
			}	
		} else {
			Logger.error(tag, "qumi offers data initialization fail.");
			// finish() does not end this method, so the rest of onCreate runs with adUrl still
			// null, which is why the replace below is guarded.
			finish();
		}
		
		if (adUrl != null) {
			// Only spaces are encoded; a value such as x y becomes x%20y.
			adUrl = adUrl.replaceAll(" ", "%20");
		}
		
		clientPackage = SdkCore.getClientPackage();
		
		Logger.error(tag, "clientPackage: [" + clientPackage + "]");
		Logger.error(tag, "clientPackage: [" + clientPackage + "]");
		Logger.error(tag, "clientPackage: [" + clientPackage + "]");
		
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which both branches below call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		packageReceiver = new PackageReceiverTest(QMOfsActivity.this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry package: data URIs, so without this scheme the filter
		// would match none of them.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
		// Read once here; the page chosen is not rebuilt if connectivity changes later.
		if (NetworkState.connected) {
			// 有网络
			Logger.info("net", "right");
			RelativeLayout rl = new RelativeLayout(this);

			webView = new WebView(this);
			webView.setWebViewClient(new OfferWebViewClient(this));
			webView.setWebChromeClient(new WebChromeClient());
			webView.setVerticalScrollBarEnabled(false);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// Serves a cached copy whenever one exists, even a stale one, and goes to the network
			// only otherwise.
			webSettings.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
			
			
			progressBar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleLarge);
			progressBar.setVisibility(android.view.View.VISIBLE);
			LayoutParams lp = new LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressBar.setLayoutParams(lp);
			
			// The WebView fills the layout, and the spinner, added after it, sits centred on top.
			rl.addView(webView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			rl.addView(progressBar);
			setContentView(rl);

			// Read from the static holder at creation; a callback set later is not seen by this
			// activity.
			offerCallback = CallbackHolder.callback;

			// Registered before loadUrl so page scripts can reach the object as wallboard from the
			// first load.
			webView.addJavascriptInterface(new WallBoardState(this), "wallboard");

			
			// versionUpdate = true时，添加这个判断
			if(SdkCore.versionUpdate){
				Logger.info("adview", "versionUpdate=true");
				// The last check time is keyed by the update app's name.
				long acttime = new PreferenceStore(QMOfsActivity.this, "qumiVerCheck").getLong(""+SdkCore.updateAppName);
				Logger.info("1", "==================");
				Logger.error("时间", "检查到的上次保存时间为:"+ acttime);
				Logger.error("时间", "当前系统时间为:"+ new Date().getTime());
				Logger.error("时间差", "时间差为:"+ (new Date().getTime() - acttime) + "毫秒");
				Logger.info("1", "==================");
				Logger.info("1", "==================");
				Logger.info("1", "==================");
				
				SharedPreferences sp = getSharedPreferences("qumiVerCheck", Context.MODE_PRIVATE);
				Logger.info("test","updateAppName ========"+SdkCore.updateAppName );
				// Read only for logging; Integer.MAX_VALUE is the default when the key is missing.
				Logger.info("total1","total1 = "+ sp.getLong(""+SdkCore.updateAppName, Integer.MAX_VALUE));
				

				Logger.info("1", "==================");
				Logger.info("1", "==================");
				Logger.info("1", "==================");
				// 432000000 ms equals 5 × 86400000 ms; DelayedPost then runs on its own thread.
				if (new Date().getTime() - acttime > 432000000) {
					// 5天以上检查更新
					new Thread(new DelayedPost(QMOfsActivity.this)).start();
				}
			}else{
				Logger.info("adview", "versionUpdate=false");
			}
			
			webView.loadUrl(adUrl);
			
			Logger.info(tag, "Opening URL = [" + adUrl + "]");
			
			
		} else {
			// 无网络
			Logger.info("net", "error");
			// Marks the offline page so back exits at once without touching webView.
			currentPage = 1;
			RelativeLayout rr1 = new RelativeLayout(this);
			TextView ttext = new TextView(this);
			ttext.setText("连接失败,请检查网络或返回重试");
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
			rr1.addView(ttext, lp2);
			rr1.setBackgroundColor(Color.WHITE);
			setContentView(rr1);
		}

	}

	/**
	 * 
	 * unregisters the package receiver when the activity is destroyed.
	 * 
	 */
	@Override
	protected void onDestroy() {
		// Undoes the registerReceiver from onCreate, which runs in both the online and the offline
		// branch.
		super.onDestroy();
		
		Logger.info("will", "now destroy");
		unregisterReceiver(packageReceiver);
		Logger.info("will", "now destroy");
	}

	/**
	 * 
	 * WebView implements the callback function to walk through the board or return back.
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; other keys keep their default behaviour.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// currentPage == 1 is tested first, so canGoBack is never called on the offline page,
		// where this instance built no WebView.
		if (currentPage == 1 || !webView.canGoBack()) {
			// 若是无网络的界面，或网页已无可后退的页面
			Logger.info("page", "currentPage = " + currentPage);
			this.finish();
		} else if (currentPage == 2) {
			Logger.info("page", "currentPage = " + currentPage);
			// From 2, one back press steps the WebView back and sets 1, so the next back press
			// closes the activity even if history remains.
			currentPage = 1;
			webView.goBack();
		} else {
			Logger.info("error", "there might be some errors, currentPage = " + currentPage);
			webView.goBack();
		}
		// Returning true consumes the back event in every branch.
		return true;

	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	
	/**
	 * 
	 * listens for newly installed packages and reports the activation of offered apps.
	 * 
	 */
	public class PackageReceiverTest extends BroadcastReceiver {
		private void sendActivation(int activedAdId, String activedAdName,
				String adpackage, int jbpoint, int actcount) {

			// Starts an ActivationReporter thread with this receiver, the ad id, the app name and
			// the stored count.
			new Thread(new ActivationReporter(this, activedAdId,
					activedAdName, actcount)).start();

		}

		/**
		 * Used for system services, preferences and toasts; onCreate passes the enclosing
		 * activity.
		 */
		final QMOfsActivity activity;

		public PackageReceiverTest(QMOfsActivity activity) {
			this.activity = activity;
		}

		/**
		 * True if the package equals, ignoring case, the resolved package of any of up to 64
		 * recent tasks; false when none match or when a SecurityException is thrown, in which case
		 * a toast asks for the permission.
		 */
		final boolean isAppRunning(String appNameRun) {
			final int MyRecentNum = 64;
			ActivityManager am = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
			PackageManager packageManager = activity.getPackageManager();
			List<ActivityManager.RecentTaskInfo> tasks = null;
			try {
				tasks = am.getRecentTasks(MyRecentNum, 0);
				Iterator<ActivityManager.RecentTaskInfo> tasksIter = tasks
						.iterator();
				while (tasksIter.hasNext()) {

					ActivityManager.RecentTaskInfo task = tasksIter.next();
					ResolveInfo info = packageManager.resolveActivity(
							task.baseIntent, 0);
					// Tasks whose base intent resolves to no activity are skipped.
					if (info != null) {
						String packageName = info.activityInfo.packageName;
						Logger.info(task.id + "", "packagename= "
								+ packageName);
						Logger.info("abcde","被检查的手机应用packagename ="+ packageName);
						Logger.info("appNameRun","目标应用名称 ="+ appNameRun);

						if (packageName.equalsIgnoreCase(appNameRun)) {

							Logger.info("检查相等","equal");
							return true;
						} else {
							Logger.info("检查不等","not equal");							
						}
					}
				}

			} catch (SecurityException se) {
				Log.i("SecurityException",
						"SecurityException,perhaps u have no permission");
				Toast.makeText(activity.getApplicationContext(),
						"权限缺失，请在AndroidManifest.xml中添加", Toast.LENGTH_SHORT)
						.show();
				// 权限缺失，请在AndroidManifest.xml中添加
			}

			return false;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				// Strips the 8-character package: prefix, so package:a.b.c yields a.b.c.
				String packageName = intent.getDataString().substring(8);
				Logger.info("PackageReceiverTest",
						"--------广播接收到被安装的包的路径:------packageName = intent.getDataString().substring(8) = "
								+ packageName);
				Logger.info("对包路径进行操作", "包路径为: " + packageName);
				Logger.info("将要解析广告信息","包括被激活的广告id,应用名称等");
				Intent appActivityIntent = context.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				if (appActivityIntent != null) {
					// Launches the newly installed app when it has a launch entry, before any ad
					// lookup.
					context.startActivity(appActivityIntent);
				}
				int activedAdId = 0;
				String activedAdName = null;
				PreferenceStore adInfo = new PreferenceStore(activity, "qumiads");
				// Ad records are stored per package name; without a record the install is ignored
				// below.
				String json = adInfo.getString("" + packageName);
				Logger.info("读取字符串","读取到的字符串为: "+json);
				int activePoint = 0;

				if (json != null) {
					JSONObject jafr;
					try {
						jafr = new JSONObject(json);
						activedAdId = jafr.getInt("ad_id");
						activedAdName = jafr.getString("app_name");
						// steps_point holds a JSON object whose active array starts with the
						// activation points, e.g. {"active":[30]} gives activePoint 30.
						JSONObject jobPo = new JSONObject(jafr.getString("steps_point"));
						Logger.error("PackageReceiverTest", "jbpoint= "
								+ jobPo);
						JSONArray jarr = jobPo.getJSONArray("active");
						Logger.info("jarr","jarr = "+jarr);
						activePoint = jarr.getInt(0);
						Logger.info("jarr","activePoint = "+activePoint);

						Logger.error("PackageReceiverTest", "mactivePoint= "
								+ activePoint);

						Logger.info("adidActive", "adidActive = "+activedAdId);
						Logger.info("adNameActive","adNameActive = "+activedAdName);
														
					} catch (JSONException e) {
						Log.i("解析被安装的应用", "出现json错误");
						// Any malformed or missing field ends handling with nothing reported or
						// scheduled.
						return;

					}
					
					Logger.info("被检查的app",packageName +"");

					// If the app appears among recent tasks, activation is handled now; otherwise
					// a timer polls for it.
					if (isAppRunning(packageName)) {
						Logger.info("announceactived",
								"start to announceactived");
						PreferenceStore acTimestore = new PreferenceStore(activity, "qumiactan");
						// Count and last send time are keyed by ad id, e.g. 12actcount and
						// 12acttime for ad 12.
						int actcount = acTimestore.getInt(activedAdId + "actcount");
						long acttime = acTimestore.getLong(activedAdId+ "acttime");
						Logger.info("actcount", "actcount = "+actcount);
						Logger.info("acttime", "acttime = "+acttime);
						
						Logger.info("时间差", "间隔 = "+(new Date().getTime() - acttime));
						
						if(webView !=null){
							// Tells the loaded wall page to set this ad's state to 1.
							webView.loadUrl("javascript:updateState("+activedAdId+", 1)");
							Logger.info("即将通知服务器更改状态", "直接打开通知服务器更改应用按钮状态" + activedAdId);
						}
						
						
						// Throttle example: a last send at 1000 and now at 8000 give a gap of 7000
						// ms, under 10000, so nothing is sent.
						if (new Date().getTime() - acttime >= 10000) {
							Logger.info("直接运行应用 激活发送","距离上次激活发送时间大于10秒，发送激活通知");
							
							
							// The time is saved before sending, so a second broadcast within 10 s
							// is skipped even while the report is still running.
							acTimestore.putLong(activedAdId+ "acttime", new Date().getTime());
							sendActivation(activedAdId, activedAdName,
									packageName, activePoint, actcount);

						} else {
							Log.i("直接运行应用 激活发送","距离上次激活时间小于10秒");
							// 距离上次激活时间小于10秒
						}
						
						

						// refreshTimer is the enclosing activity's field; a running poll stops
						// once activation is handled.
						if (refreshTimer != null) {
							Logger.info("modify", "即将取消timer2");
							refreshTimer.cancel();
						}

					} else {
						Logger.info("announceactived",
								"not actived no need to announceactived");
						refreshTimer = new Timer();
						// ActivationChecker first runs after 5000 ms, then every 20000 ms until
						// the timer is cancelled.
						refreshTimer.schedule(new ActivationChecker(this,
								packageName, activedAdId + "", activePoint,
								activedAdName), 5000, 20000);

					}
				} else {
					Logger.info("读不到参数", "安装的不是我们平台的应用");
				}
			}
		}
	}
}
