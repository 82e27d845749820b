/*
 * Sends one click count for an ad to the stat server. It appends the ad and track ids to the
 * BannerAdManager's requestId, which it reaches through the click listener. The reply is ignored.
 */
package com.ad.mean;

/** 
 * 广告点出计数发送类. 
 */
class ClickReporter implements Runnable {
	final AdClickListener owner;
	private final String adId;
	private final String trackId;

	ClickReporter(AdClickListener ownerInstance, String adId, String trackId) {
		this.owner = ownerInstance;
		this.adId = adId;
		this.trackId = trackId;
	}

	public void run() {
		String clickAddress = "http://apt.adsdk.example/api/sdk/stat/clicked?";
		String clickParams = owner.owner.requestId + "&ad_id=" + adId + "&track_id=" + trackId;
		HttpRequester.fetchUrlLogged(clickAddress, clickParams);
	}
}
