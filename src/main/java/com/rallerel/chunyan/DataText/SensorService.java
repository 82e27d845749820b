/*
 * Started service that listens to the default gravity sensor through SensorVoiceListener, which is
 * built with this service as its owner. The listener is registered in onCreate and again on each
 * onStart, and removed in onDestroy, where mediaPlayer is also stopped and released if it has been
 * set.
 */
package com.rallerel.chunyan.DataText;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

public class SensorService extends Service
{

	SensorManager sensorManager;
	MediaPlayer mediaPlayer;
	Context context;

	SensorVoiceListener listener = new SensorVoiceListener(this);

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}

	@Override
	public void onCreate()
	{
		context = this;
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Log.i("SensorService1", "onCreate");
		sensorManager.registerListener(listener,
				sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
				SensorManager.SENSOR_DELAY_NORMAL);
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		sensorManager.unregisterListener(listener);
		// An IllegalStateException from stop or release is only printed, so super.onDestroy still
		// runs.
		try
		{
			if (mediaPlayer != null)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} 
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		Log.i("SensorService3", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		
		Log.i("SensorService2", "onStart");
		sensorManager.registerListener(listener,
				sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
				SensorManager.SENSOR_DELAY_NORMAL);
		super.onStart(intent, startId);
	}

}
