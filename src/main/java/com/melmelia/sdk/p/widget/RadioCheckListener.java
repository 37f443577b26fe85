/*
 * Keeps the dialog's pay button label and its status field in step with the checked radio button.
 */
package com.melmelia.sdk.p.widget;

import android.support.annotation.IdRes;
import android.widget.RadioGroup;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final VerifyMethodDialog dialog;

    RadioCheckListener(VerifyMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        int alipayId = dialog.resource.getWidgetViewID("id_payment_select_alipay");
        dialog.alipayWechatPayTv.setText(checkedId == alipayId ? "支付宝支付" : "微信支付");
        // Only the alipay button's id yields 0; every other checked id, including -1 when the
        // group is cleared, yields 1.
        dialog.status = checkedId == alipayId ? 0 : 1;
    }
}
