package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x Lua engine's bridge: no Lua runs here, so it logs, under the tag
 * "Lua", each call that would reach a Lua global function.
 */
public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Lua";

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d(TAG, luaFunctionName + "|" + value);
        return 0;
    }
}
