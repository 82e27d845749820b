package com.ad.mean;

/**
 * holds the points listener used by the offers wall.
 */
public class CallbackHolder {
	/**
	 * This is static and shared. QMOfsActivity copies it in onCreate, so set it before starting
	 * the wall.
	 */
	public static PointsListener callback;

}
