/*
 * Runs the password-mail flow: message 201 shows the sending dialog, and message 202, when a
 * network is available, looks up the account named in the login field and mails its stored
 * password to its email through sendPasswordMail.
 */
package com.rallerel.chunyan.DataText;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaldefen.caige.db.UserDao;
import com.zaldefen.caige.model.AccountInfo;

class UserLoginHandler extends Handler {

	final UserLoginActivity activity;

	UserLoginHandler(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 201:
			activity.showSendingDialog();
			break;
		case 202:
			ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo net = cm.getActiveNetworkInfo();
			if (net != null && net.isAvailable()) {
				UserDao find = new UserDao(activity.context);
				AccountInfo user = find.findUser(activity.nameEdit.getText()
						.toString());
				String text = "尊敬的" + user.getName() + ",您的密码为:"
						+ user.getPassword() + "。请妥善保管此密码!";
				activity.sendPasswordMail(text, user.getEmail());
			} else {
				Toast.makeText(this.activity.context,
						"无可用网络,请检查网络状态。", Toast.LENGTH_LONG).show();
				activity.progressDialog.dismiss();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
