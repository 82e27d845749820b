/*
 * Custom view drawing a vertical picker: the current item sits in a highlighted band at the center
 * with neighbors above and below, shifted by scrollingOffset during a drag. Touch goes to a
 * GestureDetector; its listener and ScrollHandler move the wheel through the static scrollBy,
 * which folds whole rows of offset into currentItem. On release onScrollFinished snaps toward the
 * nearest item, and onFlingFinished clears the offset and notifies listeners once per gesture,
 * paired with startScrolling through scrollingPerformed.
 */
package com.zaldefen.caige.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：以当前项为中心上下画出adapter的各项，当前项带标签；
 * 触摸拖动与快速滑动经Scroller和ScrollHandler滚动，停止时对齐到一项，可循环，并通知滚动监听器
 */
public class WheelView extends View {

	/** 显示的项数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 对齐滚动的时长(毫秒) */
	private static final int SCROLLING_DURATION = 400;
	/** 不超过此像素的偏移不再对齐 */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;
	/** 消息：快速滑动的滚动、对齐的滚动 */
	static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	WheelAdapter adapter;
	int currentItem = 0;
	/** 当前项偏离中心的像素，向下为正 */
	int scrollingOffset;
	boolean isCyclic = false;
	boolean scrollingPerformed;
	/** Scroller上一次的Y值 */
	int lastScrollY;
	Scroller scroller;
	ScrollHandler scrollHandler;

	private String label;
	private float textSize;
	private int itemHeight;
	private Paint itemPaint;
	private Paint valuePaint;
	private Paint centerPaint;
	private GestureDetector gestureDetector;
	private List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Text is 20 density-independent pixels and each row is twice that, e.g. 40 px text and 80
		// px rows at density 2.
		textSize = 20 * context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (textSize * 2);
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(Color.GRAY);
		valuePaint = new Paint(itemPaint);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setFakeBoldText(true);
		centerPaint = new Paint();
		centerPaint.setColor(0x3000A0FF);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		scrollHandler = new ScrollHandler(this);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 新的项数不够时停在最后一项
		if (currentItem >= adapter.getItemsCount()) {
			// An empty adapter sets this to -1, which getItemText treats as out of range, so no
			// row is drawn.
			currentItem = adapter.getItemsCount() - 1;
		}
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项；超出范围时循环滚轮回绕，否则不变
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Also normalizes negatives: with 12 items, -1 becomes 11 and 13 becomes 1.
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			currentItem = index;
			scrollingOffset = 0;
			invalidate();
		}
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	int getItemHeight() {
		return itemHeight;
	}

	/**
	 * 按像素滚动：偏移每满一项的高度就换一项，循环时首尾相接，否则停在首尾
	 */
	static void scrollBy(WheelView wheel, int delta) {
		// Example with 80 px rows, 10 items, current 3, offset 0: delta 170 makes the offset 170,
		// count 2 and pos 1, so current becomes 1 and 10 px of offset remain. Integer division
		// truncates toward zero, so less than one row of offset in either direction changes no
		// item.
		int items = wheel.adapter.getItemsCount();
		wheel.scrollingOffset += delta;
		int count = wheel.scrollingOffset / wheel.itemHeight;
		int pos = wheel.currentItem - count;
		if (wheel.isCyclic) {
			pos = (pos % items + items) % items;
		} else if (pos < 0) {
			// Clamped at the first item: only the rows actually passed leave the offset, and the
			// excess stays in scrollingOffset for onScrollFinished to measure.
			count = wheel.currentItem;
			pos = 0;
		} else if (pos >= items) {
			count = wheel.currentItem - items + 1;
			pos = items - 1;
		}
		wheel.currentItem = pos;
		wheel.scrollingOffset -= count * wheel.itemHeight;
		wheel.invalidate();
	}

	/** 发送驱动Scroller的消息 */
	void setNextMessage(int message) {
		cancelScrolling();
		scrollHandler.sendEmptyMessage(message);
	}

	/** 清除未处理的滚动消息 */
	void cancelScrolling() {
		scrollHandler.removeMessages(MESSAGE_SCROLL);
		scrollHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	void startScrolling() {
		if (!scrollingPerformed) {
			scrollingPerformed = true;
			for (WheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * 快速滑动的滚动结束后(消息0)：对齐到离中心最近的一项，无需对齐时结束滚动
	 */
	void onScrollFinished() {
		lastScrollY = 0;
		int dy = scrollingOffset;
		// More than half a row off center, with a neighbor in that direction, makes that neighbor
		// the target, so the distance shifts by one row. With 80 px rows an offset of 50 becomes
		// -30, while 30 stays 30.
		if (Math.abs(dy) > itemHeight / 2
				&& (isCyclic || (dy > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1))) {
			dy += dy > 0 ? -itemHeight : itemHeight;
		}
		// One pixel or less counts as aligned and ends the gesture without another animation.
		if (Math.abs(dy) > MIN_DELTA_FOR_SCROLLING) {
			scroller.startScroll(0, 0, 0, dy, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			onFlingFinished();
		}
	}

	/**
	 * 对齐的滚动结束：通知监听器滚动已结束
	 */
	void onFlingFinished() {
		scrollingOffset = 0;
		invalidate();
		if (scrollingPerformed) {
			scrollingPerformed = false;
			for (WheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// 手指抬起且不是快速滑动时直接对齐
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			onScrollFinished();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int digits = adapter != null ? adapter.getMaximumLength() : 2;
		int labelLength = label != null ? label.length() : 0;
		// The widest item plus two characters at 0.6 of the text size each, plus the label at full
		// size per character: 2 digits, no label and 20 px text give 48 px.
		int width = (int) ((digits + 2) * textSize * 0.6f + labelLength * textSize);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int centerY = getHeight() / 2;
		float x = getWidth() / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, centerPaint);
		// With five visible items this runs from -3 to 3, one extra row each side so rows sliding
		// in during a drag are already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset + textSize * 0.35f;
			if (i == 0) {
				canvas.drawText(label != null ? text + label : text, x, y, valuePaint);
			} else {
				canvas.drawText(text, x, y, itemPaint);
			}
		}
	}

	private String getItemText(int index) {
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic || count == 0) {
				return null;
			}
			index = (index % count + count) % count;
		}
		return adapter.getItem(index);
	}
}
