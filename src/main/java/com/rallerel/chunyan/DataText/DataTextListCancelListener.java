/*
 * Dialog button handler on the note list that only cancels the dialog and leaves the application
 * running.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;

/**
 *对话框取消按钮，取消对话框
 */
class DataTextListCancelListener implements DialogInterface.OnClickListener {

	final DataTextListActivity activity;

	DataTextListCancelListener(DataTextListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
