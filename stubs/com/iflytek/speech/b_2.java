/*
 * Stand-in for a settings class of the speech SDK (stubs/): not the SDK's own class, which can't
 * be had here. It keeps the parameter string the last dialog or player was created with;
 * b() gives its "url=" value, a base address the configured links and animation are moved under
 * (com.iflytek.msc.a.f.b), or null when the parameters name none.
 */
package com.iflytek.speech;

import com.iflytek.msc.a.f;

public class b_2
{
	private static String params = null;

	/** 记下创建对话框或播放器时的参数。 */
	public static void a(String params)
	{
		b_2.params = params;
	}

	/** 参数中的 url= 值，没有时为null。 */
	public static String b()
	{
		return params == null ? null : f.a(params, "url=");
	}
}
