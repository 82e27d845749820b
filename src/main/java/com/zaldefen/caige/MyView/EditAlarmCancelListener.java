/*
 * Handles the edit time picker's Cancel button: it copies the hour and minute wheels into
 * EditAlarmDialog's statics, then cancels only the picker dialog.
 */
package com.zaldefen.caige.MyView;

import android.content.DialogInterface;

class EditAlarmCancelListener implements android.content.DialogInterface.OnClickListener
{

    final EditAlarmDialog dialog;

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
    	 //点击取消之后保存的时间
    	EditAlarmDialog.hour=dialog.hourWheel.getCurrentItem();
        EditAlarmDialog.minute=dialog.minuteWheel.getCurrentItem();
        dialogInterface.cancel();
    }

    EditAlarmCancelListener(EditAlarmDialog dialog)
    {
        this.dialog = dialog;
    }
}
