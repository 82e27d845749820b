/*
 * Handler on the welcome screen that, for message code 2, opens the login screen and finishes the
 * welcome activity; other codes only reach the base handleMessage.
 */
package com.rallerel.chunyan.DataText;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 已有用户时转到登录界面，并关闭欢迎界面
 */
class FirstActivityHandler extends Handler {

	final FirstActivity activity;

	FirstActivityHandler(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.startActivity(new Intent(activity, UserLoginActivity.class));
			activity.finish();
			break;
		}
		super.handleMessage(msg);
	}
}
