/*
 * Negative-button handler for the delete confirmation built by ReadDataTextActivity; pressing it
 * only cancels the dialog and leaves the record untouched.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener
{
	final ReadDataTextActivity activity;

	CancelDialogListener(ReadDataTextActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
