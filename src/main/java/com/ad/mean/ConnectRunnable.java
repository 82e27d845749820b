package com.ad.mean;

/**
 * 在后台向服务器发送第一次连接请求，
 * 通知服务器应用程序已连接
 */
class ConnectRunnable implements Runnable {
	final SdkCore sdkCore;
	
	ConnectRunnable(SdkCore core) {
		this.sdkCore = core;
	}
	
	/**
	  * Perform the connect
	  */
	 @Override
	 public void run() {
		 Logger.info("QuMiConnectCore", "starting connect call...");
		 String url = "http://apt.adwall.example/api/sdk/connect?";
		 String params = SdkCore.buildUrlParams();		
		 String response = HttpRequester.fetchUrlLogged(url, params);
	       if (response != null && SdkCore.isSuccessful(response)) {
	            Logger.info("QuMiConnectCore", "Successfully connected to adwall.");	            
	        }
	 }

}
