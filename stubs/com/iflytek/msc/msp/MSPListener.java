/*
 * Stand-in for the speech SDK's download listener (stubs/): not the SDK's own interface, which
 * can't be had here. MSPUser.downloadData calls onDatas with what it got, then onEnd.
 */
package com.iflytek.msc.msp;

import com.iflytek.speech.SpeechError;

public interface MSPListener
{
	void onDatas(byte[] datas);

	void onCancel();

	void onEnd(SpeechError error);
}
