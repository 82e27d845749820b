/*
 * Routes clicks inside EditAlarmDialog; only the viewTime text opens the time picker, and other
 * ids, the checkbox's included, do nothing.
 */
package com.zaldefen.caige.MyView;

import android.view.View;

import com.rallerel.chunyan.newpagDataText.R;

final class EditAlarmClickListener implements View.OnClickListener {

	final EditAlarmDialog dialog;

	EditAlarmClickListener(EditAlarmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.viewTime:
			dialog.showTimePickerDialog();
			break;
			
		}
	}
}
