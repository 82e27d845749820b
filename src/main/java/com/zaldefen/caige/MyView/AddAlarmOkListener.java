/*
 * Handles the time picker's OK button: it stores the chosen hour and minute in AddAlarmDialog's
 * statics, shows them as HH:mm in the dialog's time text and starts AlarmClockService. The date
 * statics are refreshed only by AddAlarmDialog.cancel(), so here they still hold earlier values.
 */
package com.zaldefen.caige.MyView;

import android.content.DialogInterface;
import android.content.Intent;

import com.rallerel.chunyan.DataText.AlarmClockService;

import java.text.DecimalFormat;

class AddAlarmOkListener implements android.content.DialogInterface.OnClickListener
{

    final AddAlarmDialog dialog;

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        AddAlarmDialog.hour=dialog.hourWheel.getCurrentItem();
        AddAlarmDialog.minute=dialog.minuteWheel.getCurrentItem();
        
         //设置时间显示的格式
        DecimalFormat dfs = new DecimalFormat("00");
        String time = dfs.format(dialog.hourWheel.getCurrentItem()) + ":"+dfs.format(dialog.minuteWheel.getCurrentItem()) ;  
        dialog.timeView.setText(time);
        
        Intent intent = new Intent(dialog.context,AlarmClockService.class);
		dialog.context.startService(intent);
    }

    AddAlarmOkListener(AddAlarmDialog dialog)
    {
        this.dialog = dialog;
    }
}
