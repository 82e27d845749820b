/*
 * Handles the login screen's buttons: login checks the typed name and password against the account
 * from UserDao and, on success, stores the name in the static UserLoginActivity.username and moves
 * to the note list; the add-user button moves to registration. Both paths finish the login
 * activity before starting the next screen.
 */
package com.rallerel.chunyan.DataText;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.db.UserDao;
import com.zaldefen.caige.model.AccountInfo;

final class UserLoginClickListener implements OnClickListener {

	final UserLoginActivity activity;
	
	UserLoginClickListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 登陆按钮
			case R.id.login: {
				String name = activity.nameEdit.getText().toString();
				String password = activity.passwordEdit.getText().toString();
				// Empty fields are rejected before any database lookup; an unknown name or wrong
				// password shows a toast and clears both fields.
				if (name.equals("") || password.equals("")) {
					Toast.makeText(activity.getApplicationContext(),
							"您输入的信息为空,请重新输入。", Toast.LENGTH_LONG).show();
				} else {
					// 查询用户是否存在
					UserDao queryClass = new UserDao(activity);
					AccountInfo queryUser = queryClass.findUser(name);
					if (queryUser != null) {// 如果查询成功
						if (password.equals(queryUser.getPassword())) {
							Toast.makeText(activity.getApplicationContext(),
									"登录成功", Toast.LENGTH_LONG).show();
							// Other screens read this static name to find the current user, as
							// DataTextListHandler does when building a backup.
							UserLoginActivity.username = activity.nameEdit.getText().toString();
							activity.finish();
							Intent intent = new Intent(activity,
									DataTextListActivity.class);
							activity.startActivity(intent);
							
						} else {
							Toast.makeText(activity.getApplicationContext(),
									"您输入的信息有误,请重新输入。", Toast.LENGTH_LONG)
									.show();
							activity.nameEdit.setText(null);
							activity.passwordEdit.setText(null);
						}
					} else {
						Toast.makeText(activity.getApplicationContext(),
								"您输入的用户名不存在!", Toast.LENGTH_LONG).show();
						activity.nameEdit.setText(null);
						activity.passwordEdit.setText(null);
					}
				}
				break;
			}
			// 添加用户按钮
			case R.id.addUser:
				activity.finish();
				Intent intent = new Intent(activity,
						AddUserActivity.class);
				activity.startActivity(intent);
				break;
		}
	}
}
