/*
 * Continues segment playback for the headless SynthesizerPlayer: on an error-free end it advances
 * segmentIndex and calls playWithPlayer, which attaches a fresh instance of this listener, so the
 * chain runs until the last segment; the other callbacks do nothing.
 */
package com.rallerel.chunyan.DataText;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayerListener;

final class PlayerEndListener implements SynthesizerPlayerListener {
    final ReadDataTextActivity activity;

    PlayerEndListener(ReadDataTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferPercent(int i, int j, int k) {}

    @Override
    public void onEnd(SpeechError error) {
        // An end with an error stops the chain and leaves segmentIndex where it was.
        if (error == null) {
            if (!activity.multiSegment) {
            	return;
            } 
            if (activity.segmentIndex + 1 > activity.segments.size() - 1) {
            	return;
            } 
            activity.segmentIndex = activity.segmentIndex + 1;
            
            activity.playWithPlayer(activity.segments.get(activity.segmentIndex).toString());
           
        }
    }

    @Override
    public void onPlayBegin() {}

    @Override
    public void onPlayPaused() {}

    @Override
    public void onPlayPercent(int i, int j, int k) {}

    @Override
    public void onPlayResumed() {}
}
