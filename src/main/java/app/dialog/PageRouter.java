package app.dialog;

import android.app.Activity;

import com.belvalix.answer.home.HomeActivity;

/**
 * Switches the current home screen to a page by its key.
 */
public class PageRouter {

    public static void switchTo(String key) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Only the my-page key is handled; other keys, or another current activity, do nothing.
        if (activity instanceof HomeActivity && HomeActivity.KEY_MY_PAGE.equals(key)) {
            ((HomeActivity) activity).setCurrentItem();
        }
    }
}
