/*
 * Dialog button handler that closes the edit screen by finishing its activity, so the edits are
 * dropped without calling saveDataText.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;

/**
 * 不保存修改，离开编辑界面
 */
class CancelClickListener implements DialogInterface.OnClickListener {

	final EditDataTextActivity activity;

	CancelClickListener(EditDataTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
