/*
 * Routes clicks on the note-editing screen by view id: it opens the reminder-list and alarm
 * dialogs, picks which text field voice input appends to, starts voice input, opens the file
 * picker, saves the note or shows the help screen. State is shared through static fields of
 * AddNewDataTextActivity (the open dialogs and currentEdit), so each newly built dialog replaces
 * the previous one there.
 */
package com.rallerel.chunyan.DataText;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.MyView.AddAlarmDialog;
import com.zaldefen.caige.MyView.DataTextView;

/**
 * 按钮监听
 */
final class AddDataTextClickListener implements OnClickListener {

	final AddNewDataTextActivity activity;

	AddDataTextClickListener(AddNewDataTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// 声音提醒列表
		case R.id.btnLieBiao:
			// The title bar is removed before show(), the window is offset by x=200, y=-100 and a
			// touch outside closes it; the alarm dialog below repeats these same steps.
			AddNewDataTextActivity.dataTextView = new DataTextView(activity.context, R.style.dialog);
			AddNewDataTextActivity.dataTextView.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window dataTextWindow = AddNewDataTextActivity.dataTextView.getWindow();
			WindowManager.LayoutParams dataTextPrarms = new WindowManager.LayoutParams();
			dataTextPrarms.x = 200;
			dataTextPrarms.y = -100;
			dataTextWindow.setAttributes(dataTextPrarms);
			AddNewDataTextActivity.dataTextView.setCanceledOnTouchOutside(true);
			AddNewDataTextActivity.dataTextView.show();
			break;
		// 输入标题点击
		case R.id.edtDataTextTitle:
			// Tapping a field makes it the target for later speech results, which
			// VoiceRecognitionListener appends to currentEdit.
			AddNewDataTextActivity.currentEdit = AddNewDataTextActivity.titleEdit;
			break;
		// 输入内容点击
		case R.id.edtDataTextContent:
			AddNewDataTextActivity.currentEdit = AddNewDataTextActivity.contentEdit;
			break;
		// 语音输入按钮
		case R.id.btnVoiceWrite:
			activity.startVoiceInput();
			break;

		// 打开文件按钮
		case R.id.btnOpenFileToAddDataText:
			// The picker starts first, then a message with what=1002 is posted to
			// ShowTextList.handler 500 ms later; in FileItemClickListener that mode hands the
			// chosen file's text back to this already open screen instead of starting a new one.
			Intent intent = new Intent(activity,
					ShowTextList.class);
			activity.startActivity(intent);
			// 启动文件选择界面,选中文件的内容放入本界面的内容中
			Message message = ShowTextList.handler.obtainMessage();
			message.what = 1002;
			ShowTextList.handler.sendMessageDelayed(message, 500);
			break;
		// 设置提醒时间按钮
		case R.id.btnSetAlarmTime:
			AddNewDataTextActivity.alarmClock = new AddAlarmDialog(activity.context, R.style.dialog);
			AddNewDataTextActivity.alarmClock.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window alarmWindow = AddNewDataTextActivity.alarmClock.getWindow();
			WindowManager.LayoutParams alarmPrarms = new WindowManager.LayoutParams();
			alarmPrarms.x = 200;
			alarmPrarms.y = -100;
			alarmWindow.setAttributes(alarmPrarms);
			AddNewDataTextActivity.alarmClock.setCanceledOnTouchOutside(true);
			AddNewDataTextActivity.alarmClock.show();
			break;
		// 保存日记按钮
		case R.id.btnSaveDataText:
			activity.saveDataText();
			break;
		case R.id.btnHowUse1:
			Intent intentTwo = new Intent(activity.context,
					HowToUseDialog2.class);
			activity.startActivity(intentTwo);
			break;
		}
	}
}
