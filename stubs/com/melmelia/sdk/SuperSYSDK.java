package com.melmelia.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.p.SYSWPay;
import com.melmelia.sdk.p.b.a;
import com.zysyxiaomi.BaseCallBack;

import java.util.UUID;

/**
 * Stand-in for the SDK's sign-in and billing core. Init and login always succeed, reported on the
 * main thread to the registered callbacks: login as a guest of this process with a new token each
 * time. Role info is only logged (tag "SYSDK"); pay shows the SDK's pay dialog through SYSWPay.
 */
public class SuperSYSDK {
    private static final String TAG = "SYSDK";
    private static final SuperSYSDK instance = new SuperSYSDK();

    final String guestUid = "guest_" + UUID.randomUUID().toString().substring(0, 8);
    private BaseCallBack initCallBack, loginCallBack;
    private String appId;

    public static SuperSYSDK getInstance() {
        return instance;
    }

    public void setInitCallBack(BaseCallBack callBack) {
        initCallBack = callBack;
    }

    public void setLoginCallBack(BaseCallBack callBack) {
        loginCallBack = callBack;
    }

    public void init(Activity activity, String appKey, String appId) {
        this.appId = appId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initCallBack.onSuccess();
            }
        });
    }

    // reports uid, token, channelid, app
    public void login(Activity activity) {
        final String token = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loginCallBack.onSuccess(guestUid, token, "0", appId);
            }
        });
    }

    public boolean isShowExitDialog() {
        return false;
    }

    public void exit(Activity activity) {
        activity.finish();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        Log.d(TAG, "setGameRoleInfo " + isCreate + " " + info);
    }

    public void pay(Activity activity, a payParameter) {
        SYSWPay.pay(activity, payParameter);
    }
}
