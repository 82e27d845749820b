/*
 * Reports one ad impression together with where the banner sits on screen and its visibility
 * value. getLocationOnScreen fills the two-element array with x and y, which are sent as posi in a
 * form such as "0x120". The request ends with a trailing "&", and the reply is ignored.
 */
package com.ad.mean;

/** 
 * 广告展示计数发送类. 
 */
class DisplayReporter implements Runnable {
	final BannerAdManager owner;
	private final String adId;
	private final String trackId;

	DisplayReporter(BannerAdManager ownerInstance, String adId, String trackId) {
		this.owner = ownerInstance;
		this.adId = adId;
		this.trackId = trackId;
	}

	public void run() {
		
		int posi[] = {0,0};
		owner.bannerView.getLocationOnScreen(posi);
		int left = posi[0];
		int top = posi[1];
		int vis = owner.bannerView.getVisibility();

		String serverAddress = "http://apt.adsdk.example/api/sdk/stat/displayed?";
		String params = owner.requestId + "&ad_id=" + adId + "&track_id="
				+ trackId + "&posi=" + left +
				"x" + top +"&vis=" + vis + "&";
		HttpRequester.fetchUrlLogged(serverAddress, params);
	}
}
