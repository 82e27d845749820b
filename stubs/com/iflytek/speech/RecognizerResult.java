/*
 * Stand-in for the speech SDK's recognition result (stubs/): not the SDK's own class, which can't
 * be had here. The stand-in recognizer dialog puts the words typed in its text field into `text`.
 */
package com.iflytek.speech;

public class RecognizerResult
{
	/** 识别出的文字。 */
	public String text;

	public RecognizerResult(String text)
	{
		this.text = text;
	}
}
