package com.melmelia.sdk.p.util;

import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.p.b.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls to the SDK server.
 */
public class SdkApi {
    /**
     * Asks for an order; the server answers the pay page's url.
     */
    public static void createOrder(a payParameter, String rootUrl, int type, HttpResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", payParameter.a());
        params.put("amount", "" + payParameter.c());
        params.put("role_name", payParameter.d());
        params.put("type", "" + type);
        HttpAsyncUtils.post(rootUrl + "/pay/order", params, callback);
    }

    /**
     * Sends a verify code to the phone.
     */
    public static void sendPhoneCode(String rootUrl, String phone, HttpResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpAsyncUtils.post(rootUrl + "/phone/code", params, callback);
    }

    /**
     * Binds the phone with the code it got.
     */
    public static void bindPhone(String rootUrl, String phone, String codeToken, String code, HttpResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("r_phone", phone);
        params.put("code_token", codeToken);
        params.put("code", code);
        HttpAsyncUtils.post(rootUrl + "/phone/bind", params, callback);
    }
}
