/*
 * On a playback error the player is released; returning false tells MediaPlayer the error was not
 * handled, so the completion callback also runs.
 */
package com.rallerel.chunyan.DataText;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

class VoiceErrorListener implements OnErrorListener {
	final SensorVoiceListener owner;

	VoiceErrorListener(SensorVoiceListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp.release();
		return false;
	}
}
