/*
 * Dialog button handler that saves the current note by calling saveDataText on the note-editing
 * activity it holds.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;

/**
 * 保存日记
 */
class AddDataTextDialogOkListener implements DialogInterface.OnClickListener {
	
	final AddNewDataTextActivity activity;
	
	AddDataTextDialogOkListener(AddNewDataTextActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveDataText();
	}
	
}
