package com.melmelia.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the SDK's manager: only its main-thread runner.
 */
public class SDKManager {
    private static final SDKManager instance = new SDKManager();

    public static SDKManager getInstance() {
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
