/*
 * Dialog button handler on the registration screen that ends the whole application through
 * MyApplication's exitApp rather than finishing only this activity.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;

import com.zaldefen.caige.ActivityManegement.MyApplication;

class AddUserExitListener implements DialogInterface.OnClickListener {

	final AddUserActivity activity;

	AddUserExitListener(AddUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApplication.getInstance().exitApp();
	}
}
