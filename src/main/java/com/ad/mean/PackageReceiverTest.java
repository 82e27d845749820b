/*
 * Reacts to app installs. It launches the new package when that package has a launch intent. Then,
 * if an ad id is stored for it under "ban" plus the package name, it reports activation to the
 * stats server on a background thread and logs the returned state.
 */
package com.ad.mean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

public class PackageReceiverTest extends BroadcastReceiver {

	Context ctx;
	private String urlParams;

	public PackageReceiverTest(Context ctx) {
		this.ctx = ctx;
		urlParams = SdkCore.buildUrlParams();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction()
				.equals("android.intent.action.PACKAGE_ADDED")) {

			// The data string has the form "package:<name>", and substring(8) cuts off the
			// 8-character scheme prefix.
			String packageName = intent.getDataString().substring(8);
			Intent launchIntent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			if (launchIntent != null) {
				context.startActivity(launchIntent);
			}
			// Read through the constructor's context, not the broadcast's.
			SharedPrefsStore ps = new SharedPrefsStore(ctx, "qumibannerid");

			String adid = ps.getString("ban" + packageName);
			if (adid != null) {
				Log.i("adidActive", "adidActive = " + adid);
				String adName = null;
				Log.i("adNameActive", "adNameActive = " + adName);

				// 通知在后台线程发出：主线程上不能访问网络
				new Thread(new Runnable() {
					public void run() {
						try {
							String urlString = "http://api.adsdk.example/api/sdk/stat/actived?";
							String res = HttpRequester.fetchUrlLogged(urlString, urlParams + "&ad_id="
									+ adid);
							Log.i("devlog", "发送激活通知发送激活通知发送激活通知发送激活通知发送激活通知");
							if(res==null) {
								Log.i("announceInstalledT result", "通知失败或者无返回");
							}else {
							JSONObject jsonObj;

							jsonObj = new JSONObject(res);

							// A missing "state" or malformed JSON throws and is caught below;
							// states other than success or error are ignored.
							String jsonString = jsonObj.getString("state");
							// 验证服务器返回的通知信息
							if (jsonString.equalsIgnoreCase("success")) {// 通知成功
								Logger.info("devlog激活通知banner", "安装通知 成功 ");
						
							} else if (jsonString.equalsIgnoreCase("error")) {
								Logger.info("devlog激活通知banner", "安装通知 失败 ");
							}
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				Log.i("adsdk", "no message");
			}

		}
	}
}
