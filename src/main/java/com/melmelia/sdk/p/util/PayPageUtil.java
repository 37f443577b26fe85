package com.melmelia.sdk.p.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PayPageUtil {
    /**
     * Opens the pay page that the SDK server made for the order.
     */
    public static void open(Activity activity, String orderId, String rootUrl, String url) {
        LogUtil.d("open pay page of " + orderId + " from " + rootUrl + ": " + url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
