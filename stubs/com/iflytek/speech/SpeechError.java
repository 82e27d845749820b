/*
 * Stand-in for the speech SDK's error (stubs/): not the SDK's own class, which can't be had here.
 * The stand-in dialogs, player and download report it to onEnd when a step fails or is cancelled.
 */
package com.iflytek.speech;

public class SpeechError
{
	private final int code;
	private final String description;

	public SpeechError(int code, String description)
	{
		this.code = code;
		this.description = description;
	}

	@Override
	public String toString()
	{
		return "SpeechError " + code + ": " + description;
	}
}
