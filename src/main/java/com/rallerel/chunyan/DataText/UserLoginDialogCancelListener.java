/*
 * Another login-screen dialog handler that only cancels its dialog and does not touch the held
 * activity.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;

class UserLoginDialogCancelListener implements DialogInterface.OnClickListener {
	
	final UserLoginActivity activity;
	
	UserLoginDialogCancelListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
