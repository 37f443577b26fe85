package com.melmelia.sdk.p.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen measures.
 */
public class n {
    private final Resources resources;

    private n(Context context) {
        resources = context.getResources();
    }

    public static n a(Context context) {
        return new n(context);
    }

    public static boolean b(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    // dp to px
    public int a(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public int a() {
        return resources.getDisplayMetrics().widthPixels;
    }

    public int b() {
        return resources.getDisplayMetrics().heightPixels;
    }

    // status bar height
    public int c() {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
