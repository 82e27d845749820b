/*
 * Stand-in for the speech SDK's animation player (stubs/): not the SDK's own class, which can't be
 * had here. It plays the animation bytes that follow the config JSON: frames, each a 4-byte
 * little-endian length and that many image bytes. Once started (a daemon thread) it waits until
 * d() lets it play, then steps to the next frame every 100 ms, telling the listener, until c()
 * pauses it. a() is true when the bytes held at least one frame; b() gives the current frame.
 */
package com.iflytek.ui.a;

import com.iflytek.msc.a.f;

import java.util.ArrayList;

public class c_2 extends Thread
{
	private final ArrayList<a_2> frames = new ArrayList<a_2>();
	private final b_2 listener;
	private int current = 0;
	private boolean playing = false;

	public c_2(byte[] data, b_2 listener)
	{
		this.listener = listener;
		setDaemon(true);
		int offset = 0;
		while (offset + 4 <= data.length)
		{
			int length = f.a(data, offset);
			if (length <= 0 || length > data.length - offset - 4)
			{
				break;
			}
			byte[] image = new byte[length];
			System.arraycopy(data, offset + 4, image, 0, length);
			frames.add(new a_2(image));
			offset += 4 + length;
		}
	}

	/** 是否有可播放的帧。 */
	public boolean a()
	{
		return !frames.isEmpty();
	}

	/** 当前帧。 */
	public synchronized a_2 b()
	{
		return frames.get(current);
	}

	/** 暂停。 */
	public synchronized void c()
	{
		playing = false;
		listener.a(false, current);
	}

	/** 播放。 */
	public synchronized void d()
	{
		playing = true;
		notifyAll();
	}

	@Override
	public void run()
	{
		if (frames.isEmpty())
		{
			return;
		}
		try
		{
			while (true)
			{
				int frame;
				synchronized (this)
				{
					while (!playing)
					{
						wait();
					}
					current = (current + 1) % frames.size();
					frame = current;
				}
				listener.a(true, frame);
				Thread.sleep(100);
			}
		} catch (InterruptedException e)
		{
			// 线程结束
		}
	}
}
