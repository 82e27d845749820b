/*
 * Copies message codes 1001, 1002 and 1003 into the static ShowTextList.mode, which
 * FileItemClickListener reads; any other code leaves the mode as it was.
 */
package com.rallerel.chunyan.DataText;

import android.os.Handler;
import android.os.Message;

class ShowTextModeHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			ShowTextList.mode = 1001;
			break;
		case 1002:
			ShowTextList.mode = 1002;
			break;
		case 1003:
			ShowTextList.mode = 1003;
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
