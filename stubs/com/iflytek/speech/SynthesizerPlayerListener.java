/*
 * Stand-in for the speech SDK's player listener (stubs/): not the SDK's own interface, which can't
 * be had here. The stand-in SynthesizerPlayer calls onPlayBegin and onEnd.
 */
package com.iflytek.speech;

public interface SynthesizerPlayerListener
{
	void onBufferPercent(int percent, int beginPos, int endPos);

	void onEnd(SpeechError error);

	void onPlayBegin();

	void onPlayPaused();

	void onPlayPercent(int percent, int beginPos, int endPos);

	void onPlayResumed();
}
