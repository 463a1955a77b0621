package app.dialog;

import android.os.SystemClock;

/**
 * Ignores a second click that comes too soon after the first.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 800;
    /**
     * Starting at minus the interval makes the first click never count as fast, even when
     * elapsedRealtime is under 800 ms.
     */
    private static long lastClickTime = -MIN_INTERVAL;
    private static long lastSubmitTime = -MIN_INTERVAL;
    private static int lastViewId;

    /** A click on the same view within the interval is fast. */
    public static boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        // The time is recorded even for a fast click, so clicks every 500 ms on the same view all
        // stay fast. Clicking another view resets the check.
        boolean fast = viewId == lastViewId && now - lastClickTime < MIN_INTERVAL;
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }

    /** A submit within the interval of the last submit is fast; view clicks keep their own time. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastSubmitTime < MIN_INTERVAL;
        // Like view clicks, a fast submit also pushes the window forward.
        lastSubmitTime = now;
        return fast;
    }
}
