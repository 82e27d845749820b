/*
 * Checks EditAlarmDialog's date wheels whenever one of them stops scrolling. It resizes the day
 * wheel to the chosen month. It then compares the chosen date, joined with the stored static hour
 * and minute, against now. When that moment is past, it moves only the date wheels back to today.
 */
package com.zaldefen.caige.MyView;

import android.util.Log;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Calendar;

class EditAlarmDateListener implements WheelScrollListener {

	final EditAlarmDialog dialog;

	EditAlarmDateListener(EditAlarmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		dialog.scrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		dialog.scrolling = false;
		dialog.updating = true;

		Log.i("&&&&&&&&&&&&&&&&&&", "&&&&&&&&&&&&&&&&&&&");
		// 每次选择了日期之后，日期相应调整
		int days = dialog.getDaysInMonth(dialog.yearWheel.getCurrentItem() + 2012,
				dialog.monthWheel.getCurrentItem() + 1);

		dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, days));

		// 当轮子停止的时候判断当前的轮子选择日期是否早于当前时间
		int tYear = dialog.yearWheel.getCurrentItem() + 2012;
		int tMonth = dialog.monthWheel.getCurrentItem() + 1;
		int tDay = dialog.dayWheel.getCurrentItem() + 1;

		// The static hour and minute are used instead of the picker wheels, which exist only after
		// the time picker has been opened.
		int tHour = EditAlarmDialog.hour ;
		int tMinute = EditAlarmDialog.minute ;

		Calendar rightNow = Calendar.getInstance();
		int aYear = rightNow.get(Calendar.YEAR);
		int aMonth = rightNow.get(Calendar.MONTH) + 1;
		int aDay = rightNow.get(Calendar.DAY_OF_MONTH);
		int aHour = rightNow.get(Calendar.HOUR_OF_DAY) ;
		int aMinute = rightNow.get(Calendar.MINUTE);
		
		DecimalFormat dfs = new DecimalFormat("00");
		
		// 日期的数据用/来隔开，可以实现同时判断日期和时间
		
		String temp = tYear + "/" + dfs.format(tMonth) + "/"+ dfs.format(tDay) + "/"+ dfs.format(tHour) + "/"+ dfs.format(tMinute);
		
		String atemp = aYear + "/" + dfs.format(aMonth) + "/"
				+ dfs.format(aDay) + "/"+ dfs.format(aHour) + "/"+ dfs.format(aMinute);

		// E.g. at 2024/03/05 09:30 with a stored 08:00, choosing 2024/03/05 yields
		// "2024/03/05/08/00", which sorts first, so the date resets to today.
		int compare = temp.compareTo(atemp);

		if (compare < 0) {
			Toast.makeText(dialog.context, "不能选择过去的日期",
					Toast.LENGTH_SHORT).show();
			// 如果选择的日期早于当前日期那么恢复日期到当前日期
			dialog.resetDateToNow();
		}
		Log.i("days", days + "");

		dialog.updating = false;
	}

}
