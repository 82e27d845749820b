/*
 * Shows the usage help layout as an activity without a title bar; the title feature must be
 * requested before setContentView.
 */
package com.rallerel.chunyan.DataText;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.rallerel.chunyan.newpagDataText.R;

/**
 * 使用说明界面：说明各按钮的用法
 */
public class HowToUseDialog2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.howtouse);
	}
}
