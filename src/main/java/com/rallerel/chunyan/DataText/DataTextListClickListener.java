/*
 * Handles the note list's buttons: two of them open the note-editing screen, one opens the
 * settings screen, and one opens the text-file picker.
 */
package com.rallerel.chunyan.DataText;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.rallerel.chunyan.newpagDataText.R;

final class DataTextListClickListener implements OnClickListener {

	final DataTextListActivity activity;

	DataTextListClickListener(DataTextListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 添加日记按钮
			case R.id.addDataText: {
				Intent intent = new Intent(activity,
						AddNewDataTextActivity.class);
				activity.startActivity(intent);
			}
			break;
			// 设置按钮
			case R.id.voiceSetUp:
				Intent intent = new Intent(activity, SetUp.class);
				activity.startActivity(intent);
				break;

			// 打开文件按钮，选择一个txt文件，将内容带入添加日记界面
			case R.id.btn_openFile:
				Intent intent1 = new Intent(activity.context,
						ShowTextList.class);
				activity.startActivity(intent1);
				Message message = ShowTextList.handler.obtainMessage();
				message.what = 1001;
				ShowTextList.handler.sendMessageDelayed(message, 500);
				break;

			// 添加新日志按钮
			case R.id.btn_addText:
				Intent intent2 = new Intent(activity,
						AddNewDataTextActivity.class);
				activity.startActivity(intent2);

		}
	}

}
