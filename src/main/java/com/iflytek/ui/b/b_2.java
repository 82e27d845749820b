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
	private String a = "0.0";
	private static String f_2 = "version";
	
	/** 链接地址。 */
	private ArrayList	b	= new ArrayList();
	private static String g_2	= "adlinks";
	private static String h = "link";

	/** 提示语数据。  */
	private String[] c = null;
	private static String i = "lstexts";
	private static String j = "text";
	
	/** 动画数据。 */
	private c_2 d = null;
	private static String k = "animation";
	private static String l = "link";
	
	/** 上下文句柄。 */
	private Context e = null;
	
	/**
	 * 构造函数，该构造函数使用默认配置数据。
	 * 
	 * @param context
	 * 上下文句柄。
	 */
	public b_2(Context context)
	{
		this.e = context;
		e();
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
			a(jsonData);
		} else {
			e();
		}
	}

	/**
	 * 解析配置文件。
	 * 
	 * @param jsonData
	 * 配置数据：4字节长度，Json字符串，其后为动画数据。
	 */
	private void a(byte[] jsonData)
	{
		try
		{
			// Layout: a 4-byte length, that many UTF-8 JSON bytes, then animation bytes to the
			// end, e.g. length 100 in a 160-byte buffer leaves 56 animation bytes.
			int jsonLen = f.a(jsonData, 0);
			String json = new String(jsonData, 4, jsonLen, "utf-8");
			g.a("json length = " + jsonLen + "Str = " + json);
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObj = new JSONObject(jsonParser);
			
			// 获取版本号
			a = jsonObj.getString(f_2);
			
			// 获取链接地址列表
			if(jsonObj.has(g_2)) {
				JSONArray jsonArray = jsonObj.getJSONArray(g_2);		
				for(int index = 0; index < jsonArray.length(); index++) {
					JSONObject lsJsonObj = jsonArray.getJSONObject(index);
					String link = lsJsonObj.getString(h);
					b.add(link);
				}
			}
			
			// 获取合成的提示信息
			if(jsonObj.has(i)) {
				JSONArray jsonArray = jsonObj.getJSONArray(i);
				c = new String[jsonArray.length()];
				for(int index = 0; index < jsonArray.length(); index++) {
					JSONObject lsJsonObj = jsonArray.getJSONObject(index);
					String text = lsJsonObj.getString(j);
					c[index] = text;
				}
			}
			
			// 获取动画数据
			if(jsonObj.has(k)) {
				JSONObject aniObj = jsonObj.getJSONObject(k);
				String link = aniObj.getString(l);
				
				// Everything after the JSON is taken as animation data; a length larger than the
				// buffer makes this negative and throws.
				byte[] animation = new byte[jsonData.length - 4 - jsonLen];
				System.arraycopy(jsonData, 4 + jsonLen, animation, 0, animation.length);
				this.d = new c_2(link, animation);
			}
		} catch(Exception e)
		{
			e.printStackTrace();
			g.a(e.toString());
			
			// Any parse failure leaves version "0.0", so the next download is never treated as the
			// same version.
			e();
		}
	}

	/**
	 * 重设版本号。
	 */
	private void e()
	{
		this.a = "0.0";
	}

	/**
	 * 返回版本号。
	 * 
	 * @return the version
	 */
	public String a()
	{
		return a;
	}
	
	/**
	 * 返回提示语数据，无配置时返回默认提示语。
	 * 
	 * @param index
	 * 默认提示语索引。
	 */
	public String[] a(int index)
	{
		// An empty tip list counts as unconfigured, so the defaults are returned instead.
		if(null != c && c.length > 0) {
			return c;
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
		return d;
	}

	/**
	 * @return 有动画配置且其播放器状态为真时返回true
	 */
	public boolean c(){
		if(null != this.d && this.d.d()){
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
		
		if(b != null && b.size() > 0) {
			// Picks one configured link at random; when the list is empty the resource default is
			// used instead.
			int index = f.a(0, b.size());	
			link = (String)b.get(index);
		}
		else {
			link = com.iflytek.resource.a_2.c(0);
		}

		// A non-empty value from b_2.b() is passed to f.b with false, while c_2.e passes true.
		if(!TextUtils.isEmpty(com.iflytek.speech.b_2.b()))
			link = f.b(link, com.iflytek.speech.b_2.b(), false);
		
		return link;
	}
}
