/*
 * When the clip finishes, the service's sensor listener is registered again for the gravity sensor
 * at normal rate, undoing the unregister done at playback start, and the player is released.
 */
package com.rallerel.chunyan.DataText;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class VoiceCompletionListener implements OnCompletionListener {
	final SensorVoiceListener owner;

	VoiceCompletionListener(SensorVoiceListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.service.sensorManager.registerListener(
				owner.service.listener,
				owner.service.sensorManager
						.getDefaultSensor(Sensor.TYPE_GRAVITY),
				SensorManager.SENSOR_DELAY_NORMAL);// 播放完成重新注册监听器
		owner.service.mediaPlayer.release();
	}
}
