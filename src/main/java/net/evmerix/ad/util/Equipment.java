/*
 * Reports whether the WiFi network is connected through ConnectivityManager; a device without WiFi
 * gets null from getNetworkInfo and so reads as false.
 */
package net.evmerix.ad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备状态
 */
public class Equipment {

	/**
	 * 判断WiFi是否已连接
	 */
	public static boolean checkNetWiFi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}
}
