package net.evmerix.ad.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Println {
	private static final String TAG = "poster";
	// 是否输出日志
	public static boolean isLog = true;

	public static void I(String msg) {
		if (isLog) {
			Log.i(TAG, msg);
		}
	}

	public static void E(String msg) {
		if (isLog) {
			Log.e(TAG, msg);
		}
	}
}
