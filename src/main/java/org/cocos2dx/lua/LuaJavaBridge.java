/*
 * The single path by which this code hands a text message to the Lua side.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaJavaBridge {
    /**
     * 通知 Lua 的全局函数 onPlatformFunc
     */
    public static void pushPlatformFunc(String value) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onPlatformFunc", value);
    }
}
