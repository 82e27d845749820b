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

	public SharedPrefsStore(Context paramContext, String paramString) {
		this.context = paramContext;
		// 创建就直接获取。
		this.prefs = this.context.getSharedPreferences(paramString, 0);
		this.editor = this.prefs.edit();
	}

	public String getString(String paramString) {
		return this.prefs.getString(paramString, null);
	}

	public void putString(String paramString1, String paramString2) {
		this.editor = this.prefs.edit();
		this.editor.putString(paramString1, paramString2);
		this.editor.commit();
	}

}
