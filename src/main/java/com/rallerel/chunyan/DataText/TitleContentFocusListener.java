/*
 * Records whichever EditText last gained focus in a static field of the editor, which
 * VoiceResultListener appends recognized speech to; losing focus leaves the field unchanged.
 */
package com.rallerel.chunyan.DataText;

import android.view.View;
import android.widget.EditText;

/**
 * 获得焦点的输入框成为语音输入的目标
 */
final class TitleContentFocusListener implements View.OnFocusChangeListener {

	final EditDataTextActivity activity;

	TitleContentFocusListener(EditDataTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			EditDataTextActivity.focusedEdit = (EditText) v;
		}
	}
}
