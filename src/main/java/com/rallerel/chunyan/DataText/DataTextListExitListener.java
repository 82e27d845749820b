/*
 * Confirm handler of the note list's exit dialog: it logs the exit, stops the service described by
 * the activity's sensorIntent, then ends the application through MyApplication's exitApp.
 */
package com.rallerel.chunyan.DataText;

import android.content.DialogInterface;
import android.util.Log;

import com.zaldefen.caige.ActivityManegement.MyApplication;

/**
 *对话框确定按钮，退出程序
 */
class DataTextListExitListener implements DialogInterface.OnClickListener {

	final DataTextListActivity activity;

	DataTextListExitListener(DataTextListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.i("DataTextListActivity", "Exit");
		activity.stopService(activity.sensorIntent);// 关闭服务
		MyApplication.getInstance().exitApp();
	}
}
