/*
 * Starts password recovery from the login screen: the typed user name must be non-empty and exist
 * in UserDao before the activity's confirmSendPassword is called; otherwise a toast says which
 * check failed.
 */
package com.rallerel.chunyan.DataText;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.db.UserDao;
import com.zaldefen.caige.model.AccountInfo;

final class PasswordRecoveryClickListener implements OnClickListener {

	final UserLoginActivity activity;
	
	PasswordRecoveryClickListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txtGetPassword:
			if (activity.nameEdit.getText().toString().equals("")) {
				Toast.makeText(activity.getApplicationContext(),
						"请输入要找回密码的用户名！", Toast.LENGTH_LONG).show();
			} else {
				UserDao findUser = new UserDao(activity.context);
				AccountInfo user = findUser.findUser(activity.nameEdit
						.getText().toString());
				// findUser returning null means no such account, which is the only case that shows
				// the not-created message.
				if (user != null) {
					activity.confirmSendPassword();
				} else {
					Toast.makeText(activity.getApplicationContext(),
							"该用户名还没有创建！", Toast.LENGTH_LONG).show();
				}

			}
			break;
		}
	}
}
