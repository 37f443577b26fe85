/*
 * Stores the login token in UserInfos and passes the login to Lua as one JSON text whose cmd is
 * onLogin, along with id, token and extra.
 */
package org.cocos2dx.lua;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关
 */
public class LoginLogic {
    public static void doLogin(String id, String token, String extra) {
        UserInfos.mToken = token;
        try {
            JSONObject params = new JSONObject();
            params.put("cmd", "onLogin");
            params.put("id", id);
            params.put("token", token);
            params.put("extra", extra);
            LuaJavaBridge.pushPlatformFunc(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
