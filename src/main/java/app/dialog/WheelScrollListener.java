/*
 * Callbacks that a WheelView fires around each scroll it turns into an item change.
 */
package app.dialog;

import com.belvalix.answer.customview.wheelView.WheelView;

/**
 * Hears a WheelView scroll.
 */
public interface WheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
