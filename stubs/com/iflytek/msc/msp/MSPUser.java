/*
 * Stand-in for the speech SDK's user session (stubs/): not the SDK's own class; its download
 * server can't be had here. downloadData answers from a local folder named by the system property
 * "speech.download.dir" (MSPUser.DOWNLOAD_DIR): the file named after the "dtt=" parameter (the
 * dialog configuration asks for "config", so <folder>/config). Posted on the main looper, the
 * listener gets onDatas with the file's bytes and then onEnd(null); with no folder set or no such
 * file it gets onEnd with an error only.
 */
package com.iflytek.msc.msp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.msc.a.f;
import com.iflytek.msc.a.g;
import com.iflytek.speech.SpeechError;

import java.io.File;

public class MSPUser
{
	/** 指定下载目录的系统属性。 */
	public static final String DOWNLOAD_DIR = "speech.download.dir";

	private static MSPUser user = null;

	private final String name;

	private MSPUser(String name)
	{
		this.name = name;
	}

	public static MSPUser getUser()
	{
		return user;
	}

	public static MSPUser createUser(Context context, String name, String password, String params)
	{
		user = new MSPUser(name);
		return user;
	}

	public void downloadData(final MSPListener listener, String params)
	{
		String folder = System.getProperty(DOWNLOAD_DIR);
		String type = f.a(params, "dtt=");
		final byte[] data = (folder == null || type == null) ? null : f.b(new File(folder, type).getPath());
		g.a("user " + name + " download " + params + " from " + folder + ": "
				+ (data == null ? "none" : data.length + " bytes"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				if (data != null)
				{
					listener.onDatas(data);
					listener.onEnd(null);
				} else
				{
					listener.onEnd(new SpeechError(10114, "no data to download"));
				}
			}
		});
	}
}
