/*
 * Checks the email field after every edit with the activity's isValidEmail, so the error marker
 * appears and clears while the user types.
 */
package com.rallerel.chunyan.DataText;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 邮箱文本框的监听：输入的邮箱格式不正确时在文本框上提示，正确时取消提示。
 */
class EmailTextWatcher implements TextWatcher {

	final AddUserActivity activity;

	EmailTextWatcher(AddUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.isValidEmail(s.toString())) {
			// Passing null removes the marker that the else branch sets.
			activity.emailEdit.setError(null);
		} else {
			activity.emailEdit.setError("邮箱格式不正确");
		}
	}
}
