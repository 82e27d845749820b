/*
 * Chains segment playback for the synthesizer dialog: after an error-free end of one segment of a
 * long text, it advances segmentIndex and plays the next segment.
 */
package com.rallerel.chunyan.DataText;

import com.iflytek.speech.SpeechError;
import com.iflytek.ui.SynthesizerDialogListener;

final class DialogEndListener implements SynthesizerDialogListener {

	final ReadDataTextActivity activity;

	DialogEndListener(ReadDataTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEnd(SpeechError error) {

		if (error == null) {
			if (!activity.multiSegment) {
				return;
			}
			// Stops after the last segment: with 3 segments and segmentIndex 2, 3 > 2, so nothing
			// more plays.
			if (activity.segmentIndex + 1 > activity.segments.size() - 1) {
				return;
			}
			activity.segmentIndex = activity.segmentIndex + 1;

			activity.playWithDialog(activity.segments
					.get(activity.segmentIndex)
					.toString());

		}
	}
}
