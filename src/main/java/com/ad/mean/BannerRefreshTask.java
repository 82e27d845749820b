/*
 * Timer task that requests a new banner through the owner's listener, then cancels and clears the
 * owner's refreshTimer, so that timer runs no further tasks after this refresh.
 */
package com.ad.mean;

import java.util.TimerTask;

/** 
 * Banner刷新. 
 */
class BannerRefreshTask extends TimerTask {
	final BannerAdManager owner;

	BannerRefreshTask(BannerAdManager ownerInstance) {
		this.owner = ownerInstance;
	}

	public void run() {
		Logger.info("adsdkdisplayad", "refreshing banner ad...now");
		owner.requestBannerAd(owner.listener);
		if (owner.refreshTimer != null) {
			owner.refreshTimer.cancel();
			owner.refreshTimer = null;
		}
	}
}
