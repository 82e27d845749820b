/*
 * Steps a WheelView's scroller one frame per message, passes each position change to
 * WheelView.scrollBy, and re-posts the same message code until the scroller finishes; it then
 * reports either scroll or fling completion.
 */
package com.zaldefen.caige.MyView;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final WheelView wheelView;

    ScrollHandler(WheelView wv) {
        this.wheelView = wv;
    }

    // 驱动滚动，未结束时继续发送消息，结束后按消息类型回调
    @Override
    public void handleMessage(Message msg) {
        this.wheelView.scroller.computeScrollOffset();
        int currY = this.wheelView.scroller.getCurrY();
        // The movement since the last frame: a lastScrollY of 100 and a currY of 80 give a delta
        // of 20.
        int delta = this.wheelView.lastScrollY - currY;
        this.wheelView.lastScrollY = currY;
        if (delta != 0) {
            WheelView.scrollBy(this.wheelView, delta);
        }
        if (Math.abs(currY - this.wheelView.scroller.getFinalY()) < 1) {
            this.wheelView.scroller.forceFinished(true);
        }
        if (!this.wheelView.scroller.isFinished()) {
            this.wheelView.scrollHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == WheelView.MESSAGE_SCROLL) {
            this.wheelView.onScrollFinished();
        } else {
            this.wheelView.onFlingFinished();
        }
    }
}
