/*
 * Keeps the running activity in a static field and hands SDK init, login, back-key and permission
 * events to PlatformSDK.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import com.melmelia.sdk.SuperSYSDK;
import com.zysyxiaomi.BaseCallBack;

/**
 * 游戏主界面：注册 SDK 的初始化、登录结果，并把返回键和权限结果交给 PlatformSDK
 */
public class AppActivity extends Activity {
    /**
     * Set in onCreate and read by YileUtil.getUUID, so that call needs onCreate to have run first.
     */
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        SuperSYSDK.getInstance().setInitCallBack(new BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
                PlatformSDK.onSdkInited();
            }

            @Override
            public void onFailed(Object... args) {
            }
        });
        // 登录成功返回 uid、token、channelid、app
        SuperSYSDK.getInstance().setLoginCallBack(new BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
                // The login result must carry at least four strings, which are passed on in order.
                PlatformSDK.verifyRealName((String) args[0], (String) args[1], (String) args[2], (String) args[3]);
            }

            @Override
            public void onFailed(Object... args) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the activity by itself.
        PlatformSDK.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 starts SDK initialisation.
        if (requestCode == 1) {
            PlatformSDK.initSdk(requestCode);
        }
    }
}
