package com.melmelia.sdk.a;

import android.util.Log;

/**
 * Stand-in for the SDK's steps after the splash: each step only logs, under the tag "SYSDK".
 */
public class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public void b() {
        Log.d("SYSDK", "after splash: b");
    }

    public void d() {
        Log.d("SYSDK", "after splash: d");
    }
}
