/*
 * Stand-in for the speech SDK's settings (stubs/): not the SDK's own class, which can't be had
 * here. Only the recording sample rate the screens choose for the recognizer dialog.
 */
package com.iflytek.speech;

public class SpeechConfig
{
	/** 录音采样率。 */
	public enum RATE
	{
		rate16k(16000);

		/** 每秒采样数。 */
		public final int value;

		RATE(int value)
		{
			this.value = value;
		}
	}
}
