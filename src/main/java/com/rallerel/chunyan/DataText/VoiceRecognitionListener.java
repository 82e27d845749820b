/*
 * Receives speech recognizer dialog results, joins the text of every result in the batch in order,
 * and appends it to the static AddNewDataTextActivity.currentEdit, the field chosen by
 * AddDataTextClickListener. Each call appends whether or not isLast is set, and onEnd ignores any
 * error.
 */
package com.rallerel.chunyan.DataText;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

// 讯飞语音识别的监听器
final class VoiceRecognitionListener implements RecognizerDialogListener {

	final AddNewDataTextActivity activity;

	VoiceRecognitionListener(AddNewDataTextActivity activity) {
		this.activity = activity;
	}

	public void onEnd(SpeechError error) {
	}

	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		StringBuilder recognizeResults = new StringBuilder();

		for (RecognizerResult result : results) {
			String readText = result.text;
			recognizeResults.append(readText);// 在builder后追加结果
		}
		AddNewDataTextActivity.currentEdit.append(recognizeResults);// 语音识别的结果追加到后面
	}

}
