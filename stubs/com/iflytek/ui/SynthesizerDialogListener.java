/*
 * Stand-in for the speech SDK's synthesizer dialog listener (stubs/): not the SDK's own
 * interface, which can't be had here. SynthesizerDialog calls onEnd when the text is spoken
 * (null) or the dialog was cancelled (an error).
 */
package com.iflytek.ui;

import com.iflytek.speech.SpeechError;

public interface SynthesizerDialogListener
{
	void onEnd(SpeechError error);
}
