/*
 * Stand-in for the speech SDK's debug log (stubs/): not the SDK's own class, which can't be had
 * here. a() writes to the Android log under the tag "msc".
 */
package com.iflytek.msc.a;

import android.util.Log;

public class g
{
	public static void a(String message)
	{
		Log.d("msc", message);
	}
}
