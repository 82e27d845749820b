/*
 * Checks AddAlarmDialog's date wheels whenever one of them stops scrolling. It first resizes the
 * day wheel to the chosen month. It then compares the chosen day with today and moves the date
 * wheels back to today when the chosen day is in the past. The dialog's updating flag stays true
 * while these adjustments run.
 */
package com.zaldefen.caige.MyView;

import android.util.Log;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Calendar;

class AddAlarmDateListener implements WheelScrollListener {

	final AddAlarmDialog dialog;

	AddAlarmDateListener(AddAlarmDialog dialog) {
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

		Log.i((dialog.yearWheel.getCurrentItem() + 2012) + "年"
				+ (dialog.monthWheel.getCurrentItem() + 1) + "月",
				"*********");
		
		// 每次选择了日期之后，日期相应调整
		int days = dialog.getDaysInMonth(dialog.yearWheel.getCurrentItem() + 2012,
				dialog.monthWheel.getCurrentItem() + 1);

		// Replacing the adapter keeps the day range right for the month, e.g. year item 12 and
		// month item 1 give 2024/02, so days 1 to 29.
		dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, days));

		// 当轮子停止的时候判断当前的轮子选择日期是否早于今天
		int tYear = dialog.yearWheel.getCurrentItem() + 2012;
		int tMonth = dialog.monthWheel.getCurrentItem() + 1;
		int tDay = dialog.dayWheel.getCurrentItem() + 1;

		Calendar rightNow = Calendar.getInstance();
		int aYear = rightNow.get(Calendar.YEAR);
		int aMonth = rightNow.get(Calendar.MONTH) + 1;
		int aDay = rightNow.get(Calendar.DAY_OF_MONTH);
		
		DecimalFormat dfs = new DecimalFormat("00");

		String temp = tYear + "/" + dfs.format(tMonth)+ "/" + dfs.format(tDay);
		String atemp = aYear + "/" + dfs.format(aMonth) + "/"+ dfs.format(aDay);

		// Zero-padded yyyy/MM/dd strings sort like dates, e.g. "2024/02/29" is less than
		// "2024/03/01" at the month digit, so a negative result means the chosen day is before
		// today.
		int compare = temp.compareTo(atemp);

		if (compare < 0) {
			Toast.makeText(dialog.context, "不能选择过去的日期", Toast.LENGTH_SHORT).show();
			// 如果选择的日期早于当前日期那么恢复日期到当前日期
			dialog.resetDateToNow();
		}
		Log.i("days", days + "");

		dialog.updating = false;
	}
}
