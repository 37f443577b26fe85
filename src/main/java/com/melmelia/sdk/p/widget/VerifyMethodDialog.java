/*
 * Presents the payment-method dialog, showing the role name, the amount, an ALIPAY or WECHAT radio
 * choice, direct and QR pay buttons, and optional contact, official-account and banner rows.
 * Callers supply the pay parameter, contact link and root address through the setters before the
 * view is built. onCreateView then looks up the widgets, fills in their text and attaches the
 * listener classes, which share this dialog's status, payType, qqUrl and bannerDatas. A pay or QR
 * click ends in pay(), which posts an order through SdkApi with this dialog as the callback; a
 * reply with code 1 opens the pay page and closes the dialog.
 */
package com.melmelia.sdk.p.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelia.sdk.c.AppUtil;
import com.melmelia.sdk.c.StringUtil;
import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.p.SYSWPay;
import com.melmelia.sdk.p.b.a;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.p.util.DownloadUtil;
import com.melmelia.sdk.p.util.LogUtil;
import com.melmelia.sdk.p.util.PayPageUtil;
import com.melmelia.sdk.p.util.ScreenUtil;
import com.melmelia.sdk.p.util.SdkApi;
import com.melmelia.sdk.p.widget.banner.Banner;
import com.melmelia.sdk.p.widget.banner.BannerAdapter;
import com.melmelia.sdk.p.widget.banner.BannerModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyMethodDialog extends DialogFragment implements HttpResultCallback {

    private Context mContext;
    private ImageView closeView;
    private RadioGroup radioGroup;
    TextView alipayWechatQrTv, alipayWechatPayTv, alipayWechatAccountTv, alipayWechatAmountTv,
            alipayWechatDescTv, alipayWechatOfficialTv;
    private View alipayWechatLine1;
    private LinearLayout alipayWechatOfficialLayout,alipayWechatQqLayout;

    /**
     * Loads layouts, drawables, colors and view ids by name; it is set in onCreateView and also
     * read by RadioCheckListener.
     */
    ReflectResource resource;

    /**
     * 10dp and 4dp converted to pixels once in onCreateView and used as margins by
     * calculateDialogSize.
     */
    private int dp10;
    private int dp4;

    private int screenWidth, screenHeight;

    private int statusHeight;


    private String qq = "";
    String qqUrl = "";
    private String officialAccount = "";
    private String rootUrl = "";


    private View alipayWechatPayView;

    private Banner mBanner;
    private BannerAdapter  mAdapter;
    private RelativeLayout alipayWechatBannerLayout;
    /**
     * Shared with BannerImageAdapter and BannerItemClickListener; setBannerData refills this same
     * list instead of replacing it, so the adapter sees the current entries.
     */
    List<BannerModel> bannerDatas = new ArrayList<>();


    private a payParameter;
    /**
     * Index into payTypeArray chosen by the most recent pay or QR click.
     */
    int payType;
    /**
     * 0 while the alipay radio button is checked, 1 otherwise; written by RadioCheckListener and
     * read by the pay and QR listeners.
     */
    int status = 0;

    /**
     * These are indices into payTypeArray, not the values sent with the order.
     */
    static final int ALIPAY = 0;
    static final int ALIPAYQR = 1;
    static final int WECHAT = 2;
    static final int WECHATQR = 3;

    // 按 ALIPAY、ALIPAYQR、WECHAT、WECHATQR 下标取出提交的支付类型
    int[] payTypeArray = {2, 1, 4, 3};


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity serves as the context; onSuccessCall later casts it to Activity.
        mContext = getActivity();
        resource = ReflectResource.getInstance(mContext);
        dp10 = ScreenUtil.getInstance(mContext).dp2px(10.0F);
        dp4 = ScreenUtil.getInstance(mContext).dp2px(4.0F);

        View view = resource.getLayoutView("layout_pay_new");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The no-title feature is requested here, before the fragment sets the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Drawable drawable = resource.getDrawable("border_radius_gray");
        getDialog().getWindow()
                .setBackgroundDrawable(drawable);
        // 点击外部，Dialog不消失
        getDialog().setCanceledOnTouchOutside(false);
        // initView does nothing unless setSYSWPayParameter was called before the view was created.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onStart() {
        // Sizing runs on every start so that the window matches the current orientation;
        // onConfigurationChanged repeats it when a configuration change is delivered.
        calculateDialogSize();
        super.onStart();
    }


    private void calculateDialogSize() {
        statusHeight = ScreenUtil.getInstance(mContext).getStatusBarHeight();
        screenHeight = ScreenUtil.getInstance(mContext).getScreenHeight();
        screenWidth = ScreenUtil.getInstance(mContext).getScreenWidth();
        int width, height;
        // Portrait uses nearly the full width with a 4:5 height; for example, screenWidth 1080 and
        // dp10 30 give a width of 1050 and a height of 4200 / 5 = 840.
        if (ScreenUtil.isPortrait(mContext)) {
            width = screenWidth - dp10;
            height = ((width << 2) / 5);
        } else {
            // Landscape takes the shorter side minus the status bar and two 10dp margins as the
            // height, and makes the width 4/3 of it; for example, side 1080, status 60 and dp10 30
            // give height 960 and width 320 << 2 = 1280.
            width = screenHeight > screenWidth ? screenWidth : screenHeight;
            height = width - statusHeight - (dp10 << 1);
            width = (height / 3) << 2;
        }

        LogUtil.d("statusHeight is " + statusHeight +" screenHeight is " + screenHeight+ " screenWidth is " + screenWidth + " height is " + height);
        getDialog().getWindow().setLayout(width, height);

        // The banner spans the dialog width minus 4dp on each side at a 4:1 ratio; for example,
        // 1050 - 24 gives 1026 wide and 256 high.
        width = width - dp4 * 2;
        height = width / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        alipayWechatBannerLayout.setLayoutParams(params);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateDialogSize();
    }

    /**
     * Must be called before the dialog's view is created, because initView skips all view setup
     * while this is null.
     */
    public void setSYSWPayParameter(a payParameter) {
        LogUtil.d("payParams is " + payParameter.toString());
        this.payParameter = payParameter;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQqUrl(String qqUrl) {
        this.qqUrl = qqUrl;
    }

    public void setOfficialAccount(String officialAccount) {
        this.officialAccount = officialAccount;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    private void initView(View view) {
        LogUtil.d("initView");
        if (payParameter != null) {
            findById(view);
            setAlipayWechatPayView();
            initListener(view);
        }
    }


    private void findById(View view) {
        radioGroup = (RadioGroup) resource.getWidgetView(view, "id_payment_select_radiogroup");
        closeView = (ImageView) resource.getWidgetView(view, "id_payment_select_close");

        alipayWechatPayView = resource.getWidgetView(view, "id_alipay_wechat");
        alipayWechatAccountTv = (TextView) resource.getWidgetView(view, "id_pay_alipy_wechat_account");
        alipayWechatAmountTv = (TextView) resource.getWidgetView(view, "id_pay_alipy_wechat_amount");
        alipayWechatDescTv = (TextView) resource.getWidgetView(view, "id_pay_alipy_wechat_desc");
        alipayWechatPayTv = (TextView) resource.getWidgetView(view, "id_pay_alipay_wechat_payTv");
        alipayWechatQrTv = (TextView) resource.getWidgetView(view, "id_pay_alipay_wechat_qrTv");
        alipayWechatOfficialTv = (TextView) resource.getWidgetView(view, "id_pay_alipy_wechat_officialTv");

        alipayWechatQqLayout = (LinearLayout) resource.getWidgetView(view, "id_pay_alipy_wechat_qq_layout");
        alipayWechatOfficialLayout = (LinearLayout) resource.getWidgetView(view, "id_pay_alipy_wechat_official_layout");
        alipayWechatBannerLayout = (RelativeLayout) resource.getWidgetView(view, "id_pay_banner_layout");
        alipayWechatLine1 = resource.getWidgetView(view, "id_pay_line1");

        // The banner view is created in code and fills its placeholder layout, and its click
        // listener resolves positions against bannerDatas.
        mBanner = new Banner(mContext);
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        alipayWechatBannerLayout.addView(mBanner, params);
        mBanner.setOnBannerItemClickListener(new BannerItemClickListener(this));
        mAdapter = new BannerImageAdapter(this,bannerDatas);
        // The adapter is attached here only when data arrived before the view existed; otherwise
        // setBannerData attaches it later.
        if(bannerDatas.size()> 0) {
            mBanner.setBannerAdapter(mAdapter);
            mBanner.notifyDataHasChanged();
        }
    }

    private void initListener(View view) {
        closeView.setOnClickListener(new CloseClickListener(this));
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
        // The listener is set first, so checking alipay here runs RadioCheckListener when the
        // button was not already checked, which starts the label as alipay and the status at 0.
        radioGroup.check(resource.getWidgetViewID("id_payment_select_alipay"));
        RadioButton alipayButton = (RadioButton) resource.getWidgetView(view, "id_payment_select_alipay");
        alipayButton.setBackgroundColor(resource.getColor("pay_bt_bg"));
        setOnClickListener();

    }

    private void setOnClickListener() {
        alipayWechatPayTv.setOnClickListener(new PayClickListener(this));
        alipayWechatQrTv.setOnClickListener(new QrClickListener(this));
        alipayWechatQqLayout.setOnClickListener(new QqClickListener(this));
    }

    private void setAlipayWechatPayView() {
        LogUtil.d("setAlipayWechatPayView");
        alipayWechatAccountTv.setText("角色名" + ":" + payParameter.d());
        alipayWechatAmountTv.setText("充值金额" +":" + payParameter.c());
        alipayWechatQrTv.setText("扫码支付");
        alipayWechatPayTv.setText("支付宝支付");
        // The contact row and its description are shown only when qqUrl is non-empty; the
        // description turns INVISIBLE rather than GONE, so it keeps its space.
        if (StringUtil.isEmpty(qqUrl)) {
            alipayWechatQqLayout.setVisibility(View.GONE);
            alipayWechatDescTv.setVisibility(View.INVISIBLE);
        } else {
            alipayWechatQqLayout.setVisibility(View.VISIBLE);
            alipayWechatDescTv.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isEmpty(officialAccount)) {
            alipayWechatOfficialLayout.setVisibility(View.GONE);
        } else {
            alipayWechatOfficialTv.setText("关注：" + officialAccount);
            alipayWechatOfficialLayout.setVisibility(View.VISIBLE);
        }

        updateBannerVisible();
    }

    private void updateBannerVisible(){
        // The separator line follows the banner, and both show only when there is at least one
        // entry; the null checks cover calls from setBannerData before the view exists.
        if(bannerDatas.size()> 0) {
            if (alipayWechatBannerLayout != null) {
                alipayWechatBannerLayout.setVisibility(View.VISIBLE);
            }
            if(alipayWechatLine1 != null){
                alipayWechatLine1.setVisibility(View.VISIBLE);
            }
        } else {
            if (alipayWechatBannerLayout != null) {
                alipayWechatBannerLayout.setVisibility(View.GONE);
            }
            if(alipayWechatLine1 != null){
                alipayWechatLine1.setVisibility(View.GONE);
            }
        }
    }

    public void setBannerData(List<BannerModel>  list){
        // Entries are copied into the existing list because the adapter holds this same instance.
        bannerDatas.clear();
        for(int i = 0; i< list.size();i++){
            BannerModel bannerModel = list.get(i);
            bannerDatas.add(bannerModel);
        }
        // Before onCreateView, mBanner is null, so the data is only stored and findById attaches
        // the adapter later.
        if(mBanner != null && bannerDatas.size()> 0) {
            mBanner.setBannerAdapter(mAdapter);
            mBanner.notifyDataHasChanged();
        }
        updateBannerVisible();
    }


    final void pay(int type) {
        LogUtil.i("status is " + status +" payType is " + type);
        // type is the value taken from payTypeArray; the reply arrives in this dialog's
        // onSuccessCall or onErrorCall.
        SdkApi.createOrder(payParameter, rootUrl, type, this);
    }

    @Override
    public void onSuccessCall(JSONObject jsonObject) {
        LogUtil.i("请求成功");
        try {
            // A code of 1 means that the order was created and that data.url holds the payment
            // page address; a missing field throws JSONException, which is only logged and leaves
            // the dialog open.
            int code = jsonObject.getInt("code");
            if (1 == code) {
                JSONObject json = jsonObject.getJSONObject("data");
                String url = json.getString("url");
                PayPageUtil.open((Activity) mContext, payParameter.a(), rootUrl, url);
                dismiss();

            } else {
                // Any other code shows the server's msg text and keeps the dialog open for another
                // attempt.
                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorCall(String error) {
        LogUtil.e(error);
        // Request failures are logged and passed to the callback registered with SYSWPay, and the
        // dialog stays open.
        SYSWPay.getCallback().a();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
             // Sets the private state that DialogFragment.show would set, then adds the fragment
             // with commitAllowingStateLoss so that showing it after the activity has saved its
             // state does not throw. If the fields are not found, the error is printed and the
             // fragment is still added.
             Class dialogFragment = DialogFragment.class;
             Field mDismiss = dialogFragment.getDeclaredField("mDismissed");
             mDismiss.setAccessible(true);
             mDismiss.set(this, false);
             Field mShownByMe = dialogFragment.getDeclaredField("mShownByMe");
             mShownByMe.setAccessible(true);
             mShownByMe.set(this, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Banner auto-scroll is paused before removal so the banner stops advancing once the
        // dialog is gone.
        if(mBanner != null){
            mBanner.pauseScroll();
        }
        try {
            // Dismissal tolerates state loss and any exception is swallowed, so closing from a
            // late callback does not crash the host.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }





    /**
     * Handles a banner click in order: it reports the click, launches an installed app, or else
     * opens or downloads the link.
     */
    final void onBannerClickJump( BannerModel bannerModel) {
        String pkg = bannerModel.getAppPackage();
        String link = bannerModel.getClickLink();
        String click = bannerModel.getClick();

        // The click report is sent first, whichever action follows.
        if(!StringUtil.isEmpty(click)) {
            //广告上报异步后台HTTP请求
            HttpAsyncUtils.get(click, new BannerClickCallback(this));
        }
        // When the entry names a package that is installed and has a launch intent, that app is
        // opened and the link is ignored.
        if(!StringUtil.isEmpty(pkg)) {
            Activity activity =  this.getActivity();
            if (AppUtil.isInstalled(activity,pkg)) {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
                if(intent!=null) {
                    startActivity(intent);
                    return;
                }
            }
        }

        if(!StringUtil.isEmpty(link)) {
            // A link from which DownloadUtil derives no apk name is opened in a viewer; otherwise
            // it is handed to DownloadUtil to download.
            String linkPkg = DownloadUtil.getApkName(link);
            if(StringUtil.isEmpty(linkPkg)){
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DownloadUtil.download(link,this.getActivity());
            }
        }
    }
}
