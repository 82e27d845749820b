/*
 * Retry handler for the password mail: it posts message 201 to the login activity's handler after
 * 500 ms, which restarts the flow at the sending dialog.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;
import android.os.Message;

class UserLoginRetryListener implements DialogInterface.OnClickListener {

	final UserLoginActivity activity;
	UserLoginRetryListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message message = activity.handler.obtainMessage();
		message.what = 201;// 再走发送邮件流程
		activity.handler.sendMessageDelayed(message, 500);
	}

}
