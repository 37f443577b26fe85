package com.melmelia.sdk.p.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelia.sdk.a.a;
import com.melmelia.sdk.c.AppUtil;
import com.melmelia.sdk.c.StringUtil;
import com.melmelia.sdk.c.UrlUtil;
import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.p.util.DownloadUtil;
import com.melmelia.sdk.p.util.DrawableUtil;
import com.melmelia.sdk.p.util.LogUtil;
import com.melmelia.sdk.p.util.ScreenUtil;

import org.json.JSONObject;

import java.util.Map;

public class SplashDialog extends DialogFragment {

    private LinearLayout linearLayout;
    private RelativeLayout relativeLayout;
    private WebView webView;
    private TextView skipButton;

    /**
     * Guards startSplash and stopSplash, so a second start is ignored and the timer finishing plus
     * a skip tap stop the splash only once.
     */
    private boolean isSplash;
    /**
     * True between onStart and onStop; calculateDialogSize resizes the window only while it is
     * true.
     */
    private boolean isStart = false;

    private SplashCountDownTimer timer;

    /**
     * Must be set through setUrl before the dialog is shown, since onCreateView passes it straight
     * to startSplash.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The full-screen flag and transparent window background let the white inner layout cover
        // the whole screen.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        createView();
        startSplash(url);

        // The outer LinearLayout is the root; dismiss later detaches the inner layout from it.
        return linearLayout;
    }

    /**
     * Builds a LinearLayout holding a white RelativeLayout, in which the WebView fills the space
     * and the skip label sits top-right with a 10 dp margin and padding over a rounded translucent
     * background.
     */
    protected void createView() {
        Context context = getActivity();
        linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(linearParams);

        relativeLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setVisibility(View.VISIBLE);

        webView = new WebView(getActivity());
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(webView, webParams);

        skipButton = new TextView(getActivity());
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        int splashButtonMargin = ScreenUtil.getInstance(getActivity()).dp2px(10);
        skipParams.rightMargin = skipParams.topMargin = splashButtonMargin;
        GradientDrawable drawable = DrawableUtil.roundRect(ScreenUtil.getInstance(context).dp2px(6), "#44ffffff");

        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            skipButton.setBackground(drawable);
        else
            skipButton.setBackgroundDrawable(drawable);

        skipButton.setPadding(splashButtonMargin, splashButtonMargin, splashButtonMargin, splashButtonMargin);

        skipButton.setTextSize(14);
        skipButton.setTextColor(0xFFFFAEAE);
        // Initial label shown until the first tick rewrites it from the remaining time.
        skipButton.setText("跳过(5)");

        relativeLayout.addView(skipButton, skipParams);
        linearLayout.addView(relativeLayout, relativeParams);

        // Keeps the label drawn above the WebView.
        skipButton.bringToFront();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSplash();
            }
        });

    }

    /**
     * Turns off zoom controls and scroll bars, turns on JavaScript and fit-to-width layout, and
     * prefers cached content over the network. It then loads url and starts a 6000 ms timer that
     * ticks each second.
     */
    public void startSplash(String url) {
        if (!isSplash) {
            isSplash = true;

            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);

            // LOAD_CACHE_ELSE_NETWORK uses cached resources even when expired and fetches only
            // what is not cached.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            webView.setHorizontalScrollBarEnabled(false);//水平不显示
            webView.setVerticalScrollBarEnabled(false); //垂直不显示

            webView.getSettings().setJavaScriptEnabled(true);

            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.loadUrl(url);

            // From here on, navigations started by the page pass through SplashWebViewClient.
            webView.setWebViewClient(new SplashWebViewClient(this));

            timer = new SplashCountDownTimer(6000, 1000);
            timer.start();
        }

    }

    /**
     * Acts only while the splash is active; the dialog is dismissed before the two calls on a.a().
     */
    public void stopSplash() {
        if (isSplash) {
            isSplash = false;

            dismiss();

            a.a().d();
            a.a().b();
        }
    }

    /**
     * Stretches the window over the whole screen, but only while started and while the dialog and
     * its window exist.
     */
    private void calculateDialogSize() {
        if (isStart && getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    class SplashCountDownTimer extends CountDownTimer {
        public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Sets the final label before stopSplash dismisses the dialog.
            if (skipButton != null) {
                skipButton.setText("跳过(0)");
            }
            stopSplash();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (skipButton != null) {
                // Whole seconds left, rounded down: 3,700 ms left shows 3.
                skipButton.setText("跳过(" + millisUntilFinished / 1000 + ")");
            }
        }
    }

    @Override
    public void onStart() {
        // Marked before resizing so calculateDialogSize acts; sizing comes before super.onStart,
        // which shows the dialog.
        isStart = true;
        calculateDialogSize();
        super.onStart();
    }

    @Override
    public void onStop() {
        isStart = false;
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        calculateDialogSize();
    }

    /**
     * Cancels the timer so it cannot call stopSplash again. It then removes the WebView from the
     * layout, clears its history and cache, points it at about:blank and destroys it before
     * dropping the reference. The skip label and inner layout are detached and released the same
     * way. If the normal dismiss throws, for instance after the activity has saved its state,
     * dismissAllowingStateLoss is tried, and a second failure is ignored.
     */
    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (webView != null) {
            if (relativeLayout != null)
                relativeLayout.removeView(webView);

            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }

        if (skipButton != null) {
            if (relativeLayout != null) {
                relativeLayout.removeView(skipButton);
            }
            skipButton = null;
        }

        if (relativeLayout != null) {
            if (linearLayout != null)
                linearLayout.removeView(relativeLayout);
            relativeLayout = null;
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


    /**
     * Takes effect only if called before onCreateView runs.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Holds the dialog explicitly, so it can start activities through it.
     */
    static class SplashWebViewClient extends WebViewClient {
        final SplashDialog splashDialog;

        SplashWebViewClient(SplashDialog splashDialog) {
            this.splashDialog = splashDialog;
        }

        /**
         * Every branch returns true, so the WebView never navigates on its own: http and https are
         * reloaded explicitly through loadUrl, and everything else is handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("url is " + url);

            if (url.startsWith("doclick://")) {
                // The text after the prefix is parsed as a query; its package, url and data values
                // are each URL-decoded when present.
                String doClickUrl = url.substring("doclick://".length());
                final Map<String, String> kv = StringUtil.parseQuery(doClickUrl);
                String pk = kv.get("package");
                String openUrl = kv.get("url");
                String resDataUrl = kv.get("data");
                String newPackage = "";
                String newOpenUrl = "";

                if (!StringUtil.isEmpty(pk)) {
                    newPackage = UrlUtil.decode(pk);
                }

                if (!StringUtil.isEmpty(openUrl)) {
                    newOpenUrl = UrlUtil.decode(openUrl);
                }

                final String packageRealName = newPackage;
                final String realOpenUrl = newOpenUrl;
                String getDataUrl = "";

                // When data is present, a GET request goes to the decoded address, and its reply,
                // success or error, is ignored.
                if (!StringUtil.isEmpty(resDataUrl)) {
                    getDataUrl = UrlUtil.decode(resDataUrl);
                    HttpAsyncUtils.get(getDataUrl, new HttpResultCallback() {
                        @Override
                        public void onSuccessCall(JSONObject jsonObject) {
                        }

                        @Override
                        public void onErrorCall(String s) {

                        }
                    });
                }

                // Launching an installed package takes priority. When the package is missing, not
                // installed or has no launch intent, the url value is tried instead.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = splashDialog.getActivity();
                        //优先跳包

                        if (!StringUtil.isEmpty(packageRealName)) {
                            if (AppUtil.isInstalled(activity, packageRealName)) {
                                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageRealName);

                                if (intent != null) {
                                    splashDialog.startActivity(intent);
                                    return;
                                }
                            }
                        }

                        if (!StringUtil.isEmpty(realOpenUrl)) {
                            // An address for which DownloadUtil gives no APK name is opened with
                            // ACTION_VIEW; one that yields a name is handed to
                            // DownloadUtil.download.
                            if (StringUtil.isEmpty(DownloadUtil.getApkName(realOpenUrl))) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realOpenUrl));
                                    splashDialog.startActivity(intent);
                                    //打开第三方
                                } catch (Exception e) {
                                    // A failure to start the view activity is printed and
                                    // otherwise ignored.
                                    e.printStackTrace();
                                }
                            } else {
                                DownloadUtil.download(realOpenUrl, splashDialog.getActivity());
                            }
                        }
                    }
                };
                // Run at once with a null view, so the action happens during this navigation
                // rather than on a later tap.
                listener.onClick(null);



            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return true;
            } else {
                // Other schemes are passed to the system; if no app handles them, the exception is
                // printed and the WebView stays on its page.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    splashDialog.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }
}
