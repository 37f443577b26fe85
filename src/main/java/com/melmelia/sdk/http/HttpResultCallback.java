/*
 * Receives the outcome of a request, either as a parsed JSON object or as an error text.
 */
package com.melmelia.sdk.http;

import org.json.JSONObject;

public interface HttpResultCallback {
    void onSuccessCall(JSONObject jsonObject);

    void onErrorCall(String error);
}
