/*
 * Handles taps in the file browser: a folder opens in place, and a txt file is read and its text
 * handed to an editing screen according to the static ShowTextList.mode. Text moves through
 * ShowTextList.content, then either into AddNewDataTextActivity.importedText with a message what=1
 * sent to that activity's handler 1000 ms later, or straight onto
 * EditDataTextActivity.contentEdit.
 */
package com.rallerel.chunyan.DataText;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * ListVIew的Item点击事件
 */
class FileItemClickListener implements OnItemClickListener {

	final ShowTextList activity;
	
	FileItemClickListener(ShowTextList activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.selectedFiles.get(position).isFile()) {
			// The text after the last dot must equal txt ignoring case, so notes.TXT passes; a
			// name with no dot is compared whole. Other files are ignored without any message.
			if (activity.selectedFiles.get(position).getName()
					.trim()
					.substring(
							activity.selectedFiles.get(position).getName()
									.lastIndexOf(".") + 1,
							activity.selectedFiles.get(position).getName()
									.length()).equalsIgnoreCase("txt")) {

				switch (ShowTextList.mode) {
				// Mode 1001 starts a new editing screen, while mode 1002 returns text to the one
				// already open; every mode closes this picker afterwards.
				case 1001:
					Intent intent = new Intent(activity.context,
							AddNewDataTextActivity.class);
					activity.startActivity(intent);

					activity.readFile(activity.selectedFiles.get(position));
					AddNewDataTextActivity.importedText = activity.content;
					// 启动发送控制的Handler
					Message sendMesage1 = AddNewDataTextActivity.handler
							.obtainMessage();
					sendMesage1.what = 1;
					AddNewDataTextActivity.handler.sendMessageDelayed(
							sendMesage1, 1000);

					activity.closeActivity();
					break;
				case 1002:
					activity.readFile(activity.selectedFiles.get(position));
					AddNewDataTextActivity.importedText = activity.content;
					Message sendMesage2 = AddNewDataTextActivity.handler.obtainMessage();
					sendMesage2.what = 1;
					AddNewDataTextActivity.handler.sendMessageDelayed(sendMesage2, 1000);
					activity.closeActivity();
					break;

				case 1003:
					activity.readFile(activity.selectedFiles.get(position));
					String editContent = activity.content;
					EditDataTextActivity.contentEdit.append(editContent);
					activity.closeActivity();
					break;
				}
			}
		} else {
			// 如果是文件夹,就向下继续搜索
			File[] subFiles = activity.selectedFiles.get(position).listFiles();

			// listFiles returns null when the path cannot be listed, so null and an empty folder
			// get the same toast and the current list stays shown.
			if (subFiles == null || subFiles.length == 0) {
				// 表明当前路径不可访问或者该路径下没有文件
				Toast.makeText(activity, "当前路径不可访问或者该路径下没有文件",
						Toast.LENGTH_LONG).show();
			} else {
				FirstActivity.externalDir = activity.selectedFiles.get(position);
				// 将selectedFiles清空,再添加子目录下的文件
				activity.selectedFiles = new ArrayList<File>();
				activity.showFiles(subFiles);
			}
		}
	}
}
