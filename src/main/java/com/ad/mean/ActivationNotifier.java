package com.ad.mean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used by the ActivationChecker to notify the server when an
 * app has indeed been activated, and to award the returned points
 * when the server asks for it.
 *
 */
class ActivationNotifier implements Runnable {
	final ActivationChecker checker;
	private final int activeCount;

	/**
	 * Create a new activation notifier for the specified checker
	 * @param activationChecker the checker that found the activation
	 * @param count the number of activation notifications already sent for this offer
	 */
	ActivationNotifier(ActivationChecker activationChecker, int count) {
		// count is the number of successful sends so far. It is sent as actived_count, and count+1
		// is stored on success.
		this.checker = activationChecker;
		activeCount = count;
	}

	/**
	 * 通知服务器应用已激活
	 */
	@Override
	public void run() {
		Logger.info("run", "start active announce");

		String mAppId = checker.offerId;
		Logger.info("run", "mappid="+mAppId);
		
		Logger.info("announce actived","starting actived announce...");

		// The body starts with the app code, secret key and device fields from buildParams. The
		// offer fields are appended after it.
		String request = SdkCore.buildParams();
		String url = "http://exp.adwall.example/api/sdk/wallboard/stat/actived?";

		request += "&";	
		request += "ad_id="+ checker.offerId +"&";
		request += "ad_subject="+ checker.adSubject +"&";
		request += "actived_count="+ activeCount;

		String response = UrlFetcher.fetchUrl(url, request);

		Logger.info("announce actived","request url = " + url + request);
		Logger.info("announce actived", "result = " + String.valueOf(response));

		//通知返回的格式json: state, data.return_point, data.point
		if(response != null){
			try {

				JSONObject tempObj = null;
				String sReturenPoint = "";
				String sStatus= "";
				int mPoint;

				// Any missing key or bad JSON throws and lands in the catch. Then actcount is not
				// raised and no points are given. "data" is read as a string and parsed again.
				tempObj = new JSONObject(response);
				sStatus = tempObj.getString("state");
				tempObj = new JSONObject(tempObj.getString("data"));
				sReturenPoint = tempObj.getString("return_point");
				mPoint = tempObj.getInt("point");

				if(sStatus.equalsIgnoreCase("success")) {
					Log.i("adwall发送激活通知扫描", "激活通知 成 功 ");
					PreferenceStore actStore = new PreferenceStore(checker.receiver.activity,"qumiactan");
					//保存起来本次激活以便于防止重复发送
					actStore.putInt(checker.offerId+"actcount", activeCount+1);
					//判断是否需要奖励积分
					if(sReturenPoint.equalsIgnoreCase("true")) {
						// Points are passed on only when return_point is "true" (any case) and a
						// callback is set. Otherwise they are only logged.
						if ( checker.receiver.activity.offerCallback != null ) {
							Log.i("激活奖励","激活成功奖励积分: "+mPoint);
							checker.receiver.activity.offerCallback.onPointsAwarded( mPoint);
						} else {
							Log.i("Notify","e请联系技术客服+");
						}
					}
					else {
						Log.i("激活积分奖励c","无需奖励c ");
					}
				}
				else if(sStatus.equalsIgnoreCase("error")) {
					Log.i("qm激活通知","激活通知 失败 ");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.i("adwall发送激活通知", "通知失败或无返回");
		}

		// Cancelled after every attempt, whatever the response or parse result.
		if(checker.receiver.activity.refreshTimer != null ) {
			checker.receiver.activity.refreshTimer.cancel();
		}
	}


}
