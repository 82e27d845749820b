/*
 * Lazily created singleton that keeps each activity passed to addActivity and finishes all of them
 * on exitApp, emptying the list afterwards.
 */
package com.zaldefen.caige.ActivityManegement;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开过的界面，退出软件时将它们全部关闭
 */
public class MyApplication {
	private static MyApplication instance;
	/**
	 * Holds the activities until exitApp; ones finished another way stay in the list.
	 */
	private List<Activity> activities = new LinkedList<Activity>();

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exitApp() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
