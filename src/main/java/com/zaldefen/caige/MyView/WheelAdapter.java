/*
 * Supplies a wheel's item count, item text by index and longest text length.
 */
package com.zaldefen.caige.MyView;

public interface WheelAdapter {

	/**
	 * 返回滚轮的长度
	 */
	int getItemsCount();

	/**
	 *参数指的是第几个的文本
	 */
	String getItem(int index);

	/**
	 * 返回最大值的长度
	 */
	int getMaximumLength();
}
