/*
 * Wraps one named private SharedPreferences file, for int and long values and for string reads.
 * Each put takes a fresh editor and commits it synchronously, so the value is written when the
 * call returns. Missing keys read as null, 0, or the fixed long default 1111111111.
 */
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

	public PreferenceStore(Context context, String name) {
		this.context = context;
		// 创建就直接获取。
		this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}

	public String getString(String key) {
		return this.prefs.getString(key, null);
	}

	public void putInt(String key, int value) {
		this.editor = this.prefs.edit();
		this.editor.putInt(key, value);
		this.editor.commit();
	}

	public void putLong(String key, Long value) {
		this.editor = this.prefs.edit();
		this.editor.putLong(key, value.longValue());
		this.editor.commit();
	}

	public long getLong(String key) {
		return this.prefs.getLong(key, 1111111111L);
	}

	public int getInt(String key) {
		return this.prefs.getInt(key, 0);
	}
}
