package com.rallerel.chunyan.DataText;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zaldefen.caige.db.TextDao;
import com.zaldefen.caige.model.DataTextRecord;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class AlarmClockService extends Service {
	
	private Context context;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate(){
		Log.i("AlarmClockService", "onCreate()");
		context=this;
		super.onCreate();
		
	}
	
	@Override
	public void onDestroy() {
		Log.i("AlarmClockService", "onDestroy()");
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("AlarmClockService", "onStart()");
		
		//启动闹钟
		Intent intents = new Intent("ELITOR_CLOCK");
		// A fixed request code of 0 and the same action give the same PendingIntent each time, so
		// every am.set replaces the alarm set before it.
		PendingIntent pi = PendingIntent.getBroadcast(AlarmClockService.this, 0, intents, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		
		TextDao textdao=new TextDao(AlarmClockService.this);
		List<DataTextRecord> texts=textdao.getAllTexts();
		// All five mytext stay 0 unless a future alarm is found below, and that all-zero state is
		// what later skips the scheduling step.
		int year = 0, month=0, day=0, hour=0, minute=0;
		if(texts!=null)
		{
			        // Alarm times are stored as "year/MM/dd/HH/mm" with two-digit mytext, for
			        // example month 3 as "03". The current time is built the same way so that a
			        // plain string compareTo orders them in time.
			        DecimalFormat df = new DecimalFormat("00");
		            Calendar	   c = Calendar.getInstance();
			        int			   nYear = c.get(Calendar.YEAR);         //获取当前的年
			        int			   nMonth = c.get(Calendar.MONTH) + 1;  //获取当前的月，因为月从0开始编号，所以要加1.
			        int			   nDay = c.get(Calendar.DAY_OF_MONTH);  //获取当前的天
			        int            nHour = c.get(Calendar.HOUR_OF_DAY);
			        int            nMinute = c.get(Calendar.MINUTE);
			        String         currentDateTime = nYear+"/"+df.format(nMonth)+"/"+df.format(nDay)+"/"+df.format(nHour)+"/"+df.format(nMinute);
			          
			          int i;
			          // Stops at the first entry in list order whose time is later than now; the
			          // list is ordered by alarm time, so this is the earliest future alarm. An
			          // empty string means the entry has no alarm.
			          for(i=0;i<texts.size();i++)
			          {
				          Log.i("zhao"+i, texts.get(i).getAlarmClockTime()+texts.get(i).getData());
				          String currentTime=texts.get(i).getAlarmClockTime();
				          Log.i("currentDateTime", currentTime);
				          if(!currentTime.equals("")&&(currentDateTime.compareTo(currentTime)<0))
				          {
				        	  Log.i("i="+i, currentTime);
				        	  break;
				          }
			          }
			          // no future alarm found: fall back to the first entry
			          if(i>=texts.size())
			          {
			        	  i=0;
			          }
			          
			          // Repeats the future-time test, because after the fallback to index 0 that
			          // entry may be empty or already past, and it must not be scheduled.
			          if(texts.size()>0&&!(texts.get(i).getAlarmClockTime().equals(""))&&(currentDateTime.compareTo(texts.get(i).getAlarmClockTime())<0))
			          {
			          
				          String temp=texts.get(i).getAlarmClockTime();
				          String[] mytext=temp.split("/");
				          for(int j=0;j<mytext.length;j++)
				          {
				        	  Log.i("i", mytext[j]);
				          }
				          year=Integer.parseInt(mytext[0]);
				          month=Integer.parseInt(mytext[1]);
				          day=Integer.parseInt(mytext[2]);
				          hour=Integer.parseInt(mytext[3]);
				          minute=Integer.parseInt(mytext[4]);
				          // Marks this entry's owner and key with "1", so other code can find
				          // which note the alarm belongs to.
				          textdao.updateCurrentUser(texts.get(i).getName(),texts.get(i).getData(),"1");
				          Log.i("printCurrentUser", texts.get(i).getName()+"******************"+texts.get(i).getData());
			          }
		}
		else
		{
			Log.i("KKKKKKKKKKKKKKKKKKKKKKKKKKKKKK", "cao");
		}
        Calendar calendar = Calendar.getInstance();  
		calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);  
        calendar.set(Calendar.DAY_OF_MONTH,day);  
        calendar.set(Calendar.HOUR_OF_DAY, hour);  
        calendar.set(Calendar.MINUTE,minute);  
        calendar.set(Calendar.SECOND,0);  
        calendar.set(Calendar.MILLISECOND, 0);
        // Skips am.set when no future alarm was found, so the all-zero Calendar is never
        // scheduled.
        if(!(year==0&&month==0)||!(hour==0&day==0)||!(minute==0))
        {
        Log.i("fasjkfhsjkdahfjksdahfjk", year+"/"+month+"/"+day+"/"+hour+"/"+minute);
	    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
	    
        }
	    Log.i("Time", ""+calendar.getTimeInMillis());
		super.onStart(intent, startId);
	}

}
