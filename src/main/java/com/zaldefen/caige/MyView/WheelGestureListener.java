/*
 * Turns touch gestures into WheelView motion: a drag scrolls by the finger's distance, a fling
 * starts the wheel's scroller, and a touch during motion stops it.
 */
package com.zaldefen.caige.MyView;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WheelView wheel;

	WheelGestureListener(WheelView wheel) {
		super();
		this.wheel = wheel;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (wheel.scrollingPerformed) {
			wheel.scroller.forceFinished(true);
			wheel.cancelScrolling();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// Absolute pixel position, e.g. item 5 at 40 px height with offset 10 gives 210.
		wheel.lastScrollY = (wheel.currentItem * wheel.getItemHeight() + wheel.scrollingOffset);
		
		int maxY;
        if(wheel.isCyclic)
            maxY = 1107410; 
        else
            maxY = wheel.adapter.getItemsCount() * wheel.getItemHeight();
        int minY = wheel.isCyclic ? -maxY : 0;
		
		// Velocity is negated and halved, e.g. velocityY -3000 gives 1500; cyclic wheels get a
		// fixed bound both ways, others stop between 0 and all items' height.
		wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
		wheel.setNextMessage(WheelView.MESSAGE_SCROLL);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		wheel.startScrolling();
		WheelView.scrollBy(wheel, (int) (-distanceY));
		return true;
	}
}
