/*
 * Dialog button handler on the login screen that ends the whole application through
 * MyApplication's exitApp instead of finishing only this activity.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;

import com.zaldefen.caige.ActivityManegement.MyApplication;

class UserLoginExitListener implements DialogInterface.OnClickListener {
	
	final UserLoginActivity activity;
	
	UserLoginExitListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApplication.getInstance().exitApp();
	}
}
