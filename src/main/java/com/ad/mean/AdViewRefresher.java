/*
 * Runnable whose run tells the held AdView to show its ad.
 */
package com.ad.mean;

class AdViewRefresher implements Runnable {
	final AdView adView;

	AdViewRefresher(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		adView.showAd();
	}

}
