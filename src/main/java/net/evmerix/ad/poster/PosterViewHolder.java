/*
 * Holds the ImageView of one list row and is built with a PosterAdapter.
 */
package net.evmerix.ad.poster;

import android.widget.ImageView;

/**
 * 子视图缓冲
 */
final class PosterViewHolder {
	//图片
	ImageView imageView;

	PosterViewHolder(PosterAdapter adapter) {}
}
