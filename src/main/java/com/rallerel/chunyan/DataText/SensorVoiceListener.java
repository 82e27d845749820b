/*
 * Plays a bundled voice clip when the sensor's third value turns negative, and stops retriggering
 * by unregistering service.listener once playback starts; VoiceCompletionListener registers it
 * again when the clip ends. Each qualifying event creates a fresh player in the shared
 * service.mediaPlayer field.
 */
package com.rallerel.chunyan.DataText;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.util.Log;

import com.rallerel.chunyan.newpagDataText.R;

import java.io.IOException;

final class SensorVoiceListener implements SensorEventListener {
	final SensorService service;

	SensorVoiceListener(SensorService service) {
		this.service = service;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[2] is the z axis, which drops below zero when the screen faces the ground.
		if (event.values[2] < 0) {// 机身反转180°播放语音
			Log.i("SensorService3", "VoicePlayer");
			try {
				service.mediaPlayer = MediaPlayer.create(service.context,
						R.raw.voice);
				if (service.mediaPlayer == null) {
					// MediaPlayer.create returns null when the clip cannot be loaded, so the event
					// is then ignored.
					return; // 无法创建播放器
				}
				service.mediaPlayer.stop(); // 停止播放
				service.mediaPlayer.prepare(); // 准备
				service.mediaPlayer.start();
				if (service.mediaPlayer.isPlaying()) {// 当播放时注销传感器
					service.sensorManager.unregisterListener(service.listener);
				}
				service.mediaPlayer// 播放完成监听
						.setOnCompletionListener(new VoiceCompletionListener(
								this));
				// 播放错误监听
				service.mediaPlayer.setOnErrorListener(new VoiceErrorListener(
						this));
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
