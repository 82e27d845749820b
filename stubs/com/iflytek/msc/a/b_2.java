/*
 * Stand-in for the speech SDK's folder helper (stubs/): not the SDK's own class, which can't be
 * had here. a() gives the config folder, <files dir>/msc/ with a trailing slash, creates it, and
 * records it as the SDK's local folder (com.iflytek.speech.d_2).
 */
package com.iflytek.msc.a;

import android.content.Context;

import com.iflytek.speech.d_2;

import java.io.File;

public class b_2
{
	public static String a(Context context)
	{
		File folder = new File(context.getFilesDir(), "msc");
		folder.mkdirs();
		String path = folder.getPath() + "/";
		d_2.a(path);
		return path;
	}
}
