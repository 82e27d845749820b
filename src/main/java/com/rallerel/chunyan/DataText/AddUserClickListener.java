/*
 * Handles the registration screen's two buttons: the add button validates the four fields and
 * stores a new account through UserDao, and the exit button asks the activity to show its exit
 * dialog.
 */
package com.rallerel.chunyan.DataText;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.db.UserDao;
import com.zaldefen.caige.model.AccountInfo;

final class AddUserClickListener implements OnClickListener {

	final AddUserActivity activity;

	AddUserClickListener(AddUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 添加用户按钮
			case R.id.addUser2:
				// Checks run in order: any empty field, then the email format via isValidEmail,
				// then matching passwords; only when all pass is the account inserted. A password
				// mismatch clears both password fields but keeps the name and email.
				if (activity.nameEdit.getText().toString().equals("")
						|| activity.passwordEdit.getText().toString().equals("")
						|| activity.passwordAgainEdit.getText().toString().equals("")
						|| activity.emailEdit.getText().toString().equals("")) {

					Toast.makeText(activity.getApplicationContext(),
							"您的信息没有输入完整，请补充完全！", Toast.LENGTH_LONG)
					.show();
				}else {
					if (activity.isValidEmail(activity.emailEdit.getText().toString())) {// 检测email格式是否正确
						if (activity.passwordEdit.getText().toString().equals(activity.passwordAgainEdit.getText().toString())){
							// The account is built from the name, password and email; no message
							// is shown here after the insert.
							UserDao addUser = new UserDao(activity);
							addUser.insertUser(new AccountInfo(activity.nameEdit.getText()
									.toString(), activity.passwordEdit.getText()
									.toString(), activity.emailEdit.getText()
									.toString()));
							break;
						} else {
							Toast.makeText(activity.getApplicationContext(),
									"您两次输入的密码不一致，请重新输入！", Toast.LENGTH_LONG)
							.show();
							activity.passwordEdit.setText(null);
							activity.passwordAgainEdit.setText(null);
						}
					}else {
						Toast.makeText(activity.getApplicationContext(),
								"您输入的邮箱格式不正确,请重新输入。", Toast.LENGTH_LONG).show();
						break;

					}
				}
				break;
			case R.id.exit2:
				activity.showExitDialog();
				break;
		}
	}

}
