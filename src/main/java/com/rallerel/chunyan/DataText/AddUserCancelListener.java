/*
 * Dialog button handler for the registration screen that only cancels the dialog; the held
 * activity reference is not used.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;

class AddUserCancelListener implements DialogInterface.OnClickListener {

	final AddUserActivity activity;

	AddUserCancelListener(AddUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
