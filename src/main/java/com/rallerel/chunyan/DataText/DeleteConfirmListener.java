/*
 * Positive-button handler for the delete confirmation: removes the text being read from the
 * database, then opens the text list screen.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;
import android.content.Intent;

import com.zaldefen.caige.db.TextDao;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final ReadDataTextActivity activity;

	DeleteConfirmListener(ReadDataTextActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

		TextDao textDao = new TextDao(activity);

		// The record is matched by the string form of currentText.getData(), so currentText must
		// be non-null by the time this runs.
		textDao.deleteText(activity.currentText.getData().toString());

		Intent i = new Intent(activity, DataTextListActivity.class);

		activity.startActivity(i);
	}
}
