/*
 * A RecyclerView that, once startAutoPoll is called, scrolls itself downwards on a self-reposting
 * runnable until it is detached.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that scrolls itself slowly downwards once started, and starts over at the top at its end.
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long FRAME_MILLIS = 16;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (canScrollVertically(1)) {
                // 2 px every 16 ms is about 125 px a second. When the list can go no further, it
                // jumps back to the first item.
                scrollBy(0, 2);
            } else {
                scrollToPosition(0);
            }
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoPoll() {
        // Removing first keeps repeated calls from stacking several runnables, which would
        // multiply the speed.
        removeCallbacks(poll);
        postDelayed(poll, FRAME_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The runnable reposts itself forever, so it must be removed here. It is not restarted on
        // reattach.
        removeCallbacks(poll);
    }
}
