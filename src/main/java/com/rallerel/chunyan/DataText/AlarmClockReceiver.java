/*
 * Handles the alarm broadcast: it plays the default notification sound, posts a notification that
 * opens the login screen, then starts AlarmClockService. The context from onReceive is kept in a
 * field that showAlarmNotification and getRingtoneUri read, so onReceive must store it before
 * either runs. The notification shows the user from the database's current-user row, and that row
 * is rewritten with "2" as its third value.
 */
package com.rallerel.chunyan.DataText;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.db.TextDao;

/**
 * 闹钟广播接收类，播放提示音、显示通知并启动闹钟服务
 * */
public class AlarmClockReceiver extends BroadcastReceiver {
	private Context context;

	private void showAlarmNotification() {
		// create returns null when the sound cannot be prepared; the reminder then goes without it.
		MediaPlayer alertSound=MediaPlayer.create(context,getRingtoneUri(RingtoneManager.TYPE_NOTIFICATION));
		if (alertSound != null) {
			alertSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					// Releasing on completion frees the player once the sound ends, since no other
					// reference to it is kept.
					mp.release();
				}
			});
			alertSound.start();
		}
		
		NotificationManager alarmClockNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		Notification alarmClockNotification = new Notification(R.drawable.icon,
				"智能加密语音记事本日志提醒", when);
		
		TextDao td=new TextDao(context);//获取当前用户信息来显示Notification
		// getCurrentUser("1") is queried anew at each use; element 0 is shown as the user name and
		// written back with element 1.
		String contentTitle="用户名为:"+td.getCurrentUser("1")[0]+",点击进入查看!";
		Log.i("printCurrentUser",td.getCurrentUser("1")[0]+"BBBBBBBBBBBBBBBBBBBB");
		td.updateCurrentUser(td.getCurrentUser("1")[0], td.getCurrentUser("1")[1], "2");
		
		Intent alarmIntent=new Intent(context,UserLoginActivity.class);
		
		alarmClockNotification.setLatestEventInfo(
				context, "您的日志提醒时间已到",
				contentTitle,
				PendingIntent.getActivity(context, 0, alarmIntent,0));//当用户点击Notification信息后，转到用户登录界面
		// Id 1 is fixed, so a later alarm replaces this notification instead of adding another.
		alarmClockNM.notify(1, alarmClockNotification);
	}
	
	public Uri getRingtoneUri(int type) {
		return RingtoneManager.getActualDefaultRingtoneUri(context,type);
	}
	
	/**
	 * 接收闹钟广播
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		showAlarmNotification();
		Log.i("AlarmClockReceiver", "Succed");
		// The service is started only after the notification has been posted.
		Intent alarmIntent=new Intent(context,AlarmClockService.class);
		context.startService(alarmIntent);
	}
}
