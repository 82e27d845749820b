/*
 * Receives speech recognition results and appends their joined text to the field last recorded by
 * TitleContentFocusListener.
 */
package com.rallerel.chunyan.DataText;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

// 编辑界面的语音识别监听器
final class VoiceResultListener implements RecognizerDialogListener {

	final EditDataTextActivity activity;

	VoiceResultListener(EditDataTextActivity activity) {
		this.activity = activity;
	}

	public void onEnd(SpeechError error) {
	}

	/**
	 * Each batch's texts are joined in order and appended in one call; isLast is not checked, so
	 * every batch, not only the last, lands in the field.
	 */
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		StringBuilder recognizeResults = new StringBuilder();

		for (RecognizerResult result : results) {
			recognizeResults.append(result.text);
		}
		EditDataTextActivity.focusedEdit.append(recognizeResults);// 语音识别的结果追加到获得焦点的输入框
	}

}
