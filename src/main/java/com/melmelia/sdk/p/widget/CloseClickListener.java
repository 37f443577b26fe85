package com.melmelia.sdk.p.widget;

import android.view.View;

import com.melmelia.sdk.p.a.a;

/**
 * Calls the overridden dismiss so the banner scroll is paused.
 */
class CloseClickListener extends a{
    final VerifyMethodDialog dialog;

    CloseClickListener(VerifyMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        dialog.dismiss();
    }
}
