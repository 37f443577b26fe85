/*
 * Receives the result of the asynchronous click report sent when a banner entry is clicked. Both
 * success and error are ignored, so the report never changes the dialog.
 */
package com.melmelia.sdk.p.widget;

import com.melmelia.sdk.http.HttpResultCallback;

import org.json.JSONObject;

class BannerClickCallback implements HttpResultCallback {
    final VerifyMethodDialog dialog;

    BannerClickCallback(VerifyMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccessCall(JSONObject result) {
    }

    @Override
    public void onErrorCall(String error) {
    }
}
