package com.iflytek.ui.b;

import android.text.TextUtils;

import com.iflytek.msc.a.f;
import com.iflytek.speech.d_2;

/**
 * 动画配置数据。
 * 
 */
public class c_2 implements com.iflytek.ui.a.b_2
{
	/** 播放器变量。 */
	private com.iflytek.ui.a.c_2 player = null;
	
	/** 路径变量。 */
	private String path;
	
	/**
	 * 构造函数。
	 * 
	 * @param path
	 * 动画路径。
	 * 
	 * @param data
	 * 动画数据。
	 */
	public c_2(String path, byte[] data)
	{
		this.path = path;
		
		// 初始化播放器
		player = new com.iflytek.ui.a.c_2(data, this);
		// The player starts as soon as the config is parsed, before anyone asks for the animation.
		player.start();
	}
	
	/**
	 * 若播放器存在则调用其d()。
	 */
	public void a()
	{
		if(null != player) {
			player.d();
		}
	}

	/**
	 * 若播放器存在则调用其c()。
	 */
	public void b()
	{
		if(null != player) {
			player.c();
		}
	}
	
	/**
	 * 播放器状态为真时返回其当前数据，否则返回null。
	 */
	public com.iflytek.ui.a.a_2 c()
	{
		// player is always set by the constructor, so this and d() do not check it for null
		// although a() and b() do.
		if(this.player.a()) {
			return this.player.b();
		}
		
		return null;
	}
	
	/**
	 * 返回播放器状态。
	 */
	public boolean d()
	{
		return player.a();
	}
	
	/**
	 * 返回按当前设置处理后的路径。
	 */
	public String e()
	{
		String filePath = null;
		
		if(!TextUtils.isEmpty(com.iflytek.speech.b_2.b())) {
			// A non-empty value from b_2.b() takes priority; otherwise d_2.a() is passed to f.b
			// instead.
			filePath = f.b(path, com.iflytek.speech.b_2.b(), true);
		}
		else {
			filePath = f.b(path, d_2.a(), true);
		}
		
		return filePath;
	}

	@Override
	public void a(boolean enable, int ptr)
	{
	}
}
