/*
 * Handles the install button of the alert shown by QqClickListener by opening a fixed web page
 * through the payment dialog fragment.
 */
package com.melmelia.sdk.p.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class QqDownloadDialogListener implements DialogInterface.OnClickListener {
    final QqClickListener listener;

    QqDownloadDialogListener(QqClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("https://im.qq.com");
        // The activity is started through the outer listener's dialog fragment, so that fragment
        // must still be attached when the button is pressed.
        listener.dialog.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
