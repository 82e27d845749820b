package com.zaldefen.caige.MyView;

/**
 * 滚轮滚动的监听：滚动开始与结束时回调
 */
public interface WheelScrollListener {

	/**
	 * 滚动开始
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动结束(已对齐到某一项)
	 */
	void onScrollingFinished(WheelView wheel);
}
