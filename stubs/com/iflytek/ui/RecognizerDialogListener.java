/*
 * Stand-in for the speech SDK's recognizer listener (stubs/): not the SDK's own interface, which
 * can't be had here. RecognizerDialog calls onResults with the words, then onEnd.
 */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener
{
	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);
}
