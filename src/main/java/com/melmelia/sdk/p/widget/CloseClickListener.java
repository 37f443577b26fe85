/*
 * Closes the payment dialog from its close icon by going through the dialog's own dismiss, which
 * pauses the banner and tolerates state loss.
 */
package com.melmelia.sdk.p.widget;

import android.view.View;

import com.melmelia.sdk.p.a.NoDoubleClickListener;

class CloseClickListener extends NoDoubleClickListener {
    final VerifyMethodDialog dialog;

    CloseClickListener(VerifyMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        dialog.dismiss();
    }
}
