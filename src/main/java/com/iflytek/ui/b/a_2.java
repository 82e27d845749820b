package com.iflytek.ui.b;

import android.content.Context;

import com.iflytek.msc.a.f;
import com.iflytek.msc.msp.MSPListener;
import com.iflytek.msc.msp.MSPUser;
import com.iflytek.speech.SpeechError;

import java.io.File;

/**
 * 配置数据。
 * 该类实现配置文件的加载与更新。
 * 
 */
public class a_2 implements MSPListener
{
	/** 全局实例。 */
	private static a_2 instance = null;
	/** 上下文句柄。 */
	private Context context = null;
	/** 配置数据。 */
	private b_2 config = null;
	/** 应用ID。 */
	private String appId = "";
	
	/**
	 * 构造函数。
	 * 
	 * @param context
	 * 上下文句柄。
	 */
	public a_2(Context context, String appId)
	{
		// The context is kept for the whole singleton lifetime and reused by onDatas to rebuild
		// the config path.
		this.context = context;
		this.appId = appId;
		
		// 加载配置文件
		String configPath = com.iflytek.msc.a.b_2.a(context) + "config.json";
		if(new File(configPath).exists()) {		
			// 初始化配置变量
			byte[] content = f.b(configPath);
			config = new b_2(content);
		} else {
			// 初始化配置变量
			config = new b_2(context);
		}
		
		// 更新配置文件
		MSPUser user = MSPUser.getUser();		
		// Reuses an existing global user; a new one is created only when none exists yet.
		if(null == user) {
			user = MSPUser.createUser(context, f.a(appId, "usr="), f.a(appId, "pwd="), appId);
		}
		
		// Sends the cached version so the download can be compared against it; with no usable
		// cache this is "0.0".
		user.downloadData(this, "sub=iad,dtt=config,ver=" + config.a());
	}
	
	/**
	 * 获取全局变量。
	 */
	public static a_2 a()
	{
		return instance;
	}
	
	/**
	 * 获取全局变量，不存在时创建。
	 */
	public static a_2 a(Context context, String appId)
	{
		// Not synchronized, so two first calls from different threads can each build an instance
		// and start two downloads.
		if(null == instance) {
			instance = new a_2(context, appId);
		}
		
		return instance;
	}
	
	/**
	 * @return 配置数据
	 */
	public b_2 b()
	{
		return config;
	}

	/**
	 *  析构函数。
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public void onDatas(byte[] datas)
	{
		// 更新配置数据
		b_2 data = new b_2(datas);
		
		String oldVersion = config.a();
		String newVersion = data.a();		
		// Only a differing version replaces the cached data and rewrites the file, so an identical
		// download leaves both untouched; a download that fails to parse (version "0.0") does too.
		if(!newVersion.equals(oldVersion) && !"0.0".equals(newVersion)) {
			config = data;
			
			String configPath = com.iflytek.msc.a.b_2.a(context) + "config.json";
			f.a(datas, configPath);
		}
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void onEnd(SpeechError error)
	{
	}
}
