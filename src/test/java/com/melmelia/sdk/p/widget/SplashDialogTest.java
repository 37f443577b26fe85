/*
 * Checks SplashDialog under Robolectric. It loads the given page, counts down on its skip text,
 * and closes and destroys its WebView on skip or when the count ends. It also routes links either
 * into the WebView or out to other activities.
 */
package com.melmelia.sdk.p.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melmelia.sdk.p.SYSWPay;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashDialogTest {
    private static final String PAGE = SYSWPay.rootUrl + "/ad/splash";
    private AppActivity activity;
    private SplashDialog dialog;
    private WebView webView;
    private TextView skip;

    @Before
    public void setUp() throws Exception {
        activity = TestUtil.launch();
        dialog = new SplashDialog();
        dialog.setUrl(PAGE);
        dialog.show(activity.getFragmentManager(), "splash");
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's root holds one page group whose first child is the WebView and whose second
        // is the skip text. These lookups depend on that order.
        ViewGroup page = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0);
        webView = (WebView) page.getChildAt(0);
        skip = (TextView) page.getChildAt(1);
    }

    private void assertClosedWithTheAfterSplashSteps() {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        // The SYSDK log must hold exactly these two lines in this order, so closing has to run
        // both steps once.
        assertEquals(Arrays.asList("after splash: d", "after splash: b"), TestUtil.sdkLog("SYSDK"));
    }

    @Test
    public void skipClosesTheSplash() {
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("跳过(5)", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two idle seconds take the count from 5 to 3, one step per second.
        assertEquals("跳过(3)", skip.getText().toString());
        skip.performClick();
        assertClosedWithTheAfterSplashSteps();
    }

    @Test
    public void theCountdownsEndClosesTheSplash() {
        // Six seconds outlast the five-second count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertClosedWithTheAfterSplashSteps();
    }

    @Test
    public void linksOpenInTheWebViewOrOutside() throws Exception {
        // Clears earlier counts, so the await below only sees this test's report.
        StubServer.adCounts.clear();
        // The inner links are URL-encoded so that their own "&" and "=" do not split the outer
        // query. "a=1&b=2" travels as "a%3D1%26b%3D2" and must come back decoded.
        String link = "doclick://package=com.not.installed&url=" + URLEncoder.encode("https://example.org/gift?a=1&b=2", "UTF-8")
                + "&data=" + URLEncoder.encode(SYSWPay.rootUrl + "/ad/data?id=7", "UTF-8");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        // With that package absent, the decoded url is expected in a started activity.
        assertEquals("https://example.org/gift?a=1&b=2", shadowOf(activity).getNextStartedActivity().getDataString());
        // The data url's path and query appear in the stub's counts once the dialog has requested
        // it.
        TestUtil.await(() -> StubServer.adCounts.containsKey("/ad/data?id=7"));

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/next"));
        // A plain https link is loaded in the WebView itself, while the custom scheme below goes
        // to another activity.
        assertEquals("https://example.org/next", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/business");
        assertEquals("weixin://dl/business", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
