/*
 * Stand-in for the speech SDK's recognizer dialog (stubs/): not the SDK's dialog, whose
 * microphone and cloud recognizer can't be had here. Below the configured tip and link it shows a
 * text field (android.R.id.edit) for the words that would be spoken and an OK button
 * (android.R.id.button1). OK closes the dialog and hands the words to the listener as one result
 * (onResults, then onEnd(null)); with nothing written, or when cancelled, the listener gets only
 * onEnd with an error. Engine and sample rate are logged (tag RecognizerDialog).
 */
package com.iflytek.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog extends ConfigDialog
{
	private static final String TAG = "RecognizerDialog";

	private final EditText words;
	private RecognizerDialogListener listener = null;
	private String engine = "";
	private SpeechConfig.RATE rate = SpeechConfig.RATE.rate16k;

	public RecognizerDialog(Context context, String params)
	{
		super(context, params, 0);
		words = new EditText(context);
		words.setId(android.R.id.edit);
		Button ok = new Button(context);
		ok.setId(android.R.id.button1);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		body.addView(words);
		body.addView(ok);
	}

	public void setListener(RecognizerDialogListener listener)
	{
		this.listener = listener;
	}

	public void setEngine(String engine, String params, String grammar)
	{
		this.engine = engine;
	}

	public void setSampleRate(SpeechConfig.RATE rate)
	{
		this.rate = rate;
	}

	@Override
	public void show()
	{
		words.setText("");
		Log.i(TAG, "engine=" + engine + ",rate=" + rate.value);
		super.show();
	}

	private void finish()
	{
		String text = words.getText().toString();
		dismiss();
		if (listener == null)
		{
			return;
		}
		if (text.length() == 0)
		{
			listener.onEnd(new SpeechError(10118, "no speech"));
			return;
		}
		ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
		results.add(new RecognizerResult(text));
		listener.onResults(results, true);
		listener.onEnd(null);
	}

	@Override
	void cancelled()
	{
		if (listener != null)
		{
			listener.onEnd(new SpeechError(20017, "cancelled"));
		}
	}
}
