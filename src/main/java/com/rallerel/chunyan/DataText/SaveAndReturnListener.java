/*
 * Dialog button handler that saves the edit, opens the diary list again and then finishes the
 * editor, so Back does not return to it.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 保存修改，然后回到日记列表
 */
class SaveAndReturnListener implements DialogInterface.OnClickListener {

	final EditDataTextActivity activity;

	SaveAndReturnListener(EditDataTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveDataText();
		activity.startActivity(new Intent(activity, DataTextListActivity.class));
		activity.finish();
	}
}
