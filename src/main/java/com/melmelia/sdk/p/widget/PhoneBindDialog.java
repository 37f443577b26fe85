/*
 * Shows a dialog where the user enters a phone number, requests an SMS code through
 * SdkApi.sendPhoneCode, and then submits that code through SdkApi.bindPhone. The send request
 * stores the r_phone and code_token values from the server's reply in rPhone and codeToken. The
 * bind request goes out only once both are non-empty and the typed code is six digits. A 30-second
 * PhoneCodeCountDownTimer blocks new code requests through canGetCode and relabels the button each
 * second. On a bind reply with code 1 the dialog dismisses itself, and if the reply carries a
 * non-empty kf value it opens PhoneBindOkDialog with it.
 */
package com.melmelia.sdk.p.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.c.StringUtil;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.p.a.NoDoubleClickListener;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.p.util.LogUtil;
import com.melmelia.sdk.p.util.ScreenUtil;
import com.melmelia.sdk.p.util.SdkApi;

import org.json.JSONObject;

import java.util.regex.Pattern;

public class PhoneBindDialog extends DialogFragment {
    private ReflectResource resource;
    private ImageView closeView;
    private TextView getCodeBtn, getGiftBtn;
    private EditText phoneNumText, phoneCodeText;
    /**
     * Ten dp converted to pixels; the dialog keeps a multiple of it as margin from the screen
     * edges.
     */
    private int dp10;
    /**
     * These metrics are read again by calculateDialogSize on each sizing, so they follow the
     * current orientation rather than the values read in onCreateView.
     */
    private int statusHeight;
    private int screenHeight, screenWidth;

    /**
     * Only one timer is kept; dismiss and onDestroy cancel it so its callbacks stop relabelling
     * the button once the dialog is gone.
     */
    private PhoneCodeCountDownTimer timer;
    /**
     * False from the moment a code is requested until the timer finishes, so taps on the code
     * button during those 30 seconds do nothing.
     */
    boolean canGetCode = true;
    /**
     * Set on the first code request and never cleared; the bind button refuses to submit until it
     * is true.
     */
    boolean isGetCode = false;

    /**
     * Passed to both SdkApi requests, so it must be set before the user taps either button.
     */
    private String rootUrl;


    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    /**
     * Filled only from the data object of a send-code reply and cleared at each new request, so a
     * bind always uses the values from the latest request.
     */
    String rPhone;
    String codeToken;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The drawable and layout are looked up by name through the resource loader, and tapping
        // outside does not close the dialog.
        resource = ReflectResource.getInstance(getActivity());
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        getDialog().setCanceledOnTouchOutside(false);

        // Of the metrics read here only dp10 is used as read; the other three are overwritten when
        // the dialog is sized.
        dp10 = ScreenUtil.getInstance(getActivity()).dp2px(10);
        statusHeight = ScreenUtil.getInstance(getActivity()).getStatusBarHeight();
        screenHeight = ScreenUtil.getInstance(getActivity()).getScreenHeight();
        screenWidth = ScreenUtil.getInstance(getActivity()).getScreenWidth();

        View view = resource.getLayoutView("layout_phone_bind");

        initView(view);

        return view;
    }

    private void initView(View view) {
        findById(view);
        initListener(view);
    }


    /**
     * Each widget is found by its resource name, and the casts assume the layout declares these
     * views with these types.
     */
    private void findById(View view) {
        closeView = (ImageView) resource.getWidgetView(view, "id_bind_phone_close");
        getCodeBtn = (TextView) resource.getWidgetView(view, "id_bind_phone_get_code_btn");
        getGiftBtn = (TextView) resource.getWidgetView(view, "id_bind_phone_get_gift_btn");

        phoneNumText = (EditText) resource.getWidgetView(view, "id_bind_phone_phone_num_text");
        phoneCodeText = (EditText) resource.getWidgetView(view, "id_bind_phone_code_num_text");
    }

    private void initListener(View view) {
        closeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        getCodeBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // While the countdown runs, canGetCode is false and the tap is dropped.
                if (canGetCode)
                    getPhoneCode();
            }
        });

        // The named listener reads isGetCode at tap time, so it sees the flag that getPhoneCode
        // sets.
        getGiftBtn.setOnClickListener(new BindClickListener(this));
    }


    /**
     * Accepts exactly eleven digits that start with 1. A 1 followed by ten digits passes, while a
     * leading 2 or only ten digits fails. The length check rejects most input before the regex is
     * compiled.
     */
    private boolean isPhoneNum(String str) {
        if (str == null || str.length() != 11) {
            return false;
        }
        String regex = "^1\\d{10}$";

        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * Accepts exactly six digits; five digits, or six characters that include a letter, return
     * false.
     */
    private boolean isCode(String str) {
        if (str == null || str.length() != 6) {
            return false;
        }

        String regex = "^\\d{6}$";

        return Pattern.compile(regex).matcher(str).matches();
    }


    /**
     * Validates the trimmed number, then locks the button and starts the countdown before sending.
     * The lock therefore holds even when the request fails: a failure only shows a toast, and the
     * user must wait for the timer before trying again.
     */
    final void getPhoneCode() {
        String phoneNum = phoneNumText.getText().toString().trim();

        if (!isPhoneNum(phoneNum)) {
            Toast.makeText(getActivity(), "请输入11位手机号", Toast.LENGTH_SHORT).show();
        } else {
            isGetCode = true;
            canGetCode = false;
            // Old values are cleared so a bind cannot reuse the token of an earlier request while
            // this one is pending or after it fails.
            rPhone = "";
            codeToken = "";
            // Grey text marks the button as locked; onFinish restores the green colour.
            getCodeBtn.setTextColor(0xE6616161);
            getCodeBtn.setText("获取验证码(30)");
            timer = new PhoneCodeCountDownTimer(30000, 1000);
            timer.start();


            // The activity is captured now because the reply arrives later, possibly after the
            // dialog has been dismissed.
            final Activity activity = getActivity();
            SdkApi.sendPhoneCode(rootUrl, phoneNum, new HttpResultCallback() {
                @Override
                public void onSuccessCall(JSONObject jsonObject) {
                    try {
                        if (jsonObject.has("msg")) {

                            String msg = jsonObject.getString("msg");

                            // Any msg other than the exact success text is shown as a code network
                            // error, but the data block is still read afterwards, so the tokens
                            // can be set even then.
                            if ("发送成功".equals(msg)) {
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "验证码网络错误", Toast.LENGTH_SHORT).show();
                            }

                            // A reply without msg is skipped entirely, data included, leaving
                            // rPhone and codeToken empty; a bind attempt then shows the code-error
                            // toast.
                            if (jsonObject.has("data")) {

                                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                rPhone = dataJsonObject.getString("r_phone");
                                codeToken = dataJsonObject.getString("code_token");

                            }
                        }
                    } catch (Exception e) {
                        // A missing r_phone or code_token key lands here. Because tryBindPhone
                        // needs both, a half-filled pair still blocks binding.
                        e.printStackTrace();
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onErrorCall(String err) {
                    Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Submits only when the send-code reply supplied both rPhone and codeToken and the trimmed
     * input is six digits; if any of the three fails, the same code-error toast appears.
     * BindPhoneCallback handles the reply.
     */
    final void tryBindPhone() {

        String codeText = phoneCodeText.getText().toString().trim();

        if (StringUtil.isEmpty(rPhone)
                || StringUtil.isEmpty(codeToken)
                || !isCode(codeText)) {
            Toast.makeText(getActivity(), "验证码错误", Toast.LENGTH_SHORT).show();
        } else {
            SdkApi.bindPhone(rootUrl, rPhone, codeToken, codeText, new BindPhoneCallback(this));
        }
    }

    @Override
    public void onStart() {
        // Sizing comes before super.onStart, which shows the dialog, so it appears at the computed
        // size.
        calculateDialogSize();
        super.onStart();
    }

    /**
     * Keeps a 4:3 box. In portrait the width is the screen width less four dp10 (20 dp each side)
     * and the height is three quarters of that: 1080 px with dp10 = 30 gives 960 by 720. In
     * landscape the height is the screen height less the status bar and two dp10, and the width is
     * four thirds of it: 1080 - 60 - 60 = 960 high gives (960 / 3) << 2 = 1280 wide.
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
            // Dividing before shifting rounds the width down to a multiple of four.
            dialogWidth = ((dialogHeight / 3) << 2);
        }

        LogUtil.d("statusHeight is " + statusHeight + " screenHeight is " + screenHeight + " screenWidth is " + screenWidth + " height is " + dialogHeight);

        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputed so the 4:3 box follows the new orientation.
        calculateDialogSize();
    }

    /**
     * An inner, non-static class, so it can reach canGetCode and getCodeBtn of the enclosing
     * dialog.
     */
    class PhoneCodeCountDownTimer extends CountDownTimer {
        public PhoneCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables code requests; until this runs the button stays locked.
            canGetCode = true;
            if (getCodeBtn != null) {
                getCodeBtn.setTextColor(0xFF5EBC44);
                getCodeBtn.setText("获取验证码");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeBtn != null) {
                // Shows whole seconds left, rounded down: 12,400 ms left shows 12.
                getCodeBtn.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
            }
        }
    }

    /**
     * The timer is cancelled first so no tick or finish callback runs against a closed dialog. If
     * the normal dismiss throws, for instance after the activity has saved its state,
     * dismissAllowingStateLoss is tried instead and a second failure is ignored.
     */
    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        try {
            super.dismiss();
        } catch (Exception e) {
            try {
                super.dismissAllowingStateLoss();
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers teardown that does not pass through dismiss.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Holds an explicit reference to the dialog. It sends the bind request only once a code has
     * been requested, and otherwise asks the user to request one first.
     */
    static class BindClickListener extends NoDoubleClickListener {
        final PhoneBindDialog phoneBindDialog;

        BindClickListener(PhoneBindDialog phoneBindDialog) {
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

    /**
     * The activity is taken when the callback is built, because onSuccessCall dismisses the dialog
     * before it uses the activity's fragment manager to show the next dialog.
     */
    static class BindPhoneCallback implements HttpResultCallback {
        final PhoneBindDialog phoneBindDialog;
        final Activity activity;

        BindPhoneCallback(PhoneBindDialog phoneBindDialog) {
            this.phoneBindDialog = phoneBindDialog;
            this.activity = phoneBindDialog.getActivity();
        }

        public void onSuccessCall(final JSONObject jsonObject) {
            String kefuQq = "";

            try {
                // Any reply other than code 1 with a data object is ignored silently: no toast,
                // and the dialog stays open.
                if (jsonObject.has("code") && jsonObject.getInt("code") == 1) {
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.has("kf")) {
                            // Without kf the value stays empty, so the dialog still closes but no
                            // follow-up dialog opens.
                            kefuQq = data.getString("kf");
                        }

                        final String url = kefuQq;

                        // Dismissed before the follow-up is posted, so the two dialogs are not
                        // shown together.
                        phoneBindDialog.dismiss();

                        boolean isEmptyQq = url == null || url.trim().length() == 0;

                        if (!isEmptyQq) {
                            // Posted through runOnMainThread so the fragment is shown on the main
                            // thread, whichever thread delivers this reply.
                            SDKManager.getInstance().runOnMainThread(new Runnable() {

                                public void run() {

                                    PhoneBindOkDialog dialog = new PhoneBindOkDialog();
                                    // The same kf value serves as both the text shown and the
                                    // address PhoneBindOkDialog opens.
                                    dialog.setQq(url);
                                    dialog.setQqUrl(url);

                                    dialog.show(activity.getFragmentManager(), "PhoneBindOkDialog_bind_modul");
                                }
                            });

                        }

                    }
                }
            } catch (Throwable throwable) {
                // JSON errors escape the callback as they were thrown, rather than being shown as
                // a toast.
                throw rethrow(throwable);
            }
        }

        public void onErrorCall(String s) {
            Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
        }

        // Propagates any exception, checked ones included, without wrapping it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
