package com.melmelia.sdk.p.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmelia.sdk.c.b;
import com.melmelia.sdk.c.c;
import com.melmelia.sdk.c.g;
import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.p.util.e;
import com.melmelia.sdk.p.util.o;

import org.json.JSONObject;

import java.util.Map;

class SplashDialog$2 extends WebViewClient {
    final SplashDialog splashDialog;

    SplashDialog$2(SplashDialog splashDialog) {
        this.splashDialog = splashDialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        o.a("url is " + url);

        if (url.startsWith("doclick://")) {
            String doClickUrl = url.substring("doclick://".length());
            final Map<String, String> kv = g.b(doClickUrl);
            String pk = kv.get("package");
            String openUrl = kv.get("url");
            String resDataUrl = kv.get("data");
            String newPackage = "";
            String newOpenUrl = "";

            if (!g.a(pk)) {
                newPackage = c.a(pk);
            }

            if (!g.a(openUrl)) {
                newOpenUrl = c.a(openUrl);
            }

            final String packageRealName = newPackage;
            final String realOpenUrl = newOpenUrl;
            String getDataUrl = "";

            if (!g.a(resDataUrl)) {
                getDataUrl = c.a(resDataUrl);
                HttpAsyncUtils.get(getDataUrl, new HttpResultCallback() {
                    @Override
                    public void onSuccessCall(JSONObject jsonObject) {
                    }

                    @Override
                    public void onErrorCall(String s) {

                    }
                });
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = splashDialog.getActivity();
                    //优先跳包

                    if (!g.a(packageRealName)) {
                        if (b.a(activity, packageRealName)) {
                            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageRealName);

                            if (intent != null) {
                                splashDialog.startActivity(intent);
                                return;
                            }
                        }
                    }

                    if (!g.a(realOpenUrl)) {
                        if (g.a(e.a(realOpenUrl))) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realOpenUrl));
                                splashDialog.startActivity(intent);
                                //打开第三方
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            e.a(realOpenUrl, splashDialog.getActivity());
                        }
                    }
                }
            };
            listener.onClick(null);



        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
            return true;
        } else {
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
