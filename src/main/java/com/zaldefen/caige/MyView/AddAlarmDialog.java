/*
 * Shows the alarm date dialog for a new record: year, month and day wheels from the layout, a time
 * text that opens a separate hour and minute picker, and an alarm checkbox. The chosen alarm time
 * lives in static fields shared with the listener classes. onCreate seeds them with now plus one
 * hour, and the picker's OK and Cancel listeners write hour and minute. cancel() writes the date
 * and checkbox state and shows the summary on AddNewDataTextActivity, and formatAlarmTime renders
 * the statics.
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

import com.rallerel.chunyan.DataText.AddNewDataTextActivity;
import com.rallerel.chunyan.newpagDataText.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class AddAlarmDialog extends Dialog {
	
	private CheckBox alarmCheckBox;
	/**存放是否设置了闹钟的数据*/
	public static boolean alarmSet = false;

	/**
	 * Static, so every instance and the listeners share one alarm time; loadCurrentTime overwrites
	 * these initial values before the wheels are built.
	 */
	public static int year = 12;
	public static int month = 1;
	public static int day = 1;
	public static int hour=0;
	public static int minute=0;

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;

	TextView timeView;
	/**
	 * Null until showTimePickerDialog runs, and replaced by new wheels on each call, so
	 * resetTimeToNow and the OK and Cancel listeners depend on that call.
	 */
	WheelView hourWheel;
	WheelView minuteWheel;

	boolean updating = false;
	boolean scrolling = false;
	Context context;

	public AddAlarmDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}

	/**
	 * Index 0 is a placeholder so months 1 to 12 index directly; February gains a day by the
	 * Gregorian rule, e.g. 2024 and 2000 give 29, 2100 gives 28.
	 */
	final int getDaysInMonth(int year, int month) {
		int days[];
		days = new int[] { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
			++days[2];
		}
		return days[month];
	}

	/**
	 * Renders the statics as year/MM/dd/HH/mm with two-digit padding, e.g. 2024/03/05/07/09, the
	 * same five-field layout EditAlarmDialog splits.
	 */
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

	/**
	 * The locals shadow the static hour and minute, so only the picker wheels move; their adapters
	 * start at 0, so each value is its item index.
	 */
	final void resetTimeToNow() {
		Calendar rightNow = Calendar.getInstance();
		int hour = rightNow.get(Calendar.HOUR_OF_DAY) ;
		int minute = rightNow.get(Calendar.MINUTE);

		hourWheel.setCurrentItem(hour);
		minuteWheel.setCurrentItem(minute);
	}
	
	/**
	 * 获取当前时间
	 */
	private void loadCurrentTime() {
		Calendar rightNow = Calendar.getInstance();
		// The default is one hour past now; at 23:xx this is 00:xx of the next day.
		rightNow.add(Calendar.HOUR_OF_DAY, 1);
		// Calendar.MONTH is zero-based, hence the + 1; e.g. 2024-12-31 23:30 gives year 2025,
		// month 1, day 1, hour 0, minute 30.
		year = rightNow.get(Calendar.YEAR);
		month = rightNow.get(Calendar.MONTH) + 1;
		day = rightNow.get(Calendar.DAY_OF_MONTH);
		hour=rightNow.get(Calendar.HOUR_OF_DAY);
		minute=rightNow.get(Calendar.MINUTE);
	}

	

	protected void showTimePickerDialog() {
		// 建造闹钟选择的dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so the back key does not close the picker; it closes through its two
		// buttons.
		builder.setCancelable(false);
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setGravity(Gravity.CENTER);
		LayoutParams flp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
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
		builder.setPositiveButton("确定", new AddAlarmOkListener(this));
		builder.setNegativeButton("取消", new AddAlarmCancelListener(this));
		builder.create().show();
		WheelScrollListener listener=new AddAlarmTimeListener(this);
		hourWheel.addScrollingListener(listener);
		minuteWheel.addScrollingListener(listener);
		
	}

	/**
	 * Runs when this dialog is cancelled, e.g. by the back key, and needs onCreate to have built
	 * the wheels and checkbox. The date wheels go back into the statics, and the summary joins
	 * them with the stored hour and minute, e.g. 2024/03/05 then 07:09 on a second line.
	 */
	@Override
	public void cancel() {
		
		day=dayWheel.getCurrentItem()+1;
		year=yearWheel.getCurrentItem()+2012;
		month=monthWheel.getCurrentItem()+1;
		//获得checkbox的当前状态
		alarmSet=alarmCheckBox.isChecked();
		Log.i("btnSetAlarmTime", alarmSet+ "");
		
		if(alarmSet==false){
			AddNewDataTextActivity.clockTimeText.setText("暂无闹钟");
		}else{
			DecimalFormat dfs = new DecimalFormat("00");  
			String time =year+ "/" + dfs.format(month)+ "/"+ dfs.format(day)+ "\n"+ dfs.format(hour)+ ":" + dfs.format(minute);  
			AddNewDataTextActivity.clockTimeText.setText(time);
		}
		super.cancel();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setalarmtime);

		// 进入dialog后的时间设置为当前手机的时间
		loadCurrentTime();

		// 设置年选择滚轮
		yearWheel = (WheelView) findViewById(R.id.viewYear);
		yearWheel.setAdapter(new NumericWheelAdapter(2012, 2112));
		yearWheel.setLabel("年");

		// 设置月选择滚轮
		monthWheel = (WheelView) findViewById(R.id.viewMonth);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);

		dayWheel = (WheelView) findViewById(R.id.viewDay);
		// Reads the statics, so loadCurrentTime must run before this for the day range to match
		// the default month.
		dayWheel.setAdapter(new NumericWheelAdapter(1, getDaysInMonth(year, month)));
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);

		// 点击之后可进入设置闹钟时间的dialog

		timeView = (TextView) findViewById(R.id.viewTime);
		timeView.setOnClickListener(new AddAlarmClickListener(this));

		DecimalFormat dfs = new DecimalFormat("00");
		timeView.setText(dfs.format(hour)+":"+dfs.format(minute) );

		// 闹钟checkbox

		alarmCheckBox = (CheckBox) findViewById(R.id.btnSetAlarmTime);
		// The checkbox shares the click listener, but its id matches no case, so a click only
		// toggles it.
		alarmCheckBox.setOnClickListener(new AddAlarmClickListener(this));

		// 选择时间改变监听设置
		WheelScrollListener listener=new AddAlarmDateListener(this);
		yearWheel.addScrollingListener(listener);
		monthWheel.addScrollingListener(listener);
		dayWheel.addScrollingListener(listener);

		//自动为当前时间后一小时的日期
		yearWheel.setCurrentItem(year - 2012);
		monthWheel.setCurrentItem(month - 1);
		dayWheel.setCurrentItem(day - 1);
	}

}
