/*
 * Keeps the diary list's alarm-clock animation looping: when it ends, it is logged, reset and
 * started again on the adapter's current animatedView.
 */
package com.zaldefen.caige.adapter;

import android.util.Log;
import android.view.animation.Animation;

final class RepeatAnimationListener implements Animation.AnimationListener {



    RepeatAnimationListener(DiaryListAdapter diaryListAdapter) {
        adapter = diaryListAdapter;

    }

    final DiaryListAdapter adapter;

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.i("AnimationEnd", animation.toString());
        // reset clears the finished state so that startAnimation replays from the beginning.
        animation.reset();
        adapter.animatedView.startAnimation(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
