/*
 * Preference change listener that accepts every new value by returning true, letting the
 * preference store it unchanged.
 */
package com.rallerel.chunyan.DataText;

import android.preference.Preference;

/**
 * checkbox的监听器,接受所有修改
 */
class SetUpPreferenceListener implements 
Preference.OnPreferenceChangeListener {

	final SetUp setUpActivity;
	
	SetUpPreferenceListener(SetUp setUpActivity) {
		this.setUpActivity = setUpActivity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
    	return true;
	}

}
