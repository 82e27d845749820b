/*
 * Dialog button handler that closes the note-editing activity without calling saveDataText, so
 * unsaved input is dropped.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;

/***
 * 不保存日记
 */
class AddDataTextDialogCancelListener implements DialogInterface.OnClickListener {
	
	final AddNewDataTextActivity activity;
	
	AddDataTextDialogCancelListener(AddNewDataTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
