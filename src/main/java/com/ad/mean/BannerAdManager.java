/*
 * Fetches one banner ad, turns it into a clickable View, hands it to the caller's listener and
 * then schedules the next fetch. requestBannerAd stores the listener and starts an AdFetcher
 * thread. parseAdResponse reads the JSON reply, records the ad id per package, loads the picture
 * through loadBitmap (a file cached under external storage when present, else the network), wires
 * display and click reporting, and notifies the listener. The listener, context and refresh timer
 * are shared instance state, so requestBannerAd must run before a reply is parsed.
 */
package com.ad.mean;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdManager {
	/**
	 * Relative to external storage; loadBitmap appends the last URL segment to it.
	 */
	private static String cacheDir = "/qumi/";

	private PackageReceiverTest packageReceiver;

	View bannerView;
	AdResponseListener listener;
	Context context;
	/**
	 * Static, so turning it off stops rescheduling for every manager; it is checked after each
	 * parse.
	 */
	public static boolean autoRefresh = true;

	private HttpRequester httpClient = null;

	String requestId;
	String logTag = "qumidisplayad";

	Timer timer;
	/**
	 * Holds at most one pending BannerRefreshTask, because parseAdResponse cancels the old timer
	 * before scheduling a new one.
	 */
	Timer refreshTimer;

	private String cachePath = null;

	public BannerAdManager(Context context) {
		this.context = context;
		httpClient = new HttpRequester();

		packageReceiver = new PackageReceiverTest(this.context);

		// Package-added broadcasts carry package: data URIs, so the filter needs this data scheme
		// to match them.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		this.context.registerReceiver(packageReceiver, filter);
	}

	
	private void reportDisplay(String ad_id, String track_id) {
		// Runs on its own thread so the report's network work stays off the caller's thread.
		new Thread(new DisplayReporter(this, ad_id, track_id)).start();
	}
	
	/**
	 * Returns true only when state is success (any case) and every data field is present; bad JSON
	 * or any missing field gives false, but the refresh below is scheduled either way.
	 */
	boolean parseAdResponse(String responseString) {
		Logger.info(logTag, "buildResponse:" + responseString);

		boolean success = false;

		try {
			JSONObject result = new JSONObject(responseString);
			String state = result.getString("state");

			if (state.equalsIgnoreCase("success")) {

				JSONObject data = new JSONObject(result.getString("data"));

				String picture_url = data.getString("picture_url");
				String target_url = data.getString("target_url");
				String app_name = data.getString("app_name");
				String ad_id = data.getString("ad_id");
				int layout_format = data.getInt("layout_format");
				int click_event = data.getInt("click_event");
				String track_id = data.getString("track_id");
				String packname = data.getString("package_name");

				// 存入banner id
				SharedPrefsStore bannerIdStore = new SharedPrefsStore(context,
						"qumibannerid");
				// The key is ban plus the package name, so a later ad for the same package
				// overwrites the earlier id.
				bannerIdStore.putString("ban" + packname, ad_id);

				Bitmap bitmapImage = loadBitmap(picture_url);
				bannerView = new View(this.context);
				LayoutParams params = null;

				// Without a picture the view still gets a height of 50 and a wrapped width;
				// otherwise it takes the bitmap's pixel size.
				if (bitmapImage == null) {
					Logger.info("bitmapImage", "bitmapImage is null, ad_id ="
							+ ad_id);
					params = new LayoutParams(LayoutParams.WRAP_CONTENT,
							50);
				} else {
					params = new LayoutParams(bitmapImage
							.getWidth(), bitmapImage.getHeight());
				}

				bannerView.setLayoutParams(params);

				bannerView.setBackgroundDrawable(new BitmapDrawable(
						bitmapImage));
				// Display is reported before the listener receives the view.
				reportDisplay(ad_id, track_id);
				bannerView.setOnClickListener(new AdClickListener(this, ad_id,
						track_id, click_event, target_url, app_name, packname));

				Logger.info(logTag, "notify displayAdNotifier");
				// listener is set by requestBannerAd; parsing before that call leaves it null.
				listener.getDisplayAdResponse(bannerView);

				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.info(logTag, "解析请求失败");
		}

		// 设置下次刷新
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}

		if (autoRefresh && refreshTimer == null) {
			Logger.info(logTag, "will refresh banner ad in 15s...");
			refreshTimer = new Timer();
			// The delay is 30 * 1000 = 30000 ms.
			refreshTimer.schedule(new BannerRefreshTask(this), 30 * 1000);
		}

		Logger.info(logTag, "return: " + success);
		Log.i("", "");
		return success;
	}

	/**
	 * Returns the banner bitmap, preferring the cached file; on an exception it returns whatever
	 * was decoded before it, which may be null.
	 */
	private Bitmap loadBitmap(String cbanner) {

		Bitmap result = null;
		try {

			URL url = new URL(cbanner);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(6 * 1000);
			connection.setDoInput(true);
			connection.connect();
			InputStream in = connection.getInputStream();

			URL url1 = new URL(cbanner);
			String patt = url1.toString();
			String[] splitRes = patt.split("/");

			// Example: a URL ending in /img/b1.png gives the cache path /qumi/b1.png.
			this.cachePath = cacheDir + splitRes[splitRes.length - 1];

			// 获取本地文件中的信息
			boolean doesEmpty = false;
			long totalRes = connection.getContentLength();

			File tempFile = new File(Environment.getExternalStorageDirectory()
					+ this.cachePath);

			if (tempFile.exists()) {
				FileInputStream fis = new FileInputStream(tempFile);

				long cachedSize = fis.available();
				fis.close();
			} else {
				File dir = new File(Environment.getExternalStorageDirectory(),
						"/qumi");
				// Creates the qumi folder so the cache file can be written below.
				dir.mkdirs();

				doesEmpty = true;
			}

			if (doesEmpty) {
				// The network stream is decoded only when no cached file exists.
				result = BitmapFactory.decodeStream(in);
			}
			// 图片解码失败时不建缓存文件，下次重新下载
			if (doesEmpty && result != null) {
				tempFile.createNewFile();
				FileOutputStream fo = new FileOutputStream(tempFile);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Re-encodes the decoded image as PNG, so the cached file is PNG whatever the
				// source format; PNG ignores the quality value 100.
				result.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] input = baos.toByteArray();
				ByteArrayInputStream is = new ByteArrayInputStream(input);
				byte[] buf = new byte[is.available()];
				int length = 0;
				while ((length = is.read(buf)) != -1) {
					fo.write(buf, 0, length);
				}
				is.close();
				fo.close();
			}
			// When a cache file exists, the returned bitmap is decoded from that file rather than
			// from the network stream.
			if (tempFile.exists()) {
				result = BitmapFactory.decodeFile(tempFile.getPath());
			} else {
				result = BitmapFactory.decodeStream(in);
			}

			if (result == null) {
				Log.i("qumi", "bitmap= null");
			}

			connection.disconnect();
			in.close();
		} catch (Exception e) {
			Log.i("qumi", "无法写文件或者广告地址的图片为空");
		}

		return result;
	}

	/**
	 * Stores the listener for parseAdResponse, builds the request parameters into requestId, then
	 * starts an AdFetcher thread with this manager.
	 */
	public void requestBannerAd(AdResponseListener listener) {
		this.listener = listener;

		requestId = SdkCore.buildUrlParams();

		new Thread(new AdFetcher(this)).start();
	}

}
