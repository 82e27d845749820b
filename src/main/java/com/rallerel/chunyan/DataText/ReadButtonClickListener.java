/*
 * One handler serves the four buttons of ReadDataTextActivity and picks the action by view id:
 * edit, read aloud, delete or show help. Reading aloud sets the activity's segment state, then
 * starts either the synthesizer dialog or the headless player, whose end listeners carry on with
 * later segments.
 */
package com.rallerel.chunyan.DataText;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rallerel.chunyan.newpagDataText.R;

final class ReadButtonClickListener implements android.view.View.OnClickListener
{
	final ReadDataTextActivity activity;

	ReadButtonClickListener(ReadDataTextActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btnEditDataText:
			// The reading screen is finished before the editor starts, so it is closed rather than
			// left beneath the editor.
			activity.finish();
			Intent i = new Intent(activity, EditDataTextActivity.class);

			activity.startActivity(i);

			break;
		case R.id.btnVoiceRead:
			// Every press restarts at the first segment. Texts of up to 500 characters play as one
			// piece; a 1200-character text is cut into pieces of 500, 500 and 200.
			activity.segmentIndex = 0;
			if (activity.currentText != null)
			{
				if (activity.currentText.getContent().length() <= 500)
				{
					activity.multiSegment = false;
				} 
				else
				{
					activity.multiSegment = true;
					activity.splitText(activity.currentText.getContent(), 500);
				}
				// The display-dialog setting, true when never set, chooses the synthesizer dialog;
				// otherwise the headless player runs and a toast asks the user to wait.
				if (activity.preferences.getBoolean(activity.getString
						(R.string.key_set_displayDialog), true))
				{
					if (activity.multiSegment)
					{
						activity.playWithDialog(activity.segments.get
								(activity.segmentIndex).toString());
					} 
					else
					{
						activity.playWithDialog(activity.currentText.getContent());
					}
				} 
				else
				{
					if (activity.multiSegment)
					{
						activity.playWithPlayer(activity.segments.get
								(activity.segmentIndex).toString());
					} 
					else
					{
						activity.playWithPlayer(activity.currentText.getContent()
								.toString());
					}
					Toast.makeText(activity, "亲,开始播放了,请稍等几秒。",Toast.LENGTH_LONG)
							.show();
				}
			}

			break;
		case R.id.btnDeleteDataText:
			activity.confirmDelete();
			break;
		case R.id.btnHowUse2:

			Intent i2 = new Intent(activity.context, HowToUseDialog2.class);

			activity.startActivity(i2);
			break;
		}
	}
}
