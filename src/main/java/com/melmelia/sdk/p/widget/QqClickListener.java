/*
 * Opens the dialog's qqUrl with a view intent. If no activity can handle the intent, an alert
 * offers to install the client through QqDownloadDialogListener. A null or blank qqUrl makes the
 * click do nothing.
 */
package com.melmelia.sdk.p.widget;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melmelia.sdk.p.a.NoDoubleClickListener;

class QqClickListener extends NoDoubleClickListener {
    final VerifyMethodDialog dialog;

    QqClickListener(VerifyMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        String qqUrl = dialog.qqUrl;
        // Whitespace-only values count as empty, so a qqUrl of "  " does nothing.
        boolean isEmptyQq = qqUrl == null || qqUrl.trim().length() == 0;

        if (!isEmptyQq) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.qqUrl));
                dialog.getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                new AlertDialog.Builder(dialog.getActivity())
                        .setMessage("未检测到QQ客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new QqDownloadDialogListener(this))
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
    }
}
