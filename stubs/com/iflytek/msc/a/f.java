/*
 * Stand-in for a utility class of the speech SDK (stubs/): not the SDK's own class, which can't be
 * had here. Written from what the dialog configuration (com.iflytek.ui.b) asks of it: read and
 * write files, a 4-byte little-endian length, a value out of a "key=value,..." parameter string,
 * a random index, and a link or path moved under another base.
 */
package com.iflytek.msc.a;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class f
{
	private static final Random random = new Random();

	/** 读取整个文件，失败时返回null。 */
	public static byte[] b(String path)
	{
		try
		{
			InputStream in = new FileInputStream(path);
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally
			{
				in.close();
			}
		} catch (IOException e)
		{
			g.a("read " + path + ": " + e);
			return null;
		}
	}

	/** 写入文件，返回是否成功。 */
	public static boolean a(byte[] data, String path)
	{
		try
		{
			OutputStream out = new FileOutputStream(path);
			try
			{
				out.write(data);
				return true;
			} finally
			{
				out.close();
			}
		} catch (IOException e)
		{
			g.a("write " + path + ": " + e);
			return false;
		}
	}

	/** offset处的4字节长度（低字节在前）。 */
	public static int a(byte[] data, int offset)
	{
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
				| (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
	}

	/** 参数串 "k1=v1,k2=v2" 中 key（如 "usr="）的值，没有时返回null。 */
	public static String a(String params, String key)
	{
		for (String item : params.split(","))
		{
			item = item.trim();
			if (item.startsWith(key))
			{
				return item.substring(key.length());
			}
		}
		return null;
	}

	/** [min, max) 之间的随机数。 */
	public static int a(int min, int max)
	{
		return min + random.nextInt(max - min);
	}

	/**
	 * 把链接或路径移到 base 之下：去掉原来的协议和主机，byName 为真时只留文件名，否则留整个路径。
	 */
	public static String b(String target, String base, boolean byName)
	{
		String rest = target;
		int scheme = rest.indexOf("://");
		if (scheme >= 0)
		{
			int slash = rest.indexOf('/', scheme + 3);
			rest = slash >= 0 ? rest.substring(slash) : "";
		}
		if (byName)
		{
			rest = rest.substring(rest.lastIndexOf('/') + 1);
		} else if (rest.startsWith("/"))
		{
			rest = rest.substring(1);
		}
		return base.endsWith("/") ? base + rest : base + "/" + rest;
	}
}
