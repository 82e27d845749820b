package net.evmerix.ad.poster;

/**
 * 海报图片适配器（PosterViewHolder所属）
 */
final class PosterAdapter {
}
