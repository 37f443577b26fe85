/*
 * Shows the confirmation dialog that follows a successful phone binding. Callers set qq, the text
 * shown in kefuText, and qqUrl, the address opened when the user taps the gift button, the gift
 * text or kefuText. Both must be set before the dialog is shown, because the text is applied in
 * onCreateView. It sizes itself to the same 4:3 box as PhoneBindDialog, and tapping outside does
 * not close it.
 */
package com.melmelia.sdk.p.widget;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelia.sdk.c.StringUtil;
import com.melmelia.sdk.p.a.NoDoubleClickListener;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.p.util.LogUtil;
import com.melmelia.sdk.p.util.ScreenUtil;

public class PhoneBindOkDialog extends DialogFragment {
    private ReflectResource resource;
    private ImageView closeView;
    private TextView getGiftBtn, getGiftText, kefuText;
    private int dp10;
    private int statusHeight;
    private int screenHeight, screenWidth;

    /**
     * Set by the caller before show; BindPhoneCallback passes the same string to both.
     */
    private String qq, qqUrl;

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQqUrl() {
        return qqUrl;
    }

    public void setQqUrl(String qqUrl) {
        this.qqUrl = qqUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The background drawable and layout are looked up by name through the resource loader,
        // with no title bar.
        resource = ReflectResource.getInstance(getActivity());
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        getDialog().setCanceledOnTouchOutside(false);

        dp10 = ScreenUtil.getInstance(getActivity()).dp2px(10);
        statusHeight = ScreenUtil.getInstance(getActivity()).getStatusBarHeight();
        screenHeight = ScreenUtil.getInstance(getActivity()).getScreenHeight();
        screenWidth = ScreenUtil.getInstance(getActivity()).getScreenWidth();

        View view = resource.getLayoutView("layout_phone_bind_ok");

        initView(view);

        return view;
    }

    private void initView(View view) {
        findById(view);
        initListener(view);
    }


    private void findById(View view) {
        closeView = (ImageView) resource.getWidgetView(view, "id_bind_ok_close");
        getGiftBtn = (TextView) resource.getWidgetView(view, "id_bind_ok_get_gift_btn");
        getGiftText = (TextView) resource.getWidgetView(view, "id_bind_ok_gift_get_text");
        kefuText = (TextView) resource.getWidgetView(view, "id_bind_ok_kefu_text");
        // Applied once, at view creation; a later setQq call does not change the text shown.
        kefuText.setText(qq);
    }

    private void initListener(View view) {
        closeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        // The gift button, gift text and kefuText all lead to jump, so they behave the same.
        getGiftBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                jump();
            }
        });
        getGiftText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                jump();
            }
        });
        kefuText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                jump();
            }
        });
    }

    /**
     * Does nothing when qqUrl is empty. Otherwise it asks the system to view the parsed address.
     * If starting the activity throws, for instance because no installed app handles the address,
     * an alert is shown instead, and its positive button only closes that alert.
     */
    final void jump() {
        if (!StringUtil.isEmpty(qqUrl)) {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                getActivity().startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();

                new AlertDialog.Builder(getActivity())
                        .setMessage("未检测到QQ客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }

        }
    }


    @Override
    public void onStart() {
        // Sizing comes before super.onStart shows the dialog.
        calculateDialogSize();
        super.onStart();
    }

    /**
     * Uses the same 4:3 calculation as PhoneBindDialog: in portrait, a 1080 px wide screen with
     * dp10 = 30 gives 960 by 720; in landscape the width is four thirds of the height left after
     * the status bar and two dp10.
     */
    private void calculateDialogSize() {

        statusHeight = ScreenUtil.getInstance(getActivity()).getStatusBarHeight();
        screenHeight = ScreenUtil.getInstance(getActivity()).getScreenHeight();
        screenWidth = ScreenUtil.getInstance(getActivity()).getScreenWidth();

        int dialogHeight = 0;
        int dialogWidth = 0;
        if (ScreenUtil.isPortrait(getActivity())) {
            dialogWidth = screenWidth - (dp10 << 2);
            dialogHeight = (dialogWidth * 3) / 4;
        } else {
            dialogHeight = screenHeight - statusHeight - (dp10 << 1);
            dialogWidth = ((dialogHeight / 3) << 2);
        }

        LogUtil.d("statusHeight is " + statusHeight + " screenHeight is " + screenHeight + " screenWidth is " + screenWidth + " height is " + dialogHeight);

        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputed so the box follows the new orientation.
        calculateDialogSize();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
