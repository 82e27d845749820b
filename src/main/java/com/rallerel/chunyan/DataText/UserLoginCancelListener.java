/*
 * Dialog button handler on the login screen that only cancels the dialog; the stored activity is
 * not used.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;

class UserLoginCancelListener implements DialogInterface.OnClickListener {

	final UserLoginActivity activity;
	
	UserLoginCancelListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
