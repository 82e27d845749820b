/*
 * Preference screen for the speech settings, inflated from R.xml.preference; PreferenceActivity
 * stores the values in the default shared preferences, which ReadDataTextActivity reads before
 * each playback.
 */
package com.rallerel.chunyan.DataText;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.ActivityManegement.MyApplication;

/**
 * 语音设置页
 * 
 */
public class SetUp extends PreferenceActivity
{

	Context context = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The window feature is requested before super.onCreate and before any content is added,
		// as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
		MyApplication.getInstance().addActivity(this);
		context = this;
		// The voice-name key must name a ListPreference in that XML, or the cast or the listener
		// call fails; SetUpPreferenceListener is then called on each change of voice.
		ListPreference voicePreference = (ListPreference) findPreference(getResources()
				.getString(R.string.key_set_vioceName));
		voicePreference.setOnPreferenceChangeListener(new SetUpPreferenceListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
