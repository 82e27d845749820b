/*
 * Click handler on the welcome screen that opens the registration screen, AddUserActivity; the
 * welcome activity is not finished, so Back returns to it.
 */
package com.rallerel.chunyan.DataText;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 欢迎界面的“开始使用”按钮：转到注册界面
 */
final class FirstActivityClickListener implements OnClickListener {

	final FirstActivity activity;

	FirstActivityClickListener(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AddUserActivity.class));
	}
}
