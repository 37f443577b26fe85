/*
 * Handles the direct-pay button: it maps the radio status to the ALIPAY or WECHAT index and starts
 * order creation with the matching submitted type.
 */
package com.melmelia.sdk.p.widget;

import android.view.View;

import com.melmelia.sdk.p.a.NoDoubleClickListener;

class PayClickListener extends NoDoubleClickListener {
    final VerifyMethodDialog dialog;

    PayClickListener(VerifyMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        // 0：支付宝，2：微信（payTypeArray 下标）
        if (dialog.status == 0) {
            dialog.payType = VerifyMethodDialog.ALIPAY;
        } else if (dialog.status == 1) {
            dialog.payType = VerifyMethodDialog.WECHAT;
        }
        // Example: status 1 gives WECHAT (2), and payTypeArray[2] is 4, so pay(4) is called; any
        // other status leaves payType as it was.
        dialog.pay(dialog.payTypeArray[dialog.payType]);
    }
}
