/*
 * Gives the device a random id that is made on the first call and read back from the app's private
 * preferences after that. It stays the same until app data is cleared.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class YileUtil {
    /**
     * 设备唯一标识：首次生成后保存在 SharedPreferences 中
     */
    public static String getUUID() {
        // Needs AppActivity.instance, which is null until AppActivity.onCreate has run.
        SharedPreferences sp = AppActivity.instance.getSharedPreferences("yile", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
