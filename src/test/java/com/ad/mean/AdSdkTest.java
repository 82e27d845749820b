package com.ad.mean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallerel.chunyan.DataText.FirstActivity;
import com.rallerel.chunyan.newpagDataText.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdSdkTest {
	private static final String HOST_APP = "com.rallerel.chunyan.newpagDataText";
	private final Application app = RuntimeEnvironment.getApplication();
	private AdServer server;
	private FirstActivity first;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start(0);
		BannerAdManager.autoRefresh = false;
		NetworkState.connected = false;
		SdkCore.versionUpdate = false;
		SdkCore.updateUrl = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void launchConnectsWithTheAppsParametersAndTakesTheUpdateOffer() throws Exception {
		Robolectric.buildActivity(FirstActivity.class).setup();
		waitFor("update offer", () -> SdkCore.updateUrl != null);

		assertTrue(NetworkState.connected);
		String connect = request("/api/sdk/connect?");
		assertTrue(connect, connect.contains("?app_code=YOUR_QUMI_APP_ID&app_secretkey=YOUR_QUMI_APP_SECRET&udid="));
		assertTrue(connect, connect.contains("&app_version=1.0&package_name=" + HOST_APP + "&library_version=1.2.1&platform=android&"));
		assertTrue(connect, connect.contains("&timestamp="));
		assertTrue(SdkCore.versionUpdate);
		assertEquals("1.1", SdkCore.updateVersion);
		assertEquals("记事本", SdkCore.updateAppName);
		assertEquals("http://apt.adsdk.example/api/sdk/res/" + HOST_APP + ".apk", SdkCore.updateUrl);
	}

	@Test
	public void noteListBannerIsFetchedShownAndReported() throws Exception {
		AdView ad = showBanner();

		Bitmap picture = ((BitmapDrawable) ad.getChildAt(0).getBackground()).getBitmap();
		assertEquals(320, picture.getWidth());
		assertEquals(50, picture.getHeight());
		assertEquals(0xff2e7d32, picture.getPixel(2, 2));
		assertTrue(request("/api/sdk/ad/get?").contains("?app_code=YOUR_QUMI_APP_ID&"));
		waitFor("display report", () -> request("/api/sdk/stat/displayed?") != null);
		assertTrue(request("/api/sdk/stat/displayed?").contains("&ad_id=101&track_id=t101-0&posi="));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "qumi/banner101.png").length() > 0);
	}

	@Test
	public void downloadAdClickDownloadsInstallsAndReports() throws Exception {
		AdView ad = showBanner();
		ad.getChildAt(0).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("点确定下载应用:口袋记账!", shadowOf(ask).getMessage());
		// the user installs the app as the installer opens
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("org.example.ledger", "org.example.ledger.Main"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("installed report", () -> request("/api/sdk/stat/installed?") != null);

		assertTrue(request("/api/sdk/stat/clicked?").endsWith("&ad_id=101&track_id=t101-0"));
		assertTrue(request("/api/sdk/stat/Downloaded?").endsWith("&ad_id=101&track_id=t101-0"));
		assertTrue(request("/api/sdk/stat/installed?").endsWith("&ad_id=101&track_id=t101-0"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "qumi/口袋记账.apk").length() > 0);
		Intent install = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("/sdcard/qumi/口袋记账.apk", install.getData().getPath());

		// the installed app's first start: the banner's activation report, sent while the main thread goes on
		CountDownLatch answer = new CountDownLatch(1);
		server.route("/api/sdk/stat/actived", ex -> {
			try {
				answer.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			AdServer.send(ex, 200, "application/json", "{\"state\":\"success\"}".getBytes("UTF-8"));
		});
		long start = System.nanoTime();
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.ledger")));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(4));
		answer.countDown();
		waitFor("activation report", () -> request("/api/sdk/stat/actived?") != null);
		assertTrue(request("/api/sdk/stat/actived?").endsWith("&ad_id=101"));
	}

	@Test
	public void pageAdClickOpensQuMiActivity() throws Exception {
		AdView ad = showBanner();
		// the next banner in turn is a page ad
		QuMiConnect.getQumiConnectInstance().getDisplayAd(ad);
		waitFor("second banner", () -> ad.getChildCount() == 2);
		ad.getChildAt(1).performClick();

		Intent page = shadowOf(first).getNextStartedActivity();
		assertEquals(QuMiActivity.class.getName(), page.getComponent().getClassName());
		Activity qumi = Robolectric.buildActivity(QuMiActivity.class, page).setup().get();
		WebView web = (WebView) ((ViewGroup) qumi.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://apt.adsdk.example/api/sdk/ad/page?ad_id=102", shadowOf(web).getLastLoadedUrl());
		waitFor("click report", () -> request("/api/sdk/stat/clicked?") != null);
		assertTrue(request("/api/sdk/stat/clicked?").endsWith("&ad_id=102&track_id=t102-1"));
	}

	@Test
	public void offerWallOpensItsPageOnlyWhenConnected() throws Exception {
		Activity offline = Robolectric.buildActivity(QMOfsActivity.class, wallIntent()).setup().get();
		TextView note = (TextView) ((ViewGroup) ((ViewGroup) offline.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals("连接失败,请检查网络或返回重试", note.getText().toString());
		offline.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(offline.isFinishing());

		connect();
		updateCheckedJustNow();
		Intent intent = wallIntent();
		QMOfsActivity wall = Robolectric.buildActivity(QMOfsActivity.class, intent).setup().get();
		// the page with the wallboard interface comes over https
		assertEquals("https://exp.adwall.example/api/sdk/wallboard?" + intent.getStringExtra("URL_PARAMS") + "&publisher_user_id=",
				shadowOf(QMOfsActivity.webView).getLastLoadedUrl());
		// volume keys keep their use; back leaves the wall when the page has no history
		assertFalse(wall.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(wall.isFinishing());
		wall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(wall.isFinishing());
		// started without extras: closed, no crash
		assertTrue(Robolectric.buildActivity(QMOfsActivity.class).setup().get().isFinishing());
	}

	@Test
	public void offerWallAsksToUpdateAndDownloadsTheNewBuild() throws Exception {
		connect();
		QMOfsActivity wall = Robolectric.buildActivity(QMOfsActivity.class, wallIntent()).setup().get();
		// asked five seconds after the wall opens
		waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("点确定更新:记事本!", shadowOf(ask).getMessage());
		// put off: kept under the name the wall checks before asking again
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getSharedPreferences("qumiVerCheck", 0).getLong(SdkCore.updateAppName, 0) > 0);
		new UpdateTask(wall).run();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("installer", () -> shadowOf(wall).peekNextStartedActivity() != null);

		assertEquals("application/vnd.android.package-archive", shadowOf(wall).getNextStartedActivity().getType());
		assertNotNull(request("/api/sdk/res/" + HOST_APP + ".apk"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "qumi/记事本.apk").length() > 0);
	}

	@Test
	public void installedOfferAppStartingEarnsItsPoints() throws Exception {
		final List<Integer> points = new CopyOnWriteArrayList<Integer>();
		CallbackHolder.callback = points::add;
		connect();
		updateCheckedJustNow();
		// the offer's app running after its install
		running("org.example.wordcards");
		Robolectric.buildActivity(QMOfsActivity.class, wallIntent()).setup();
		// the wall page's download link hands the offer's record to the SDK's JavaScript interface
		// (the stand-in serves the wall's https page over plain HTTP)
		String page = UrlFetcher.fetchUrl(shadowOf(QMOfsActivity.webView).getLastLoadedUrl().replaceFirst("^https:", "http:"), "");
		Matcher link = Pattern.compile("wallboard\\.(\\w+)\\((\"org\\.example\\.wordcards\".*?)\\)'").matcher(page);
		assertTrue(page, link.find());
		JSONArray args = new JSONArray("[" + link.group(2) + "]");
		Method call = WallBoardState.class.getMethod(link.group(1), String.class, String.class);
		assertNotNull(call.getAnnotation(JavascriptInterface.class));
		call.invoke(shadowOf(QMOfsActivity.webView).getJavascriptInterface("wallboard"), args.getString(0), args.getString(1));

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.wordcards")));
		waitFor("points", () -> points.size() == 1);

		assertEquals(Integer.valueOf(30), points.get(0));
		assertTrue(request("/api/sdk/wallboard/stat/actived?").endsWith("&ad_id=201&ad_subject=wordcards&active_count=0"));
		assertEquals(1, app.getSharedPreferences("qumiactan", 0).getInt("201actcount", 0));
	}

	@Test
	public void offerAppFoundRunningLaterUpdatesTheWallOnTheUiThread() throws Exception {
		connect();
		updateCheckedJustNow();
		QMOfsActivity wall = Robolectric.buildActivity(QMOfsActivity.class, wallIntent()).setup().get();
		running("org.example.wordcards");
		// the activation check runs on its timer's thread
		Thread check = new Thread(new ActivationChecker(wall.new PackageReceiverTest(wall), "org.example.wordcards", "201", 30, "wordcards"));
		check.start();
		check.join();
		assertFalse(shadowOf(QMOfsActivity.webView).getLastLoadedUrl().startsWith("javascript:"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:updateState(201, 1)", shadowOf(QMOfsActivity.webView).getLastLoadedUrl());
	}

	@Test
	public void connectsWithoutThePhoneStatePermission() throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// carrier fields as a new process has them
		for (String name : new String[] {"carrierName", "carrierCountryCode", "mobileCountryCode"}) {
			Field field = SdkCore.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		connect();
		assertTrue(request("/api/sdk/connect?").contains("&imei="));
	}

	@Test
	public void errorAnswerIsNoBody() {
		// the stand-in answers unknown paths with 404
		assertNull(UrlFetcher.fetchUrl("http://exp.adwall.example/api/sdk/none?", ""));
	}

	@Test
	public void bannerPictureThatFailsOnceIsShownNextTime() throws Exception {
		QuMiConnect.ConnectQuMi(app, "APP", "SECRET");
		answerAds("{\"state\":\"success\",\"data\":{\"ad_id\":\"9\",\"track_id\":\"t9\",\"app_name\":\"九\","
				+ "\"package_name\":\"org.example.nine\",\"picture_url\":\"http://apt.adsdk.example/api/sdk/res/banner9.png\","
				+ "\"target_url\":\"http://apt.adsdk.example/api/sdk/ad/page?ad_id=9\",\"layout_format\":1,\"click_event\":1}}");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(32, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final List<byte[]> pictures = new CopyOnWriteArrayList<byte[]>(new byte[][] {"broken".getBytes("UTF-8"), png.toByteArray()});
		server.route("/api/sdk/res/banner9.png", ex -> AdServer.send(ex, 200, "image/png", pictures.remove(0)));
		final List<View> shown = new CopyOnWriteArrayList<View>();
		AdResponseListener listener = new AdResponseListener() {
			public void getDisplayAdResponseFailed(String message) {
			}

			public void getDisplayAdResponse(View view) {
				shown.add(view);
			}
		};
		QuMiConnect.getQumiConnectInstance().getDisplayAd(listener);
		waitFor("first banner", () -> shown.size() == 1);
		QuMiConnect.getQumiConnectInstance().getDisplayAd(listener);
		waitFor("second banner", () -> shown.size() == 2);

		assertNull(((BitmapDrawable) shown.get(0).getBackground()).getBitmap());
		assertEquals(32, ((BitmapDrawable) shown.get(1).getBackground()).getBitmap().getWidth());
	}

	@Test
	public void bannerFailuresReachTheListener() throws Exception {
		QuMiConnect.ConnectQuMi(app, "APP", "SECRET");
		final List<String> results = new CopyOnWriteArrayList<String>();
		AdResponseListener listener = new AdResponseListener() {
			public void getDisplayAdResponseFailed(String message) {
				results.add(message);
			}

			public void getDisplayAdResponse(View view) {
				results.add("shown");
			}
		};
		// a state error, then a page that is no JSON
		answerAds("{\"state\":\"error\",\"data\":{}}");
		QuMiConnect.getQumiConnectInstance().getDisplayAd(listener);
		waitFor("state error", () -> results.size() == 1);
		answerAds("<html>busy</html>");
		QuMiConnect.getQumiConnectInstance().getDisplayAd(listener);
		waitFor("bad JSON", () -> results.size() == 2);
		// no answer: nothing listens on the proxy's port
		AdServer gone = AdServer.start(0);
		gone.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(gone.port()));
		QuMiConnect.getQumiConnectInstance().getDisplayAd(listener);
		waitFor("no answer", () -> results.size() == 3);

		assertEquals("[No ad to display., No ad to display., Network error.]", results.toString());
	}

	private AdView showBanner() throws Exception {
		first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		final AdView ad = findAdView(LayoutInflater.from(first).inflate(R.layout.frmdatalist, null));
		// the banner holds the ad alone
		waitFor("banner", () -> ad.getChildCount() == 1);
		return ad;
	}

	private static AdView findAdView(View view) {
		if (view instanceof AdView) {
			return (AdView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AdView ad = findAdView(((ViewGroup) view).getChildAt(i));
			if (ad != null) {
				return ad;
			}
		}
		return null;
	}

	private void connect() throws Exception {
		QuMiConnect.ConnectQuMi(app, "APP", "SECRET");
		waitFor("connected", () -> SdkCore.updateUrl != null);
	}

	/** The app of the given package runs, as the recent tasks show it. */
	private void running(String pkg) {
		ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
		task.baseIntent = new Intent(Intent.ACTION_MAIN).setClassName(pkg, pkg + ".Main");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(task.baseIntent, info);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Collections.singletonList(task));
	}

	private Intent wallIntent() {
		return new Intent(app, QMOfsActivity.class).putExtra("URL_PARAMS", "app_code=APP&udid=u1");
	}

	/** The user put the update off moments ago: the wall doesn't ask again. */
	private void updateCheckedJustNow() {
		app.getSharedPreferences("qumiVerCheck", 0).edit().putLong(SdkCore.updateAppName, System.currentTimeMillis()).commit();
	}

	private void answerAds(final String body) {
		server.route("/api/sdk/ad/get", ex -> AdServer.send(ex, 200, "application/json", body.getBytes("UTF-8")));
	}

	private String request(String part) {
		for (String r : server.requests.toArray(new String[0])) {
			if (r.contains(part)) {
				return r;
			}
		}
		return null;
	}

	private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what + " " + server.requests, done.getAsBoolean());
	}
}
