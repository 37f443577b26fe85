package com.melmelia.sdk.p.widget;

import android.view.View;
import android.widget.Toast;

import com.melmelia.sdk.p.a.a;

class PhoneBindDialog$3 extends a {
    final PhoneBindDialog phoneBindDialog;

    PhoneBindDialog$3(PhoneBindDialog phoneBindDialog) {
        this.phoneBindDialog = phoneBindDialog;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        if (phoneBindDialog.isGetCode)
            phoneBindDialog.tryBindPhone();
        else
            Toast.makeText(phoneBindDialog.getActivity(), "请先获取验证码", Toast.LENGTH_SHORT).show();
    }
}
