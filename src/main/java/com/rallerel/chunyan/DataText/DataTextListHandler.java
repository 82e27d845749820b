/*
 * Drives the note-backup flow on the list screen in two steps: message 1004 shows the backup
 * progress dialog, and message 1005 builds a plain-text backup of the logged-in user's notes and
 * mails it to that user's stored email. Both paths that send nothing dismiss
 * activity.progressDialog themselves.
 */
package com.rallerel.chunyan.DataText;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaldefen.caige.db.TextDao;
import com.zaldefen.caige.db.UserDao;
import com.zaldefen.caige.model.AccountInfo;
import com.zaldefen.caige.model.DataTextRecord;

import java.util.List;

class DataTextListHandler extends Handler {

	final DataTextListActivity activity;

	DataTextListHandler(DataTextListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1004:
			activity.showBackupProgress();
			break;
		case 1005:
			ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo net = cm.getActiveNetworkInfo();
			// Without an active, available network nothing is read from the database; a toast is
			// shown and the progress dialog is closed.
			if (net != null && net.isAvailable()) {
				UserDao find = new UserDao(activity.context);
				AccountInfo user = find.findUser(UserLoginActivity.username);
				String text = "尊敬的" + user.getName() + ",您的日记备份如下:\n\n";
				TextDao findText = new TextDao(activity.context);
				List<DataTextRecord> totalText = findText.findTextsByName(UserLoginActivity.username);
				if (totalText == null || totalText.size() == 0) {
					Toast.makeText(activity.context, "您要没有新建日记，无需备份!", Toast.LENGTH_LONG).show();
					activity.progressDialog.dismiss();
				} else {
					// Each note adds a header line of title, category, alarm time and creation
					// value, then its content and blank lines, so two notes give the greeting
					// followed by two such blocks.
					for (int i = 0; i < totalText.size(); i++) {
						DataTextRecord temp = totalText.get(i);
						String backupTitle = "标题:" + temp.getTitle() + "   分类:"
								+ temp.getLeibiename() + "  闹钟:"
								+ temp.getAlarmClockTime() + "  创建" + temp.getData()+"\n";
						text = text + backupTitle + "内容:\n"
								+ temp.getContent() + "\n\n\n";
					}
					activity.sendBackupMail(text, user.getEmail());
				}
			} else {
				Toast.makeText(activity.context, "无可用网络,请检查网络状态。",
						Toast.LENGTH_LONG).show();
				activity.progressDialog.dismiss();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
