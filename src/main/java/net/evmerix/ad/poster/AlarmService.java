/*
 * Started service that fetches one poster from the ad server in a background AsyncTask, posts it
 * as a notification, schedules its own restart an hour later and stops. Each start reloads the
 * package name, ANDROID_ID and app label, which GetPoster sends to the server and showNotify puts
 * into the detail intent. The notification objects are static so PosterInfoActivity can reach
 * them.
 */
package net.evmerix.ad.poster;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import net.evmerix.ad.model.PosterInfo;
import net.evmerix.ad.util.HttpUtil;
import net.evmerix.ad.util.Println;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海报推送服务：向服务器获取海报，以通知显示，并定时再次获取
 */
public class AlarmService extends Service {
	// 通知管理与海报通知（PosterInfoActivity读取）
	public static NotificationManager nm;
	public static Notification n;
	// 再次获取海报的间隔
	private static final long INTERVAL = 60 * 60 * 1000L;

	// 应用（包名）、设备id、应用名称
	String userId;
	String dId;
	String appName;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		userId = getPackageName();
		dId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
		new GetPoster(this).execute();
		// Not sticky: if the process is killed, the system does not restart the service, and the
		// cycle goes on only through the alarm set after a fetch completes.
		return START_NOT_STICKY;
	}

	/**
	 * 以通知显示海报，点击打开海报详情
	 */
	void showNotify(PosterInfo posterInfo) {
		Intent intent = new Intent(this, PosterInfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("userId", userId);
		intent.putExtra("dId", dId);
		intent.putExtra("push", posterInfo);
		intent.putExtra("appName", appName);

		n = new Notification();
		n.icon = android.R.drawable.ic_dialog_email;
		n.tickerText = posterInfo.getName();
		n.when = System.currentTimeMillis();
		n.flags = Notification.FLAG_AUTO_CANCEL;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap opens the newest poster.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(this, posterInfo.getName(), posterInfo.getDescription(), pendingIntent);
		// The fixed id 1 makes each poster replace the previous notification instead of stacking.
		nm.notify(1, n);
	}

	/**
	 * 定时再次获取海报
	 */
	void nextAlarm() {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0,
				new Intent(this, AlarmService.class), PendingIntent.FLAG_UPDATE_CURRENT);
		// The same request code and flag make each call replace the pending alarm, so at most one
		// restart is queued; RTC_WAKEUP wakes the device when it fires.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL, pendingIntent);
	}

	/**
	 * 获取海报
	 */
	static class GetPoster extends AsyncTask<Object, Object, PosterInfo> {
		private AlarmService service;

		GetPoster(AlarmService service) {
			this.service = service;
		}

		@Override
		protected PosterInfo doInBackground(Object... params) {
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			paramsList.add(new BasicNameValuePair("uid", service.userId));
			paramsList.add(new BasicNameValuePair("dId", service.dId));
			String string = HttpUtil.getHttpJsonString("mgPush/getPush", paramsList);
			Println.I("获取海报返回的信息:" + string);
			if (string == null || string.length() == 0) {
				return null;
			}
			try {
				return new PosterInfo(new JSONObject(string));
			} catch (JSONException e) {
				Println.E("海报信息解析失败");
				return null;
			}
		}

		@Override
		protected void onPostExecute(PosterInfo posterInfo) {
			if (posterInfo != null) {
				service.showNotify(posterInfo);
			}
			// Rescheduling and stopping run even when the fetch or the parse fails, so a bad
			// response only skips one notification.
			service.nextAlarm();
			service.stopSelf();
		}
	}
}
