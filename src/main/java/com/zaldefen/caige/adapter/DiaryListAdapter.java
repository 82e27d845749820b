/*
 * Fills the diary list: the row count comes from keys, and each row's record is re-read through
 * TextDao.findText using its key. A row shows the title, alarm time and key, and switches the
 * clock icon while the alarm lies ahead. It animates the clock of the row whose owner and key
 * match getCurrentUser, keeping that clock in animatedView for RepeatAnimationListener to restart.
 */
package com.zaldefen.caige.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.model.DataTextRecord;
import com.zaldefen.caige.db.TextDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日记列表数据填充adapter
 */
public class DiaryListAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private int layoutId;
    private List data;

    /**
     * keys drives getCount and the record lookup in getView, so its size sets the row count.
     */
    List keys = new ArrayList();  //主键
    /**
     * Shared with RepeatAnimationListener and reassigned on every bind of a matching row, so only
     * the latest such clock is restarted.
     */
    ImageView animatedView; //闹钟
    List items = new ArrayList();





    public DiaryListAdapter(Context context, List data,List keys,List items, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.keys = keys;
        this.items  =items;
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);   //填充器

    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return  position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        // A new row is inflated on each call, so the clock background and animation start from the
        // layout defaults for every position.
        view = inflater.inflate(layoutId, null);
        TextDao textDao = new TextDao(context);
        DataTextRecord record = textDao.findText((String)keys.get(position));

        // A key with no record yields the bare inflated row showing the layout's default texts.
        if(record !=null){
            TextView titleView = (TextView) view.findViewById(R.id.textTitle);
            TextView time = (TextView) view.findViewById(R.id.textClock);
            ImageView clock = (ImageView)view.findViewById(R.id.setting_list_item_arrow);
            String title = record.getTitle();
            String alarmTime = record.getAlarmClockTime();
            String key = record.getData();
            String owner = record.getName();

            String[] userInfo = textDao.getCurrentUser("2");
            if(!alarmTime.equals("")){
                DecimalFormat df = new DecimalFormat("00");
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH)+1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                // Builds year/MM/dd/HH/mm with two-digit fields so that plain string comparison
                // follows time order; for example, month 3 becomes 03 and sorts before 10. The
                // stored alarm time must use the same layout for compareTo to be meaningful.
                String nowTime = year+"/"+df.format(month)+"/"+df.format(day)+"/"+df.format(hour)+"/"+df.format(min);
                int i  = nowTime.compareTo(record.getAlarmClockTime());  //比较当前时间与闹钟时间
                // A negative result means the current time sorts before the alarm, so the alarm
                // has not passed yet and the clock switches to clockbg.
                if(i<0){
                    clock.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.clockbg));
                }
            }
            //与当前记录一致时显示闹钟动画
            if(owner.equals(userInfo[0]) && key.equals(userInfo[1])){
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.loadinganim);
                animatedView = clock;
                clock.setBackgroundResource(R.drawable.redclock);
                clock.setAnimation(anim);
                anim.setAnimationListener(new RepeatAnimationListener(this));


            }
            titleView.setText(title);
            time.setText(alarmTime);
            TextView keyView =(TextView) view.findViewById(R.id.textData);
            keyView.setText(record.getData());
        }
        return view;
    }

    /**
     * 判断是否可用
     */
    @Override
    public boolean isEnabled(int position) {

        return super.isEnabled(position);
    }

}
