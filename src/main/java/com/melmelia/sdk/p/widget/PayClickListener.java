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
            dialog.payType = 0;
        } else if (dialog.status == 1) {
            dialog.payType = 2;
        }
        dialog.pay(dialog.payTypeArray[dialog.payType]);
    }
}
