/*
 * Shows the alarm date dialog for an existing record, DataTextListActivity.selectedItem: date
 * wheels from the layout, a time text that opens an hour and minute picker, and an alarm checkbox.
 * loadAlarmSetting fills the static alarm fields from the record's slash-separated alarm string,
 * or with now plus one hour when that string is empty. onCreate builds the wheels from those
 * fields, and restoreSavedDate then positions the wheels and the checkbox. The picker listeners
 * write hour and minute, and cancel() writes the date and checkbox state and shows the summary on
 * EditDataTextActivity.
 */
package com.zaldefen.caige.MyView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallerel.chunyan.DataText.DataTextListActivity;
import com.rallerel.chunyan.DataText.EditDataTextActivity;
import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.model.DataTextRecord;

import java.text.DecimalFormat;
import java.util.Calendar;

public class EditAlarmDialog extends Dialog {

	private CheckBox alarmCheckBox;
	
	/**
	 * Static, like the alarm fields below, so all instances and listeners share them; cancel()
	 * sets it from the checkbox.
	 */
	public static boolean alarmSet = false;

	// 欲设置的闹钟的时间
	public static int year = 12;
	public static int month = 1;
	public static int day = 1;
	public static int hour=0;
	public static int minute=0;

	// 选择闹钟的时间日期的滚轮
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;

	TextView timeView;
	/**
	 * hourWheel and minuteWheel stay null until showTimePickerDialog creates them, and each call
	 * replaces them.
	 */
	WheelView hourWheel;
	WheelView minuteWheel;

	boolean updating = false;
	boolean scrolling = false;
	Context context;

	public EditAlarmDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}

	// 计算当前年份和月份应该拥有的天数
	final int getDaysInMonth(int year, int month) {
		int days[];
		days = new int[] { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
			++days[2];
		}
		// Index 0 is a placeholder, so months 1 to 12 index directly; e.g. 2024/2 gives 29 and
		// 2100/2 gives 28.
		return days[month];
	}

	public static String formatAlarmTime(){
        DecimalFormat dfs = new DecimalFormat("00");  
        Log.i("设置的闹钟时间",year+ "/" + dfs.format(month)+ "/" + dfs.format(day)+ "/" + dfs.format(hour)+ "/" + dfs.format(minute));
        return year+ "/" + dfs.format(month)+ "/" + dfs.format(day)+ "/" + dfs.format(hour)+ "/" + dfs.format(minute);   
	}
	
	/**
	 * 将日期滚轮还原为当前日期
	 */
	final void resetDateToNow() {
		Calendar rightNow = Calendar.getInstance();
		int y = rightNow.get(Calendar.YEAR);
		int m = rightNow.get(Calendar.MONTH) + 1;
		int d = rightNow.get(Calendar.DAY_OF_MONTH);
		
		yearWheel.setCurrentItem(y - 2012);
		monthWheel.setCurrentItem(m - 1);
		dayWheel.setCurrentItem(d - 1);
	}

	final void resetTimeToNow() {
		Calendar rightNow = Calendar.getInstance();
		int hour = rightNow.get(Calendar.HOUR_OF_DAY) ;
		int minute = rightNow.get(Calendar.MINUTE);

		hourWheel.setCurrentItem(hour);
		minuteWheel.setCurrentItem(minute);
	}
	
	/**
	 *还原保存的日期
	 */
	private void restoreSavedDate(){
		// Runs after loadAlarmSetting and reads the record again to place the date wheels. Only
		// the first three fields are used, e.g. "2024/02/29/07/30" gives items 12, 1 and 28, and
		// the checkbox is checked. With an empty string, the wheels take the now-plus-one-hour
		// statics and the checkbox keeps its layout state.
		DataTextRecord selectedItem = DataTextListActivity.selectedItem;
		if(!selectedItem.getAlarmClockTime().equals("")){
			String alarmDate[]=selectedItem.getAlarmClockTime().split("/");
			for(int i=0;i<alarmDate.length;i++){
			Log.i("i", alarmDate[i]);
			}
			int yearTemp=Integer.parseInt(alarmDate[0]);
			int monthTemp=Integer.parseInt(alarmDate[1]);
			int dayTemp=Integer.parseInt(alarmDate[2]);
			
			yearWheel.setCurrentItem(yearTemp - 2012);
			monthWheel.setCurrentItem(monthTemp - 1);
			dayWheel.setCurrentItem(dayTemp - 1);
			
			alarmCheckBox.setChecked(true);
		}else{
			// loadAlarmSetting的日期：当前时间后一小时
			yearWheel.setCurrentItem(year - 2012);
			monthWheel.setCurrentItem(month - 1);
			dayWheel.setCurrentItem(day - 1);
		}
	}

	/**
	 * Builds a non-cancelable picker, so the back key does not close it, with two cyclic wheels
	 * preset to the current time rather than to the stored hour and minute.
	 */
	protected void showTimePickerDialog() {
		// 建造闹钟选择的dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setGravity(Gravity.CENTER);
		LayoutParams flp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		l.setLayoutParams(flp);
		l.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.time_picker_bg));
		hourWheel = new WheelView(context);
		minuteWheel = new WheelView(context);
		l.addView(hourWheel);
		l.addView(minuteWheel);

		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setLabel("时");
		hourWheel.setCyclic(true);

		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		minuteWheel.setLabel("分");
		minuteWheel.setCyclic(true);

		resetTimeToNow();

		builder.setView(l);
		builder.setPositiveButton("确定", new EditAlarmOkListener(this));
		builder.setNegativeButton("取消", new EditAlarmCancelListener(this));
		builder.create().show();
		WheelScrollListener listener = new EditAlarmTimeListener(this);
		hourWheel.addScrollingListener(listener);
		minuteWheel.addScrollingListener(listener);
	}

	/**
	 *读取保存的闹钟时间
	 */
	public void loadAlarmSetting(){
		// The alarm string must be empty or hold at least five numeric slash-separated fields, or
		// parseInt or the array index throws; e.g. "2024/02/29/07/30" sets 2024, 2, 29, 7 and 30.
		DataTextRecord selectedItem = DataTextListActivity.selectedItem;
		if(!selectedItem.getAlarmClockTime().equals("")){
			
			String alarmDate[]=selectedItem.getAlarmClockTime().split("/");
			for(int i=0;i<alarmDate.length;i++){
			Log.i("i", alarmDate[i]);
			}
			// 进入dialog前的时间设置为保存的闹钟时间
			year = Integer.parseInt(alarmDate[0]);
			month = Integer.parseInt(alarmDate[1]);
			day = Integer.parseInt(alarmDate[2]);
			hour= Integer.parseInt(alarmDate[3]);
			minute= Integer.parseInt(alarmDate[4]);
		}else{
			// 进入dialog后的时间设置为当前手机的时间
			Calendar rightNow = Calendar.getInstance();
			// As in AddAlarmDialog, the default is one hour past now, at 23:xx 00:xx of the next day.
			rightNow.add(Calendar.HOUR_OF_DAY, 1);
			year = rightNow.get(Calendar.YEAR);
			month = rightNow.get(Calendar.MONTH) + 1;
			day = rightNow.get(Calendar.DAY_OF_MONTH);
			hour=rightNow.get(Calendar.HOUR_OF_DAY);
			minute=rightNow.get(Calendar.MINUTE);
		}
	}

	/**
	 * Runs when this dialog is cancelled, e.g. by the back key, and needs onCreate to have run. It
	 * stores the date wheels and checkbox state in the statics, then writes either the no-alarm
	 * text or a yyyy/MM/dd and HH:mm summary to EditDataTextActivity.alarmTimeView.
	 */
	@Override
	public void cancel() {
		
		day=dayWheel.getCurrentItem()+1;
		year=yearWheel.getCurrentItem()+2012;
		month=monthWheel.getCurrentItem()+1;
		//获得checkbox的当前状态
		alarmSet=alarmCheckBox.isChecked();
		Log.i("btnSetAlarmTime", alarmSet+ "");
		
		//未设置checkbox状态
		if(alarmSet==false){
			EditDataTextActivity.alarmTimeView.setText("暂无闹钟");
		}else{
			//设置时间显示的格式
			DecimalFormat dfs = new DecimalFormat("00");  
			String time =year+ "/" + dfs.format(month)+ "/"+ dfs.format(day)+ "\n"+ dfs.format(hour)+ ":" + dfs.format(minute);  
			EditDataTextActivity.alarmTimeView.setText(time);
		}
		
		super.cancel();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setalarmtime);

		loadAlarmSetting();

		yearWheel = (WheelView) findViewById(R.id.viewYear);
		yearWheel.setAdapter(new NumericWheelAdapter(2012, 2112));
		yearWheel.setLabel("年");

		monthWheel = (WheelView) findViewById(R.id.viewMonth);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);

		dayWheel = (WheelView) findViewById(R.id.viewDay);
		// Uses the statics loadAlarmSetting just filled, so the record's month sets the range,
		// e.g. 2024/2 gives 1 to 29.
		dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysInMonth(year, month)));
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);

		timeView = (TextView) findViewById(R.id.viewTime);
		timeView.setOnClickListener(new EditAlarmClickListener(this));

		DecimalFormat dfs = new DecimalFormat("00");
		timeView.setText(dfs.format(hour)+":"+dfs.format(minute) );

		// 闹钟checkbox
		alarmCheckBox = (CheckBox) findViewById(R.id.btnSetAlarmTime);
		// Same listener as the time text; the checkbox id matches no case, so a click only toggles
		// it.
		alarmCheckBox.setOnClickListener(new EditAlarmClickListener(this));

		// 选择时间改变监听设置
		WheelScrollListener listener=new EditAlarmDateListener(this);
		// One listener serves the three date wheels; the wheels and the checkbox must exist before
		// restoreSavedDate runs below.
		yearWheel.addScrollingListener(listener);
		monthWheel.addScrollingListener(listener);
		dayWheel.addScrollingListener(listener);

		// 还原保存的日期
		restoreSavedDate();
	}

}
