/*
 * Connects the Lua game layer to a platform SDK and Android permissions, with all state held in
 * static fields and the activity reached through AppActivity.instance, which must be set before
 * any call. init sends two JSON messages to Lua: a device and config record, then an onInited
 * record with the permission state. checkPermissions leads to initSdk once both permissions are
 * granted. initSdk either starts SDK init or, when already initialised, goes through onSdkInited,
 * which schedules loginSDK. verifyRealName puts a one-time real-name check in front of
 * LoginLogic.doLogin.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.melmelia.sdk.SDKExt;
import com.melmelia.sdk.SuperSYSDK;
import com.zysyxiaomi.BaseCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台相关接口
 */

public class PlatformSDK {
    private static String TAG = "TAG_PLATFORMSDK";
    /**
     * Within this class only onSdkInited sets this to true; initSdk and loginSDK branch on it.
     */
    public static boolean _sdkInited = false;
    /**
     * Created lazily by getInstance; the static methods here never use it.
     */
    public static PlatformSDK _instance = null;
    public static String _extraParam = "";
    /**
     * Set true on the first verifyRealName call before the check starts, so every later call goes
     * straight to doLogin.
     */
    private static boolean _realNameOpened = false;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PlatformSDK getInstance() {
        if (_instance == null)
            _instance = new PlatformSDK();
        return _instance;
    }

    // 配置客户端环境
    public static void init() {
        Log.d(TAG, "通知客户端初始化");
        Log.d(TAG, "设置电池、网络状态成功");
        String deviceOs = android.os.Build.VERSION.RELEASE;
        String deviceVender = android.os.Build.MANUFACTURER;
        // The device id comes from YileUtil rather than a system API.
        String deviceId = YileUtil.getUUID();
        String deviceType = android.os.Build.MODEL;
        try {
            JSONObject params = new JSONObject();
            params.put("cmd", "configs");
            params.put("mDeviceOs", deviceOs);
            params.put("mDeviceVender", deviceVender);
            params.put("mDeviceId", deviceId);
            params.put("mDeviceType", deviceType);
            params.put("mVersionCode", "1");
            params.put("mVersionName", "1.0.0");
            params.put("mSku", "QIYOU");
            params.put("mPlatformName", "SuperSY");
            params.put("mDebug", "0");
            params.put("mPlatformID", "1050");
            params.put("mPlatformFlag", "lnzqlhx");
            params.put("mFenBao", "1");
            // Sends "1" when APNUtil reports a notch screen for the application context, otherwise
            // "0".
            params.put("mLiuHai", APNUtil.hasNotchScreen(AppActivity.instance.getApplicationContext()) ? "1" : "0");
            params.put("mBaiBao", "0");
            params.put("mLianXiKeFu", "0");
            // The "cmd" value tells the Lua side which kind of message this is, here "configs".
            LuaJavaBridge.pushPlatformFunc(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //onInited
        try {
            // This try block is separate from the first, so a JSONException while building configs
            // does not stop onInited from being sent.
            JSONObject params = new JSONObject();
            params.put("cmd", "onInited");
            // Sends "1" only when both permissions checked by hasPermissions are granted.
            params.put("hasPermissions", hasPermissions() ? "1" : "0");
            LuaJavaBridge.pushPlatformFunc(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * mFlag is only written to the log; it does not change the path taken.
     */
    public static void initSdk(final int mFlag) {
        Log.d(TAG, "——————intSdk——————>" + mFlag + "|" + _sdkInited);
        if (_sdkInited) {
            // When the SDK is already initialised, this skips re-init and goes straight to the
            // delayed login.
            onSdkInited();
        } else {
            // This branch leaves _sdkInited false; within this class it becomes true only when
            // onSdkInited runs.
            SuperSYSDK.getInstance().init(AppActivity.instance, "YOUR_APP_KEY", "YOUR_APP_ID");
        }
    }

    public static void onSdkInited() {
        _sdkInited = true;
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PlatformSDK.loginSDK();
            }
        }, 500);
    }

    /**
     * If both permissions are granted, init continues at once. Otherwise both are requested with
     * request code 1, and the result arrives through the activity's permission callback rather
     * than here. An exception from the check also leads to the request.
     */
    public static void checkPermissions(int mFlag) {
        Log.d(TAG, "——————checkPermissions——————>" + mFlag);
        try {
            if (ContextCompat.checkSelfPermission(AppActivity.instance, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(AppActivity.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                initSdk(mFlag);
            } else {
                ActivityCompat.requestPermissions(AppActivity.instance,
                        new String[]{Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions(AppActivity.instance,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * True only when both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are granted.
     */
    public static boolean hasPermissions() {
        return (ContextCompat.checkSelfPermission(AppActivity.instance, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AppActivity.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public static void loginSDK() {
        Log.d(TAG, "——————loginSDK——————>" + hasPermissions());
        if (ContextCompat.checkSelfPermission(AppActivity.instance, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(AppActivity.instance, Manifest.permission.READ_PHONE_STATE)) {
            }
        }
        // If the SDK is not yet initialised, login waits: initSdk(0) starts init, and login is
        // retried only when onSdkInited schedules it.
        if (!_sdkInited) {
            initSdk(0);
        } else {
            SuperSYSDK.getInstance().login(AppActivity.instance);
        }

    }

    /**
     * 调起支付下单
     *
     * @param sActivity
     * @param name     商品名称
     * @param price    商品单价
     * @param num      购买商品数量
     * @param account  账号
     * @param productid  产品id
     */
    public static void payForVcoin(final Activity sActivity, String name, int price, int num, String account, String productid) {
        // Passes every argument unchanged to PayLogic.createOrder; sActivity is the activity the
        // order is created with.
        PayLogic.createOrder(sActivity, name, price, num, account, productid);
    }


    public static void enterWaitingScene() {
        // Unlike init, this sends a pipe-separated string rather than JSON.
        LuaJavaBridge.pushPlatformFunc("onEnterWaiting|true");
    }

    public static void reloginSDK(final Activity sActivity) {
    }


    /**
     * Only writes a log entry.
     */
    public static void lianXiKeFu() {
        Log.d(TAG, "——————lianXiKeFu——————");
    }

    public static void onBackPressed() {
        // When the SDK says it shows its own exit dialog, exit is handed straight to it; otherwise
        // a local confirm dialog is shown, and its cancel button has no listener, so it only
        // closes the dialog.
        if (SuperSYSDK.getInstance().isShowExitDialog()) {
            SuperSYSDK.getInstance().exit(AppActivity.instance);
        } else {
            new AlertDialog.Builder(AppActivity.instance)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SuperSYSDK.getInstance().exit(AppActivity.instance);
                                }
                            }).setNegativeButton("取消", null).show();
        }
    }


    public static void logoutSDK(final Activity sActivity) {
        // Logout only tells Lua to show the waiting scene; the SDK itself is not called.
        enterWaitingScene();
    }

    public static void showExit(Activity sActivity, boolean isingame) {
        // Both arguments are ignored; this behaves the same as the back button.
        onBackPressed();
    }

    public static void switchToolBar(Activity sActivity, boolean isShow) {
    }

    public static void verifyRealName(final String id, final String token, final String channelid, final String app) {
        if (_realNameOpened) {
            LoginLogic.doLogin(id, token, "");
        } else {
            _realNameOpened = true;
            final Activity activity = AppActivity.instance;
            // The SDK call is made on the UI thread; doLogin runs either on that thread or in the
            // SDK callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If function 105 is not supported, the check is skipped and login goes ahead
                    // directly.
                    if (SDKExt.getInstance().isFunctionSupported(105)) {
                        SDKExt.getInstance().callFunctionWithParamsCallBack(activity, 105,
                                new BaseCallBack() {

                                    @Override
                                    public void onSuccess(Object... args) {
                                        _realNameOpened = true;
                                        // If no arguments come back, doLogin is never called on
                                        // the success path.
                                        if (args != null && args.length > 0) {
                                            JSONObject jsonObject = (JSONObject) args[0];
                                            Log.d("json", "==========" + jsonObject.toString());
                                            try {
                                                // uid, age and other are read but do not affect the
                                                // result. A missing key makes any getX call throw,
                                                // and the catch below still logs in.
                                                String uid = jsonObject.getString("uid");//用户id
                                                int age = jsonObject.getInt("age");//防沉迷的年龄段
                                                boolean realName = jsonObject.getBoolean("realName");// 是否实名
                                                boolean resumeGame = jsonObject.getBoolean("resumeGame");//是否接着玩
                                                String other = jsonObject.getString("other");//返回的其他数据
                                                // Login continues only when the player is real-name
                                                // verified or may keep playing; if both are false,
                                                // nothing happens.
                                                if (realName || resumeGame) {
                                                    LoginLogic.doLogin(id, token, "");
                                                }
                                            } catch (JSONException e) {
                                                LoginLogic.doLogin(id, token, "");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(Object... args) {
                                        _realNameOpened = true;
                                        LoginLogic.doLogin(id, token, "");
                                    }
                                });
                    } else {
                        LoginLogic.doLogin(id, token, "");
                    }
                }
            });
        }
    }
}
