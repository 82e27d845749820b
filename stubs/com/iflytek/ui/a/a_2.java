/*
 * Stand-in for the speech SDK's animation frame (stubs/): not the SDK's own class, which can't be
 * had here. One frame's image bytes, decoded by a() for the dialogs to show.
 */
package com.iflytek.ui.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class a_2
{
	private final byte[] image;

	a_2(byte[] image)
	{
		this.image = image;
	}

	/** 该帧的图像，无法解码时为null。 */
	public Bitmap a()
	{
		return BitmapFactory.decodeByteArray(image, 0, image.length);
	}
}
