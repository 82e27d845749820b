/*
 * Handles the time picker's Cancel button: it still copies the hour and minute wheels into
 * AddAlarmDialog's static fields, then cancels only the picker dialog.
 */
package com.zaldefen.caige.MyView;

import android.content.DialogInterface;

class AddAlarmCancelListener implements android.content.DialogInterface.OnClickListener
{

    final AddAlarmDialog dialog;

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
    	 //点击取消之后保存的时间
    	AddAlarmDialog.hour=dialog.hourWheel.getCurrentItem();
        AddAlarmDialog.minute=dialog.minuteWheel.getCurrentItem();
        dialogInterface.cancel();
    }

    AddAlarmCancelListener(AddAlarmDialog dialog)
    {
        this.dialog = dialog;
    }
}
