/*
 * Checks the edit time picker's hour and minute wheels when one of them stops scrolling. It joins
 * the date wheels and the time wheels into one zero-padded string and compares it with now. If the
 * result is in the past, it shows a toast and resets only the time wheels to the current time.
 */
package com.zaldefen.caige.MyView;

import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Calendar;

class EditAlarmTimeListener implements WheelScrollListener {

	final EditAlarmDialog dialog;

	EditAlarmTimeListener(EditAlarmDialog dialog) {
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

		// 当轮子停止的时候判断当前的轮子选择时间是否早于当前时间
		int tYear = dialog.yearWheel.getCurrentItem() + 2012;
		int tMonth = dialog.monthWheel.getCurrentItem() + 1;
		int tDay = dialog.dayWheel.getCurrentItem() + 1;

		int tHour = dialog.hourWheel.getCurrentItem() ;
		int tMinute = dialog.minuteWheel.getCurrentItem() ;

		Calendar rightNow = Calendar.getInstance();
		int aYear = rightNow.get(Calendar.YEAR);
		int aMonth = rightNow.get(Calendar.MONTH) + 1;
		int aDay = rightNow.get(Calendar.DAY_OF_MONTH);
		int aHour = rightNow.get(Calendar.HOUR_OF_DAY) ;
		int aMinute = rightNow.get(Calendar.MINUTE);

		// 日期的数据用/来隔开，可以实现同时判断日期和时间
		DecimalFormat dfs = new DecimalFormat("00");
		String temp = tYear + "/" + dfs.format(tMonth) + "/"
				+ dfs.format(tDay) + "/" + dfs.format(tHour) + "/"+ dfs.format(tMinute);
		String atemp = aYear + "/" + dfs.format(aMonth) + "/"+ dfs.format(aDay) + "/"+ dfs.format(aHour) + "/"+ dfs.format(aMinute);

		// Example on 2024/03/05 at 09:00: picking 08:15 gives "2024/03/05/08/15", which sorts
		// before "2024/03/05/09/00", so the time resets to 09:00.
		int compare = temp.compareTo(atemp);

		if (compare < 0) {
			Toast.makeText(dialog.context, "不能选择过去的时间", Toast.LENGTH_SHORT).show();
			// 如果选择的时间早于当前时间那么恢复时间到当前时间
			dialog.resetTimeToNow();
		}
		dialog.updating = false;
	}

}
