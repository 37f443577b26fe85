/*
 * Receives the result of the asynchronous impression report sent by BannerImageAdapter; both
 * success and error are ignored.
 */
package com.melmelia.sdk.p.widget;

import com.melmelia.sdk.http.HttpResultCallback;

import org.json.JSONObject;

class BannerShowCallback implements HttpResultCallback {
    final BannerImageAdapter adapter;

    BannerShowCallback(BannerImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccessCall(JSONObject result) {
    }

    @Override
    public void onErrorCall(String error) {
    }
}
