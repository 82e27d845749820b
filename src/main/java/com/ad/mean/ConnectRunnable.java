/*
 * Runs the first connect request on a background thread, posting the signed device parameters. On
 * a non-null reply it sets the global connected flag and copies any version-update info from the
 * reply's data object into SdkCore's static fields.
 */
package com.ad.mean;

import org.json.JSONException;
import org.json.JSONObject;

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
	       // isSuccessful returns true for every input, so any non-null reply counts as connected.
	       if (response != null && SdkCore.isSuccessful(response)) {
	            Logger.info("QuMiConnectCore", "Successfully connected to adwall.");	            
	            NetworkState.connected = true;
	            // 应答的data中带有版本更新信息
	            try {
	            	// data arrives as a JSON string nested in the reply, so it is parsed twice. A
	            	// missing key throws midway, and update fields set before it keep their new
	            	// values.
	            	JSONObject data = new JSONObject(new JSONObject(response).getString("data"));
	            	SdkCore.versionUpdate = data.getBoolean("version_update");
	            	if (SdkCore.versionUpdate) {
	            		SdkCore.updateVersion = data.getString("update_version");
	            		SdkCore.updateUrl = data.getString("update_url");
	            		SdkCore.updateAppName = data.getString("update_app_name");
	            	}
	            } catch (JSONException e) {
	            	Logger.error("QuMiConnectCore", "connect response: " + e.toString());
	            }
	        }
	 }

}
