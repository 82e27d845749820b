/*
 * Shows one banner ad. Each constructor orders the screen size into short and long sides, builds
 * request parameters and starts a thread whose run() asks QuMiConnect for a display ad with this
 * view as listener. Success stores and rescales the ad view and sets adReady. Success and failure
 * both post showTask to the shared static handler, and showAd attaches the view only while adReady
 * is set.
 */
package com.ad.mean;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements AdResponseListener,
		Runnable {
	private View adView;
	/**
	 * Set only by a successful response and cleared by showAd, so a post after a failure attaches
	 * nothing.
	 */
	boolean adReady = false;
	/**
	 * Pixel screen sizes are kept so that shortSide <= longSide whatever the orientation; an
	 * 800x480 screen gives 480 and 800.
	 */
	private int shortSide;
	private int longSide;
	public String displayAdURLParams;

	// The handler used to post back to the UI thread.
	static final Handler handler = new Handler();
	// The task that posts back the displayed Ad.
	final Runnable showTask = new AdViewRefresher(this);

	/**
	 * Static, so each new AdView replaces the context seen by all instances.
	 */
	static Context context;

	public AdView(Context context) {
		super(context);
		AdView.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		shortSide = dm.widthPixels;
		longSide = dm.heightPixels;
		int swap;

		if (shortSide > longSide) {
			swap = shortSide;
			shortSide = longSide;
			longSide = swap;
		}

		displayAdURLParams = SdkCore.buildUrlParams();

		SharedPrefsStore ps = new SharedPrefsStore(AdView.context,
				"qumiAdsInstall");
		String install = ps.getString("qumiinstall");
		String adId = ps.getString("advertiseidFrom");

		saveAdId(adId);
		new Thread(this).start();
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AdView.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		shortSide = dm.widthPixels;
		longSide = dm.heightPixels;
		int swap;

		if (shortSide > longSide) {
			swap = shortSide;
			shortSide = longSide;
			longSide = swap;
		}

		displayAdURLParams = SdkCore.buildUrlParams();

		SharedPrefsStore ps = new SharedPrefsStore(AdView.context,
				"qumiAdsInstall");
		String install = ps.getString("qumiinstall");
		String adId = ps.getString("advertiseidFrom");
		Logger.debug("adview adsdkinstall", "构造函数read saved value:" + install);
		saveAdId(adId);
		new Thread(this).start(); // 开启一个新线程获取广告
	}

	final void showAd() {
		if (adReady) {
			int swap;
			if (shortSide > longSide) {
				swap = shortSide;
				shortSide = longSide;
				longSide = swap;
			}
			LayoutParams ll = new RelativeLayout.LayoutParams(480, 75);
			// The slot size comes from the short side: 480 or more gives 480x75, and a short side
			// of 320 gives 320x50.
			if (shortSide >= 480) {
				ll = new RelativeLayout.LayoutParams(480, 75);
			} else {
				ll = new RelativeLayout.LayoutParams(320, 50);
			}

			AdView.this.addView(adView, ll);
			adReady = false;
		}
	}

	private void saveAdId(String adId) {
	}

	/**
	 * Called when an ad view has been received; scales it to the width of
	 * this view and schedules it for display.
	 */
	@Override
	public void getDisplayAdResponse(View view) {

		Log.i("adsdkAdView", "获取广告成功");
		adView = view;
		int ww = adView.getLayoutParams().width;
		int hh = adView.getLayoutParams().height;
		int w = AdView.this.getMeasuredWidth();
		// Keeps the ad's aspect ratio at this view's measured width: a 480x75 ad in a 320-wide
		// view gets 320*75/480 = 50. A measured width of 0 before layout gives 0, and a zero ad
		// width throws ArithmeticException.
		int h = (w * hh) / ww;
		LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		adView.setLayoutParams(params);
		adReady = true;
		handler.post(showTask);
	}

	/**
	 * Called when no ad could be fetched.
	 */
	@Override
	public void getDisplayAdResponseFailed(String errorMessage) {
		Log.i("adsdkAdView", "获取广告失败");
		handler.post(showTask);
	}

	@Override
	public void run() {
		QuMiConnect.getQumiConnectInstance().getDisplayAd(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// autoRefresh is static, so focus changes on any banner set it for all of them.
		if (hasWindowFocus == false)
			BannerAdManager.autoRefresh = false;
		else
			BannerAdManager.autoRefresh = true;

	}

}
