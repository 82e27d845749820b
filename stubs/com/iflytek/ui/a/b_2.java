/*
 * Stand-in for the speech SDK's animation listener (stubs/): not the SDK's own interface, which
 * can't be had here. The animation player (c_2) calls a(playing, frame index) when its frame or
 * state changes.
 */
package com.iflytek.ui.a;

public interface b_2
{
	void a(boolean enable, int ptr);
}
