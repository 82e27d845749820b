/*
 * Stand-in for the speech SDK's synthesizer player (stubs/): not the SDK's player, whose cloud
 * voice and speaker can't be had here. playText "speaks" by logging (tag SynthesizerPlayer) the
 * text with the voice settings it was given, then, posted on the main looper, calls the
 * listener's onPlayBegin and onEnd(null), so a reader chaining over segments goes on from there.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SynthesizerPlayer
{
	private static final String TAG = "SynthesizerPlayer";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String backgroundSound = "0";
	private String voiceName = "";
	private int volume = 50;

	private SynthesizerPlayer(String params)
	{
		b_2.a(params);
	}

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params)
	{
		return new SynthesizerPlayer(params);
	}

	public void setBackgroundSound(String sound)
	{
		backgroundSound = sound;
	}

	public void setVoiceName(String name)
	{
		voiceName = name;
	}

	public void setVolume(int volume)
	{
		this.volume = volume;
	}

	public void playText(String text, String params, final SynthesizerPlayerListener listener)
	{
		Log.i(TAG, "voice=" + voiceName + ",volume=" + volume + ",background=" + backgroundSound
				+ "," + params + ": " + text);
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				listener.onPlayBegin();
				listener.onEnd(null);
			}
		});
	}
}
