/*
 * Remembers the last resumed activity, so code without an activity at hand, such as the pot wait
 * dialog, can show UI over it; this works only once the tracker is registered for lifecycle
 * callbacks.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the resumed activity; BaseApplication registers it.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    /**
     * Null before any activity resumes and after the tracked one is destroyed.
     */
    private Activity currentActivity;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the tracked one; if another has
        // resumed since, that one stays.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
