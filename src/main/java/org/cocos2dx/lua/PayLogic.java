/*
 * Starts an SDK payment for a game purchase. The amount is price times count, so 6 and 3 give 18,
 * and account is sent as the role name.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.p.b.a;

/**
 * 支付相关
 */
public class PayLogic {
    private static String TAG = "TAG_PAYLOGIC";

    public static void createOrder(Activity sActivity, String name, int price, int num, String account, String productid) {
        Log.d(TAG, "——————createOrder——————" + name + "|" + productid);
        SuperSYSDK.getInstance().pay(sActivity, new a(productid, price * num, account));
    }
}
