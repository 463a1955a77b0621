/*
 * A LinearLayout that rebuilds its children from the adapter around currentItem whenever the
 * adapter, the count of visible items or cyclic mode changes. A scroll offset is turned into
 * whole-item steps: the offset is reset to zero, the children are rebuilt, and the listeners are
 * told started, then finished, within the same call. Shadows are drawn over the top and bottom
 * item slots.
 */
package com.belvalix.answer.customview.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.dialog.WheelScrollListener;
import app.dialog.WheelViewAdapter;

/**
 * A wheel of items: shows visibleItems adapter views stacked vertically, the current item in the
 * middle. A scroll (scrollTo/scrollBy) moves it by the whole items passed and tells the listeners.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private boolean drawShadows = true;
    private int currentItem;
    private final List<WheelScrollListener> scrollListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        updateItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        updateItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        updateItems();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void addScrollListener(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    private void updateItems() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Each child gets weight 1 and height 0, so visibleItems rows share the height equally. An
        // empty adapter leaves no children.
        for (int i = 0; i < visibleItems && count > 0; i++) {
            // With currentItem 0 and 5 visible, indexes run from -2 to 2. Cyclic with 10 items,
            // they wrap to 8, 9, 0, 1, 2. Otherwise -2 and -1 become blank spacer views.
            int index = currentItem - visibleItems / 2 + i;
            if (cyclic) {
                index = Math.floorMod(index, count);
            }
            // convertView is always null here, so every rebuild asks the adapter for new views.
            View view = index >= 0 && index < count
                    ? adapter.getItemView(index, null, this)
                    : new View(getContext());
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int itemHeight = visibleItems > 0 ? getHeight() / visibleItems : 0;
        if (t == 0 || itemHeight == 0 || adapter == null) {
            return;
        }
        for (WheelScrollListener listener : scrollListeners) {
            listener.onScrollingStarted(this);
        }
        // whole items passed move the wheel; the rest snaps back
        currentItem += t / itemHeight;
        int count = adapter.getItemCount();
        // Cyclic mode wraps the index, and otherwise it is clamped to the first or last item.
        currentItem = cyclic ? Math.floorMod(currentItem, count) : Math.max(0, Math.min(currentItem, count - 1));
        // This fires onScrollChanged again with t=0, which the early return above ends.
        scrollTo(0, 0);
        updateItems();
        for (WheelScrollListener listener : scrollListeners) {
            listener.onScrollingFinished(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so that the bands cover them.
        if (drawShadows && visibleItems > 0) {
            int shade = getHeight() / visibleItems;
            int[] colors = {0xAA000000, 0x00000000};
            GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            // Offsetting by getScrollY keeps the bands fixed on screen while the content is
            // scrolled.
            top.setBounds(0, getScrollY(), getWidth(), getScrollY() + shade);
            top.draw(canvas);
            GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
            bottom.setBounds(0, getScrollY() + getHeight() - shade, getWidth(), getScrollY() + getHeight());
            bottom.draw(canvas);
        }
    }
}
