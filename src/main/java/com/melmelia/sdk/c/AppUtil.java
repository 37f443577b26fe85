package com.melmelia.sdk.c;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {
    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
