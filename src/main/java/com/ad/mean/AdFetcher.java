/*
 * Fetches a banner ad on a worker thread and passes the reply to BannerAdManager.parseAdResponse.
 * Failure goes to the owner's listener when the reply is null or empty, or when parsing yields no
 * ad. The mode parameter is test on an emulator and deploy otherwise.
 */
package com.ad.mean;

/** 
 * 广告获取类. 
 * 该类的主要功能就是：
 *   1.取服务器广告
 *   2.解析广告
 */
class AdFetcher implements Runnable {
	final BannerAdManager owner;

	AdFetcher(BannerAdManager ownerInstance) {
		this.owner = ownerInstance;
	}

	public void run() {
		String serverAddress = "http://apt.adsdk.example/api/sdk/ad/get?";
		String serverReturn = "";
		if (SdkCore.isEmulator) {
			// 测试模式请求
			String params = owner.requestId + "&mode=test";
			serverReturn = HttpRequester.fetchUrlLogged(serverAddress, params);
		}else{
			// 正式模式请求
			String params = owner.requestId + "&mode=deploy";
			serverReturn = HttpRequester.fetchUrlLogged(serverAddress, params);
		}
		// 检查返回的网络数据是否为空
		if (serverReturn == null || serverReturn.length() == 0) {
			owner.listener.getDisplayAdResponseFailed("Network error.");
			return;
		}
		// 解析网络返回广告的字符串
		if (!owner.parseAdResponse(serverReturn)) {
			owner.listener.getDisplayAdResponseFailed("No ad to display.");
		}		
	}
}
