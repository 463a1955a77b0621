/*
 * Sets up process-wide state once at launch. It stores itself as the shared context, starts the ad
 * SDK, registers the activity tracker for lifecycle callbacks, and starts loading lottery info and
 * the account. The video cache proxy is built lazily on first request.
 */
package com.liquid.box;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.liquid.adx.sdk.AdTool;

import app.dialog.AccountManager;
import app.dialog.ActivityTracker;
import app.dialog.LotteryRepository;

/**
 * The application: keeps the context, the video proxy and the resumed activity, and fills the
 * prize-list cache at start.
 */
public class BaseApplication extends Application {
    private static Context context;
    private static HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the calls below, so getContext already returns this application for them.
        context = this;
        AdTool.getAdTool().init(this);
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        LotteryRepository.fetchLotteryInfo();
        AccountManager.getInstance().refresh();
    }

    public static Context getContext() {
        return context;
    }

    public static HttpProxyCacheServer getProxy() {
        // Created on first call, so it needs onCreate to have set context first.
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context);
        }
        return proxy;
    }
}
