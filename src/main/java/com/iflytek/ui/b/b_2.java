/*
 * Holds configuration parsed from a byte buffer: a version string, a list of links, an array of
 * tip texts and an optional animation built from the trailing bytes. With no data the version
 * stays "0.0", and parse also resets it to "0.0" on any exception, so callers can treat "0.0" as
 * nothing loaded. Fields filled before an exception keep their values. The getters fall back to
 * values from com.iflytek.resource.a_2 when links or tips are empty.
 */
package com.iflytek.ui.b;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.msc.a.f;
import com.iflytek.msc.a.g;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 配置数据定义类。
 * 
 */
public class b_2
{
	/** 版本号。 */
	private String version = "0.0";
	private static String versionKey = "version";
	
	/** 链接地址。 */
	private ArrayList	links	= new ArrayList();
	private static String linksKey	= "adlinks";
	private static String linkKey = "link";

	/** 提示语数据。  */
	private String[] tips = null;
	private static String tipsKey = "lstexts";
	private static String tipKey = "text";
	
	/** 动画数据。 */
	private c_2 animation = null;
	private static String animationKey = "animation";
	private static String animationLinkKey = "link";
	
	/** 上下文句柄。 */
	private Context context = null;
	
	/**
	 * 构造函数，该构造函数使用默认配置数据。
	 * 
	 * @param context
	 * 上下文句柄。
	 */
	public b_2(Context context)
	{
		this.context = context;
		resetVersion();
	}
	
	
	/**
	 * 构造函数，初始化配置数据。
	 * 
	 * @param jsonData
	 * 配置数据。
	 */
	public b_2(byte[] jsonData)
	{
		if(null != jsonData) {
			parse(jsonData);
		} else {
			resetVersion();
		}
	}

	/**
	 * 解析配置文件。
	 * 
	 * @param jsonData
	 * 配置数据：4字节长度，Json字符串，其后为动画数据。
	 */
	private void parse(byte[] jsonData)
	{
		try
		{
			// The returned value is used as the JSON length; the text starts at offset 4 and spans
			// that many bytes, so a length past the buffer end throws and resets the version.
			int jsonLen = f.a(jsonData, 0);
			String json = new String(jsonData, 4, jsonLen, "utf-8");
			g.a("json length = " + jsonLen + "Str = " + json);
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObj = new JSONObject(jsonParser);
			
			// 获取版本号
			version = jsonObj.getString(versionKey);
			
			// 获取链接地址列表
			if(jsonObj.has(linksKey)) {
				JSONArray jsonArray = jsonObj.getJSONArray(linksKey);		
				for(int index = 0; index < jsonArray.length(); index++) {
					JSONObject lsJsonObj = jsonArray.getJSONObject(index);
					String link = lsJsonObj.getString(linkKey);
					links.add(link);
				}
			}
			
			// 获取合成的提示信息
			if(jsonObj.has(tipsKey)) {
				JSONArray jsonArray = jsonObj.getJSONArray(tipsKey);
				tips = new String[jsonArray.length()];
				for(int index = 0; index < jsonArray.length(); index++) {
					JSONObject lsJsonObj = jsonArray.getJSONObject(index);
					String text = lsJsonObj.getString(tipKey);
					tips[index] = text;
				}
			}
			
			// 获取动画数据
			if(jsonObj.has(animationKey)) {
				JSONObject aniObj = jsonObj.getJSONObject(animationKey);
				String link = aniObj.getString(animationLinkKey);
				
				// Animation bytes are everything after the JSON: for a 100-byte buffer with
				// jsonLen 60, the 36 bytes from offset 64 are copied.
				byte[] animationData = new byte[jsonData.length - 4 - jsonLen];
				System.arraycopy(jsonData, 4 + jsonLen, animationData, 0, animationData.length);
				this.animation = new c_2(link, animationData);
			}
		} catch(Exception e)
		{
			e.printStackTrace();
			g.a(e.toString());
			
			// Links or tips added before the failure stay as they are; only the version is reset.
			resetVersion();
		}
	}

	/**
	 * 重设版本号。
	 */
	private void resetVersion()
	{
		this.version = "0.0";
	}

	/**
	 * 返回版本号。
	 * 
	 * @return the version
	 */
	public String a()
	{
		return version;
	}
	
	/**
	 * 返回提示语数据，无配置时返回默认提示语。
	 * 
	 * @param index
	 * 默认提示语索引。
	 */
	public String[] a(int index)
	{
		// tips is null when the key was absent, and an empty array also falls through to the
		// default texts for index.
		if(null != tips && tips.length > 0) {
			return tips;
		}
		else {
			return com.iflytek.resource.a_2.d(index);
		}
	}
	
	/**
	 * 获取动画配置数据。
	 */
	public c_2 b()
	{
		return animation;
	}

	/**
	 * @return 有动画配置且其播放器状态为真时返回true
	 */
	public boolean c(){
		// True only when an animation was parsed and its player's a() is true.
		if(null != this.animation && this.animation.d()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 返回随机选取的链接地址，无配置时返回默认地址。
	 */
	public String d()
	{
		String link;
		
		if(links != null && links.size() > 0) {
			int index = f.a(0, links.size());	
			link = (String)links.get(index);
		}
		else {
			link = com.iflytek.resource.a_2.c(0);
		}

		// When com.iflytek.speech.b_2.b() is non-empty, the link is passed through f.b with that
		// value; otherwise it is returned as chosen.
		if(!TextUtils.isEmpty(com.iflytek.speech.b_2.b()))
			link = f.b(link, com.iflytek.speech.b_2.b(), false);
		
		return link;
	}
}
