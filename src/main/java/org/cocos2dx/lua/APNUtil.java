/*
 * Tells whether the screen has a notch by asking the default display for its cutout.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class APNUtil {
    /**
     * 是否刘海屏：Android 10 起由屏幕的 DisplayCutout 判断
     */
    public static boolean hasNotchScreen(Context context) {
        // Display.getCutout exists only from Android 10, so earlier versions always report no
        // notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getCutout() != null;
    }
}
