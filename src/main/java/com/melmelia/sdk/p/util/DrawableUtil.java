package com.melmelia.sdk.p.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {
    /**
     * A rectangle with rounded corners in the colour "#AARRGGBB".
     */
    public static GradientDrawable roundRect(int radius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }
}
