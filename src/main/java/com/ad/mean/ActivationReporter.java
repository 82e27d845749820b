/*
 * Reports an app activation to the server on a worker thread and, when the server allows it, hands
 * the awarded points to the activity's callback. run builds the query from SdkCore's common
 * parameters plus the ad id, subject and activation count, fetches it, and parses a JSON reply
 * that holds a state and a nested data object. On success it stores the incremented count under
 * the ad id in the "qumiactan" preferences. In every path it then cancels the activity's
 * refreshTimer if one exists.
 */
package com.ad.mean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class ActivationReporter implements Runnable {
	final QMOfsActivity.PackageReceiverTest receiver;
	private final int adId;
	private final String adSubject;
	private final int activeCount;

	ActivationReporter(QMOfsActivity.PackageReceiverTest receiver, int adId, String adSubject, int activeCount) {
		this.receiver = receiver;
		this.adId = adId;
		this.adSubject = adSubject;
		this.activeCount = activeCount;
	}

	public void run() {
		Logger.debug("run", "start active announce");
		Logger.debug("run", "mappid=" + adId);

		Logger.debug("announce actived", "starting actived announce...");
		String params = SdkCore.buildUrlParams();
		// The common parameters come first, so for adId 7, subject "x" and count 2 the query ends
		// with "&ad_id=7&ad_subject=x&active_count=2".
		params = params + "&" + "ad_id=" + adId + "&" + "ad_subject=" + adSubject + "&" + "active_count=" + this.activeCount;

		String result = UrlFetcher.fetchUrl("http://exp.adsdk.example/api/sdk/wallboard/stat/actived?", params);

		Logger.debug("announce actived", "request url = " + "http://exp.adsdk.example/api/sdk/wallboard/stat/actived?" + params);
		Logger.debug("announce actived", "result = " + result);

		if (result == null)
			Log.i("adsdk激活通知", "通知失败或者无返回");
		else {
			try {
				JSONObject dataJsonObj = new JSONObject(result);
				String state = dataJsonObj.getString("state");
				// "data" holds a JSON object encoded as a string, so it is parsed a second time; a
				// missing return_point or point throws and skips the state check entirely.
				JSONObject jsonData = new JSONObject(dataJsonObj.getString("data"));

				String returnPoint = jsonData.getString("return_point");
				int point = jsonData.getInt("point");
				if (state.equalsIgnoreCase("success")) {
					Logger.info("adsdk发送激活通知", "激活通知 成功 ");

					PreferenceStore ps = new PreferenceStore(this.receiver.activity, "qumiactan");
					// Stores the next count: activeCount 2 becomes 3 under key "7actcount", so a
					// later report sends the higher number.
					ps.putInt(adId + "actcount", this.activeCount + 1);
					if (returnPoint.equalsIgnoreCase("true")) {
						if (this.receiver.activity.offerCallback != null) {
							Log.i("激活成功积分奖励", "激活成功奖励积分: " + adId);
							this.receiver.activity.offerCallback.onPointsAwarded(point);
						} else {
							Logger.debug("QuMiEarnPointsNotify", "++++++++++++++++QuMiEarnPointsNotify is null++++++announceInstalledT++++++++++");
						}
					}
					else
						Log.i("激活积分奖励", "无需奖励积分 ");
				}
				else if (state.equalsIgnoreCase("error")) {
					Log.i("adsdk激活通知", "激活通知 失败 ");
				}
			} catch (JSONException e) {
				Log.i("激活通知时", "json错误");
			}
		}

		// Reached after success, error, a null reply or a parse failure alike, so the timer stops
		// whatever the outcome.
		if (this.receiver.activity.refreshTimer != null)
			this.receiver.activity.refreshTimer.cancel();
	}
}
