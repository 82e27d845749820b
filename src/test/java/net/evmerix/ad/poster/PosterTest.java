package net.evmerix.ad.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import adserver.PosterRoutes;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import net.evmerix.ad.model.PosterInfo;
import net.evmerix.ad.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PosterTest {
	private AdServer server;
	private Application app;
	/**
	 * Package name and Android ID joined by a space: the uid and dId the server writes into its
	 * look and install log lines.
	 */
	private String device;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		device("dev1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		wifi(true);
		// Removes cached pictures and files from earlier tests, so downloads and image requests
		// are counted from zero.
		delete(new File(Constant.SAVE_PATH));
		// Port 0 takes a free port; starting also clears the server's static push counts, stop
		// list and logs, so each test gets the posters from the first again.
		server = AdServer.start(0);
	}

	/**
	 * Deletes depth first; listFiles gives null for a plain file or a missing path, so the loop is
	 * skipped there.
	 */
	private static void delete(File f) {
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		f.delete();
	}

	@After
	public void tearDown() throws Exception {
		// 日志等异步任务都结束后才停服务器
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Both the active count and the queue must be empty, since a queued task isn't active yet;
		// await fails the test if this takes longer than about ten seconds.
		await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		server.stop();
	}

	private void device(String id) {
		// The server counts pushes per uid and dId, so a new id starts again at the first poster.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
		device = app.getPackageName() + " " + id;
	}

	private void wifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each round so
		// results posted to the main thread run while waiting.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so that a timeout fails the test here.
		assertTrue(done.getAsBoolean());
	}

	/** Runs the push service once; the notified poster's intent, or null when none was notified. */
	private Intent fetch() throws Exception {
		// Clearing the static notification first keeps one from an earlier fetch from being taken
		// for this one's.
		AlarmService.n = null;
		ServiceController<AlarmService> c = Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
		// The fetch counts as finished once the service has stopped itself, with or without a
		// poster.
		await(() -> shadowOf(c.get()).isStoppedBySelf());
		// Copies the intent saved in the notification's PendingIntent, ready to start the activity
		// with.
		return AlarmService.n == null ? null : new Intent(shadowOf(AlarmService.n.contentIntent).getSavedIntent());
	}

	/** The intent of the nth poster pushed to this device. */
	private Intent poster(int nth) throws Exception {
		Intent intent = null;
		// Each fetch takes the device's next poster, so poster(2) gives the app poster and
		// poster(3) the video; nth 0 gives null.
		for (int i = 0; i < nth; i++) {
			intent = fetch();
		}
		return intent;
	}

	private static PosterInfoActivity show(Intent intent) {
		return Robolectric.buildActivity(PosterInfoActivity.class, intent).setup().get();
	}

	private static Intent awaitStarted(PosterInfoActivity a) throws InterruptedException {
		// Peek while polling so the intent isn't consumed, then take it off the shadow's list.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private NotificationManager nm() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void posterIsNotifiedShownAndOpensItsLink() throws Exception {
		new EvmerixPosterManager(app, true);
		assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent intent = fetch();
		// The poster is notified under id 1, the id the install test expects to be cancelled.
		assertEquals(AlarmService.n, shadowOf(nm()).getNotification(1));
		assertEquals("今日新闻", shadowOf(AlarmService.n).getContentTitle().toString());
		assertEquals("每天十条要闻", shadowOf(AlarmService.n).getContentText().toString());
		// 定时再次获取
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		assertEquals(AlarmService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(PosterInfoActivity.class.getName(), intent.getComponent().getClassName());
		// Type 0 is the link poster, the first one the server pushes.
		assertEquals(0, ((PosterInfo) intent.getSerializableExtra("push")).getType());

		PosterInfoActivity a = show(intent);
		assertEquals("每天十条要闻", a.myLayout.tv_dec.getText().toString());
		assertEquals("打开即可阅读今天的新闻。", a.myLayout.tv_info.getText().toString());
		assertEquals("来自" + intent.getStringExtra("appName"), a.myLayout.tv_app.getText().toString());
		assertEquals(View.VISIBLE, a.myLayout.img1.getVisibility());
		assertEquals(View.GONE, a.myLayout.img2.getVisibility());
		assertEquals("打开", a.myLayout.btn_down.getText().toString());
		// 查看日志、图片下载后缓存并显示
		await(() -> PosterRoutes.logs.contains("look 1 " + device));
		File temp = new File(Constant.SAVE_PATH + "/temp");
		// Poster 1 has two pictures (poster1.png and poster1-1.png), so the temp cache ends up
		// with two files.
		await(() -> a.myLayout.img1.getDrawable() != null && temp.list() != null && temp.list().length == 2);
		// 再次打开：图片取自缓存
		assertNotNull(show(intent).myLayout.img1.getDrawable());
		// Each picture was requested once across both openings, so the second opening took both
		// from the cache.
		assertEquals(2, server.requests.stream().filter(r -> r.contains("/images/")).count());

		a.myLayout.btn_down.performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://news.adposter.example/today", view.getDataString());
	}

	@Test
	public void appIsDownloadedOpenedAndItsInstallLogged() throws Exception {
		Intent intent = poster(2);
		PosterInfoActivity a = show(intent);
		// Showing the app poster starts the download by itself and, once it is done, the
		// installer.
		Intent install = awaitStarted(a);
		File apk = new File(Constant.SAVE_PATH, "poster2.apk");
		// 48 KiB is the size the server serves for poster2.apk, so the whole file was saved.
		assertEquals(48 * 1024, apk.length());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		assertTrue(a.myLayout.btn_down.isEnabled());

		// 下载的apk是com.example.game；期间装上的别的应用不打开、不记安装日志
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		// Ties the downloaded file's path to com.example.game, so the package reported for that
		// file is known.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), game);
		ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
		// The other package gets a launcher activity, so the null check below means it was not
		// opened even though it could have been.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, launcher);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNotNull(shadowOf(nm()).getNotification(1));

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		shadowOf(Looper.getMainLooper()).idle();
		// Installing the downloaded package cancels the poster notification.
		assertNull(shadowOf(nm()).getNotification(1));
		await(() -> PosterRoutes.logs.contains("install 2 " + device));
		assertEquals(1, PosterRoutes.logs.stream().filter(l -> l.startsWith("install ")).count());

		// 再次打开：已下载的apk直接打开，不显示页面
		PosterInfoActivity again = show(intent);
		assertEquals(Uri.fromFile(apk), shadowOf(again).getNextStartedActivity().getData());
		assertNull(again.findViewById(R.id.ps_down));
		// Each opening logs a look, including this one that shows no page, hence two.
		await(() -> PosterRoutes.logs.stream().filter(l -> l.startsWith("look 2 ")).count() == 2);
		// Only one download: the second opening reused the saved apk.
		assertEquals(1, server.requests.stream().filter(r -> r.contains("/files/poster2.apk")).count());
	}

	@Test
	public void videoIsDownloadedOverWifiThenPlayed() throws Exception {
		PosterInfoActivity a = show(poster(3));
		assertEquals("播放", a.myLayout.btn_down.getText().toString());
		Intent play = awaitStarted(a);
		String path = Constant.SAVE_PATH + "/poster3.mp4";
		assertEquals("video/*", play.getType());
		// The data is the plain file path, not a file: URI.
		assertEquals(path, play.getDataString());
		assertEquals(96 * 1024, new File(path).length());

		a.myLayout.btn_down.performClick();
		// The button plays the saved file without a new request, as the count below shows.
		assertEquals(path, shadowOf(a).getNextStartedActivity().getDataString());
		assertEquals(1, server.requests.stream().filter(r -> r.contains("/files/poster3.mp4")).count());
	}

	@Test
	public void stoppingThePushEndsIt() throws Exception {
		PosterInfoActivity a = show(fetch());
		a.myLayout.stoppush.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("停止广告", ShadowToast.getTextOfLatestToast());
		// The stop is sent in the background; wait until it reaches the server before fetching.
		await(() -> server.requests.stream().anyMatch(r -> r.contains("/mgPush/updatePush")));
		assertNull(fetch());
	}

	@Test
	public void failures() throws Exception {
		// Discards poster 1 so the next two fetches give the app and video posters.
		fetch();
		Intent app2 = fetch();
		Intent video = fetch();

		// 内存卡不存在：下载失败
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		PosterInfoActivity a = show(app2);
		await(() -> "内存卡空间不够或内存卡不存在,请插入内存卡后重试.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.myLayout.btn_down.isEnabled());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// 只在WiFi下下载的视频，没有WiFi时不下载
		wifi(false);
		PosterInfoActivity v = show(video);
		// No download should start here, so there is nothing to await; a fixed pause gives any
		// background work time to show itself.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(v.myLayout.btn_down.isEnabled());
		assertNull(shadowOf(v).getNextStartedActivity());
		// This also covers the no-card attempt above: no file was requested at all.
		assertFalse(server.requests.stream().anyMatch(r -> r.contains("/files/")));

		// 没有网络：下载提示网络问题，获取不到海报（仍定时再取）
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		PosterInfoActivity b = show(app2);
		await(() -> "网络链接出现问题,请重试.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(b.myLayout.btn_down.isEnabled());
		// dev1 has already had all three posters, so a null for it would prove nothing; dev2 would
		// still get one if the server were reachable.
		device("dev2");
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Takes the already scheduled alarm off the shadow's list, so the check after the fetch
		// sees an alarm set by that fetch.
		shadowOf(am).getNextScheduledAlarm();
		assertNull(fetch());
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
	}
}
