/*
 * Stand-in for the speech SDK's synthesizer dialog (stubs/): not the SDK's dialog, whose cloud
 * voice and speaker can't be had here. show() "speaks": below the configured tip and link it
 * shows the voice settings (android.R.id.summary) and the text (android.R.id.message), logs both
 * (tag SynthesizerDialog), and posts the end on the main looper: the dialog closes and the
 * listener gets onEnd(null), so a reader chaining over segments goes on from there. Cancelled
 * before that, the listener gets onEnd with an error instead.
 */
package com.iflytek.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.iflytek.speech.SpeechError;

public class SynthesizerDialog extends ConfigDialog
{
	private static final String TAG = "SynthesizerDialog";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView settingsView;
	private final TextView textView;
	private SynthesizerDialogListener listener = null;
	private String text = "";
	private String textParams = "";
	private String backgroundSound = "0";
	private String voiceName = "";
	private int volume = 50;

	private final Runnable end = new Runnable() {
		@Override
		public void run()
		{
			dismiss();
			if (listener != null)
			{
				listener.onEnd(null);
			}
		}
	};

	public SynthesizerDialog(Context context, String params)
	{
		super(context, params, 1);
		settingsView = new TextView(context);
		settingsView.setId(android.R.id.summary);
		textView = new TextView(context);
		textView.setId(android.R.id.message);
		body.addView(settingsView);
		body.addView(textView);
	}

	public void setListener(SynthesizerDialogListener listener)
	{
		this.listener = listener;
	}

	public void setText(String text, String params)
	{
		this.text = text;
		this.textParams = params;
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

	@Override
	public void show()
	{
		String settings = "voice=" + voiceName + ",volume=" + volume + ",background="
				+ backgroundSound + "," + textParams;
		settingsView.setText(settings);
		textView.setText(text);
		Log.i(TAG, settings + ": " + text);
		super.show();
		handler.removeCallbacks(end);
		handler.post(end);
	}

	@Override
	void cancelled()
	{
		handler.removeCallbacks(end);
		if (listener != null)
		{
			listener.onEnd(new SpeechError(20017, "cancelled"));
		}
	}
}
