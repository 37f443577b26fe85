/*
 * Reads orientation, screen size, dp-to-pixel conversion and the status bar height from a
 * context's resources. getInstance builds a new object on every call.
 */
package com.melmelia.sdk.p.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen measures.
 */
public class ScreenUtil {
    private final Resources resources;

    private ScreenUtil(Context context) {
        resources = context.getResources();
    }

    public static ScreenUtil getInstance(Context context) {
        return new ScreenUtil(context);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public int dp2px(float dp) {
        // applyDimension multiplies by the display density, and the cast then truncates, so 3.3 dp
        // at density 1.5 gives 4.95 and then 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public int getScreenWidth() {
        return resources.getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return resources.getDisplayMetrics().heightPixels;
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status bar dimension by name. When getIdentifier finds none it
        // returns 0, and this method returns 0 too.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
