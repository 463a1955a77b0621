/*
 * A plain stand-in for the ad SDK: it keeps the app's context and shows no ads; a rewarded video is
 * reported as watched at once.
 */
package com.liquid.adx.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdTool {

    private static final AdTool INSTANCE = new AdTool();

    private Context context;

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Shows nothing and reports the video as watched (on the main looper). */
    public void showRewardVideo(Activity activity, Runnable onWatched) {
        new Handler(Looper.getMainLooper()).post(onWatched);
    }

    /** Shows nothing. */
    public void showInterstitial(Activity activity, String scene) {
    }
}
