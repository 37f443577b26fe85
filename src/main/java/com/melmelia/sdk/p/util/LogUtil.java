/*
 * Writes messages under one shared tag at debug, info or error level. e passes its text through
 * String.valueOf, so a null message is logged as "null".
 */
package com.melmelia.sdk.p.util;

import android.util.Log;

/**
 * SDK log.
 */
public class LogUtil {
    private static final String TAG = "SYSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
