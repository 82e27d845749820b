package com.rallerel.chunyan.DataText;

import android.os.Handler;
import android.os.Message;

class TitleUpdateHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// Message 1 copies the static importedText into the content field of
		// AddNewDataTextActivity; it must run on the UI thread.
		case 1:
			AddNewDataTextActivity.contentEdit
					.setText(AddNewDataTextActivity.importedText);
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
