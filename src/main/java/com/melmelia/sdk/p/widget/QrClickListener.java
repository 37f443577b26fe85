/*
 * Handles the QR-pay button: it maps the radio status to the ALIPAYQR or WECHATQR index and starts
 * order creation with the matching submitted type.
 */
package com.melmelia.sdk.p.widget;

import android.view.View;

import com.melmelia.sdk.p.a.NoDoubleClickListener;

class QrClickListener extends NoDoubleClickListener {
    final VerifyMethodDialog dialog;

    QrClickListener(VerifyMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        // 1：支付宝扫码，3：微信扫码（payTypeArray 下标）
        if (dialog.status == 0) {
            dialog.payType = VerifyMethodDialog.ALIPAYQR;
        } else if (dialog.status == 1) {
            dialog.payType = VerifyMethodDialog.WECHATQR;
        }
        // Example: status 0 gives ALIPAYQR (1) and payTypeArray[1] is 1, so pay(1) is called;
        // status 1 gives WECHATQR (3), so pay(3) is called.
        dialog.pay(dialog.payTypeArray[dialog.payType]);
    }
}
