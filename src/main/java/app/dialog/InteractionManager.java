package app.dialog;

import android.app.Activity;

import com.liquid.adx.sdk.AdTool;

/**
 * Shows an interstitial ad for a scene over the resumed activity, through the ad SDK.
 */
public class InteractionManager {
    private static final InteractionManager INSTANCE = new InteractionManager();

    public static InteractionManager getInstance() {
        return INSTANCE;
    }

    public void showInteraction(String scene) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // With no current activity the scene's interstitial is skipped, not queued or retried.
        if (activity != null) {
            AdTool.getAdTool().showInterstitial(activity, scene);
        }
    }
}
