/*
 * Same wrapper as PreferenceStore, but for string values. Each putString commits at once through a
 * fresh editor, and getString returns null for a missing key.
 */
package com.ad.mean;

import android.content.Context;
import android.content.SharedPreferences;

/** 
 * 存储类. 
 * 这个类主要功能是系统包括的存储功能，可以封装到指定的文件中，并且可以读出来。
 */
public class SharedPrefsStore {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	public SharedPrefsStore(Context context, String name) {
		this.context = context;
		// 创建就直接获取。
		this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}

	public String getString(String key) {
		return this.prefs.getString(key, null);
	}

	public void putString(String key, String value) {
		this.editor = this.prefs.edit();
		this.editor.putString(key, value);
		this.editor.commit();
	}

}
