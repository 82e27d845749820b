/*
 * Routes clicks inside AddAlarmDialog; only the viewTime text opens the hour and minute picker,
 * and any other view id, the checkbox's included, does nothing.
 */
package com.zaldefen.caige.MyView;

import android.view.View;

import com.rallerel.chunyan.newpagDataText.R;

final class AddAlarmClickListener implements View.OnClickListener {

	final AddAlarmDialog dialog;

	AddAlarmClickListener(AddAlarmDialog dialog) {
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
