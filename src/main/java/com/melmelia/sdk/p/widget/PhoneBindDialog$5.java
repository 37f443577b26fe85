package com.melmelia.sdk.p.widget;

import android.app.Activity;
import android.widget.Toast;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.http.HttpResultCallback;

import org.json.JSONObject;

class PhoneBindDialog$5 implements HttpResultCallback {
    final PhoneBindDialog phoneBindDialog;
    final Activity activity;

    PhoneBindDialog$5(PhoneBindDialog phoneBindDialog) {
        this.phoneBindDialog = phoneBindDialog;
        this.activity = phoneBindDialog.getActivity();
    }

    public void onSuccessCall(final JSONObject jsonObject) {
        String kefuQq = "";

        try {
            if (jsonObject.has("code") && jsonObject.getInt("code") == 1) {
                if (jsonObject.has("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("kf")) {
                        kefuQq = data.getString("kf");
                    }

                    final String url = kefuQq;

                    phoneBindDialog.dismiss();

                    boolean isEmptyQq = url == null || url.trim().length() == 0;

                    if (!isEmptyQq) {
                        SDKManager.getInstance().runOnMainThread(new Runnable() {

                            public void run() {

                                PhoneBindOkDialog dialog = new PhoneBindOkDialog();
                                dialog.setQq(url);
                                dialog.setQqUrl(url);

                                dialog.show(activity.getFragmentManager(), "PhoneBindOkDialog_bind_modul");
                            }
                        });

                    }

                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public void onErrorCall(String s) {
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
    }

    // Propagates any exception, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
