package com.melmelia.sdk;

import android.app.Activity;
import android.util.Log;

import com.zysyxiaomi.BaseCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's extra functions: only 105, the real-name check, which answers (and logs
 * under the tag "SYSDK") that the logged-in guest is a real-named adult.
 */
public class SDKExt {
    private static final SDKExt instance = new SDKExt();

    public static SDKExt getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int function) {
        return function == 105;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int function, BaseCallBack callBack) {
        Log.d("SYSDK", "callFunction " + function);
        try {
            JSONObject result = new JSONObject();
            result.put("uid", SuperSYSDK.getInstance().guestUid);
            result.put("age", 18);
            result.put("realName", true);
            result.put("resumeGame", true);
            result.put("other", "");
            callBack.onSuccess(result);
        } catch (JSONException e) {
            callBack.onFailed(e.getMessage());
        }
    }
}
