/*
 * Starts or stops the sensor service whenever the preference stored under key_set_service changes;
 * changes to any other key are ignored.
 */
package com.rallerel.chunyan.DataText;

import android.content.SharedPreferences;

import com.rallerel.chunyan.newpagDataText.R;

/**
 *设置改变的监听器，打开或关闭传感器服务
 */
class ServicePrefListener implements
SharedPreferences.OnSharedPreferenceChangeListener {

	final DataTextListActivity activity;

	ServicePrefListener(DataTextListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (activity.getString(R.string.key_set_service).equals(key)) {
			// A missing value reads as true, so the service runs unless the user turned it off.
			if (prefs.getBoolean(key, true)) {
				activity.startService(activity.sensorIntent);// 开启服务
			} else {
				activity.stopService(activity.sensorIntent);// 关闭服务
			}
		}
	}
}
