/*
 * Stand-in for a settings class of the speech SDK (stubs/): not the SDK's own class, which can't
 * be had here. a() gives the SDK's local folder (the config folder, recorded by
 * com.iflytek.msc.a.b_2), where a configured animation is kept when no "url=" base is set.
 */
package com.iflytek.speech;

public class d_2
{
	private static String folder = "";

	/** 记下本地目录。 */
	public static void a(String folder)
	{
		d_2.folder = folder;
	}

	/** 本地目录。 */
	public static String a()
	{
		return folder;
	}
}
