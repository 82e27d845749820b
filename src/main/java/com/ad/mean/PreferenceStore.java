package com.ad.mean;

import android.content.Context;
import android.content.SharedPreferences;

/** 
 * 存储类. 
 * 这个类主要功能是系统包括的存储功能，可以封装到指定的文件中，并且可以读出来。
 * 基于SharedPreferences实现数据的存储与读取
 */
public class PreferenceStore {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	public PreferenceStore(Context paramContext, String paramString) {
		this.context = paramContext;
		// 创建就直接获取。
		this.prefs = this.context.getSharedPreferences(paramString, 0);
		this.editor = this.prefs.edit();
	}

	public String getString(String paramString) {
		return this.prefs.getString(paramString, null);
	}

	public void putInt(String paramString, int paramInt) {
		this.editor = this.prefs.edit();
		this.editor.putInt(paramString, paramInt);
		this.editor.commit();
	}

	public void putLong(String paramString, Long paramLong) {
		this.editor = this.prefs.edit();
		this.editor.putLong(paramString, paramLong.longValue());
		this.editor.commit();
	}

	public long getLong(String paramString) {
		return this.prefs.getLong(paramString, 1111111111L);
	}

	public int getInt(String paramString) {
		return this.prefs.getInt(paramString, 0);
	}
}
