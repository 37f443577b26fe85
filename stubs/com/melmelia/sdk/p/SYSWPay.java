package com.melmelia.sdk.p;

import android.app.Activity;
import android.util.Log;

import com.melmelia.sdk.p.b.a;
import com.melmelia.sdk.p.widget.VerifyMethodDialog;

/**
 * Stand-in for the SDK's pay entry: shows the pay dialog against the SDK server, whose root is
 * the system property sdkUrl (by default this machine, where stubserver.StubServer answers).
 * The pay result callback only logs, under the tag "SYSWPay".
 */
public class SYSWPay {
    public static String rootUrl = System.getProperty("sdkUrl", "http://localhost:18765");

    private static final Callback callback = new Callback();

    public static class Callback {
        // pay failed
        public void a() {
            Log.d("SYSWPay", "pay failed");
        }
    }

    public static Callback getCallback() {
        return callback;
    }

    public static void pay(Activity activity, a payParameter) {
        VerifyMethodDialog dialog = new VerifyMethodDialog();
        dialog.setSYSWPayParameter(payParameter);
        dialog.setRootUrl(rootUrl);
        dialog.show(activity.getFragmentManager(), "VerifyMethodDialog");
    }
}
