/*
 * Static entry point: ConnectQuMi initialises SdkCore with the publisher and media ids, keeps the
 * new instance and creates one BannerAdManager; getDisplayAd forwards to that manager, so
 * ConnectQuMi must be called first.
 */
package com.ad.mean;

import android.content.Context;

public final class QuMiConnect {

	private String tag = "QuMiOffersManager";
	private Context context;


	private static BannerAdManager adManager;

	private static QuMiConnect instance = null;

	private static CallbackHolder callbackHolder = null;

	public QuMiConnect(Context context, String publisherId, String mediaId) {
		this.context = context;
	
		SdkCore.init(context, publisherId,mediaId);
		
	}

	public static void ConnectQuMi(Context context, String publisherId,
			String mediaId) {
		instance = new QuMiConnect(context, publisherId, mediaId);
		adManager = new BannerAdManager(context);
	}

	public static QuMiConnect getQumiConnectInstance() {
		return instance;
	}

	/**
	 * requests the display ad of the banner; the resulting view
	 * is handed to the listener.
	 */
	public void getDisplayAd(AdResponseListener listener) {
		Logger.info(tag, "Get display ad");

		adManager.requestBannerAd(listener);
	}

	public static String displayAdURLParams;

	/**
	 * BannerAdManager reads its own autoRefresh flag, not this one.
	 */
	public static boolean autoRefresh = true;
}
