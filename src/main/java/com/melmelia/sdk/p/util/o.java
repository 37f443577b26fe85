package com.melmelia.sdk.p.util;

import android.util.Log;

/**
 * SDK log.
 */
public class o {
    private static final String TAG = "SYSDK";

    public static void a(String msg) {
        Log.d(TAG, msg);
    }

    public static void b(String msg) {
        Log.i(TAG, msg);
    }

    public static void c(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
