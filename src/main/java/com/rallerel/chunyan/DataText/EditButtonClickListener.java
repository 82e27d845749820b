/*
 * Dispatches clicks from the edit screen's buttons by view id. Each case opens a dialog, starts
 * voice input, launches another screen or saves through the owning EditDataTextActivity. Ids not
 * listed fall through the switch with no effect.
 */
package com.rallerel.chunyan.DataText;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.MyView.ClockView;
import com.zaldefen.caige.MyView.EditAlarmDialog;

/**
 * 编辑日记界面的按钮监听
 */
final class EditButtonClickListener implements OnClickListener {

	final EditDataTextActivity activity;

	EditButtonClickListener(EditDataTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// 分组列表
		case R.id.btnLieBiao2:
			// The category dialog is kept in a static field of the activity class, so it is shared
			// across instances, and a new one is built on every click.
			EditDataTextActivity.clockView = new ClockView(activity.context, R.style.dialog);
			EditDataTextActivity.clockView.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window clockWindow = EditDataTextActivity.clockView.getWindow();
			WindowManager.LayoutParams clockPrarms = new WindowManager.LayoutParams();
			// The window offsets x=200 and y=-100 are applied through setAttributes; the alarm
			// dialog below uses the same values.
			clockPrarms.x = 200;
			clockPrarms.y = -100;
			clockWindow.setAttributes(clockPrarms);
			EditDataTextActivity.clockView.setCanceledOnTouchOutside(true);
			EditDataTextActivity.clockView.show();
			break;
		// 语音输入按钮
		case R.id.btnVoiceWrite2:
			activity.startVoiceInput();
			break;
		// 打开文件按钮
		case R.id.btnOpenFileToEdtDataText:
			Intent intent = new Intent(activity, ShowTextList.class);
			activity.startActivity(intent);
			// 启动文件选择界面,选中文件的内容追加到编辑内容中
			Message message = ShowTextList.handler.obtainMessage();
			// Code 1003 reaches ShowTextList's static handler 500 ms after startActivity instead
			// of travelling in the intent extras, so ShowTextList.handler must be non-null when
			// this runs.
			message.what = 1003;
			ShowTextList.handler.sendMessageDelayed(message, 500);
			break;
		// 设置提醒时间按钮
		case R.id.btnSetAlarmTime2:
			activity.alarmDialog = new EditAlarmDialog(activity.context, R.style.dialog);
			activity.alarmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window alarmWindow = activity.alarmDialog.getWindow();
			WindowManager.LayoutParams alarmPrarms = new WindowManager.LayoutParams();
			alarmPrarms.x = 200;
			alarmPrarms.y = -100;
			alarmWindow.setAttributes(alarmPrarms);
			activity.alarmDialog.setCanceledOnTouchOutside(true);
			activity.alarmDialog.show();
			break;
		// 保存修改按钮
		case R.id.btnSaveDataText2:
			activity.saveDataText();
			break;
		// 使用说明
		case R.id.btnHowUse3:
			Intent intentTwo = new Intent(activity.context, HowToUseDialog2.class);
			activity.startActivity(intentTwo);
			break;
		}
	}
}
