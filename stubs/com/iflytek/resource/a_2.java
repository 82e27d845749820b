/*
 * Stand-in for the speech SDK's built-in resources (stubs/): not the SDK's own class or texts,
 * which can't be had here. The default tips (index 0: recognizer dialog, 1: synthesizer dialog)
 * and the default link, used when the dialog configuration has none.
 */
package com.iflytek.resource;

public class a_2
{
	private static final String[][] tips = {
			{ "请在下面写下要说的话，写好后点确定", "说话时请靠近手机" },
			{ "正在为您朗读", "朗读时可以按返回键停止" } };

	private static final String[] links = { "http://localhost/speech" };

	/** 默认链接地址。 */
	public static String c(int index)
	{
		return links[index];
	}

	/** 默认提示语。 */
	public static String[] d(int index)
	{
		return tips[index];
	}
}
