/*
 * Drives the SDK pay dialog under Robolectric against the local StubServer. Each test opens the
 * dialog, either through PlatformSDK.payForVcoin or by building it directly, then clicks its
 * views. It then checks the order form the server received, the page started for that order,
 * toasts, log lines or ad report counts. payDialog and openedOrder carry the common path: show the
 * dialog, wait for the started page and look its order up in StubServer.orders. State is shared
 * through static fields of StubServer and SYSWPay, which is why ad counts are cleared before use
 * and rootUrl is restored in a finally block.
 */
package com.melmelia.sdk.p.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.melmelia.sdk.p.SYSWPay;
import com.melmelia.sdk.p.b.a;
import com.melmelia.sdk.p.widget.banner.Banner;
import com.melmelia.sdk.p.widget.banner.BannerModel;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.PlatformSDK;
import org.cocos2dx.lua.R;
import org.cocos2dx.lua.TestUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyMethodDialogTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestUtil.launch();
    }

    /**
     * Goes the way the game does, through PlatformSDK.payForVcoin; the dialog SYSWPay.pay shows is
     * tagged VerifyMethodDialog, and idling the main looper runs the posted work and fragment
     * commit so the lookup finds it.
     */
    private VerifyMethodDialog payDialog(int price) {
        PlatformSDK.payForVcoin(activity, "元宝", price, 2, "张三", "p6");
        shadowOf(Looper.getMainLooper()).idle();
        return (VerifyMethodDialog) activity.getFragmentManager().findFragmentByTag("VerifyMethodDialog");
    }

    // Waits for the page the pay dialog opens and returns the order the server made for it.
    private Map<String, String> openedOrder() throws Exception {
        // getNextStartedActivity hands each started intent out only once, so the first non-null
        // one is kept in the reference instead of being asked for again on every poll.
        AtomicReference<Intent> opened = new AtomicReference<>();
        TestUtil.await(() -> opened.updateAndGet(i -> i != null ? i : shadowOf(activity).getNextStartedActivity()) != null);
        Uri page = opened.get().getData();
        // StubServer builds the page url from the request's Host header plus /pay/page?order=<id>,
        // so with the query stripped it equals rootUrl's page only when the dialog posted to
        // rootUrl.
        assertEquals(SYSWPay.rootUrl + "/pay/page", page.toString().replaceFirst("\\?.*", ""));
        // The map is the url-decoded form the dialog posted to /pay/order.
        return StubServer.orders.get(page.getQueryParameter("order"));
    }

    @Test
    public void payForVcoinOpensThePayPageOfTheOrder() throws Exception {
        // Price 6 comes out as 12, both on the dialog and in the posted amount.
        VerifyMethodDialog dialog = payDialog(6);
        assertEquals("角色名:张三", dialog.alipayWechatAccountTv.getText().toString());
        assertEquals("充值金额:12", dialog.alipayWechatAmountTv.getText().toString());
        assertEquals("支付宝支付", dialog.alipayWechatPayTv.getText().toString());

        dialog.alipayWechatPayTv.performClick();
        Map<String, String> order = openedOrder();
        assertEquals("p6", order.get("product_id"));
        assertEquals("12", order.get("amount"));
        assertEquals("张三", order.get("role_name"));
        // Type 2 is what the default choice, labelled 支付宝支付, sends; the WeChat QR path below sends
        // 3.
        assertEquals("2", order.get("type"));
        // The dialog dismisses itself once the page has opened; idling runs the removal.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void wechatScanSendsType3() throws Exception {
        VerifyMethodDialog dialog = payDialog(6);
        RadioButton wechat = dialog.getView().findViewById(R.id.id_payment_select_wechat);
        wechat.performClick();
        assertEquals("微信支付", dialog.alipayWechatPayTv.getText().toString());
        // Picking WeChat sets status to 1 and relabels the pay button.
        assertEquals(1, dialog.status);
        dialog.alipayWechatQrTv.performClick();
        assertEquals("3", openedOrder().get("type"));
    }

    @Test
    public void closingBeforeTheOrderArrivesStillOpensItsPage() throws Exception {
        VerifyMethodDialog dialog = payDialog(6);
        // The close click comes before the order answer, which needs a server round trip and a
        // polled looper, so the page must still open after the dialog is gone.
        dialog.alipayWechatPayTv.performClick();
        dialog.getView().findViewById(R.id.id_payment_select_close).performClick();
        assertEquals("12", openedOrder().get("amount"));
    }

    @Test
    public void aRefusedOrderToastsItsMessage() throws Exception {
        // Price 0 gives an amount StubServer refuses with code 0 and the message 订单金额错误; the
        // dialog shows that message as a toast and stays open.
        VerifyMethodDialog dialog = payDialog(0);
        dialog.alipayWechatPayTv.performClick();
        TestUtil.await(() -> "订单金额错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isAdded());
    }

    @Test
    public void aFailedOrderRequestReachesThePayCallback() throws Exception {
        String rootUrl = SYSWPay.rootUrl;
        // The order then goes to /missing/pay/order, which StubServer answers with 404;
        // SYSWPay.Callback.a is what logs pay failed. rootUrl is static, so it is put back for
        // later tests.
        SYSWPay.rootUrl = rootUrl + "/missing";
        try {
            payDialog(6).alipayWechatPayTv.performClick();
            TestUtil.await(() -> TestUtil.sdkLog("SYSWPay").contains("pay failed"));
        } finally {
            SYSWPay.rootUrl = rootUrl;
        }
    }

    @Test
    public void qqOfficialAccountAndBanner() throws Exception {
        // adCounts outlives each test, so it is cleared before the counts below are checked to be
        // exactly 1.
        StubServer.adCounts.clear();
        String ad = SYSWPay.rootUrl + "/ad/";
        VerifyMethodDialog dialog = new VerifyMethodDialog();
        // Built directly rather than through payForVcoin, so the QQ url, official account and
        // banners can be set before show.
        dialog.setSYSWPayParameter(new a("p6", 12, "张三"));
        dialog.setRootUrl(SYSWPay.rootUrl);
        dialog.setQqUrl("mqqwpa://im/chat?uin=1");
        dialog.setOfficialAccount("游戏号");
        // The first ad names a package and a web page, the second an .apk with no package: the
        // clicks below open the page for the first and queue a download for the second.
        dialog.setBannerData(Arrays.asList(
                new BannerModel(ad + "pic", ad + "show?id=1", ad + "click?id=1", "https://example.org/gift", "com.not.installed"),
                new BannerModel(ad + "pic", ad + "show?id=2", ad + "click?id=2", "https://example.org/dl/game.apk", "")));
        dialog.show(activity.getFragmentManager(), "pay");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.id_pay_alipy_wechat_qq_layout).getVisibility());
        assertEquals("关注：游戏号", dialog.alipayWechatOfficialTv.getText().toString());
        dialog.getView().findViewById(R.id.id_pay_alipy_wechat_qq_layout).performClick();
        assertEquals("mqqwpa://im/chat?uin=1", shadowOf(activity).getNextStartedActivity().getDataString());

        Banner banner = (Banner) ((ViewGroup) dialog.getView().findViewById(R.id.id_pay_banner_layout)).getChildAt(0);
        ImageView first = (ImageView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        // Waits until the picture from /ad/pic is drawn and the first ad's show report has reached
        // the server.
        TestUtil.await(() -> first.getDrawable() != null && StubServer.adCounts.containsKey("/ad/show?id=1"));
        banner.performClick();
        TestUtil.await(() -> StubServer.adCounts.containsKey("/ad/click?id=1"));
        assertEquals("https://example.org/gift", shadowOf(activity).getNextStartedActivity().getDataString());

        // Moving the looper clock by one scroll delay turns the banner to the second ad, so the
        // next click reports id 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Banner.SCROLL_DELAY));
        banner.performClick();
        TestUtil.await(() -> StubServer.adCounts.containsKey("/ad/click?id=2"));
        DownloadManager downloads = (DownloadManager) activity.getSystemService(AppActivity.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse("https://example.org/dl/game.apk"), ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(downloads).getRequest(0))).getUri());

        // Another delay brings the first ad back; the sleep gives any further show request time to
        // reach the server, so the counts of 1 show each ad's show is reported once, not again
        // when it returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Banner.SCROLL_DELAY));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), StubServer.adCounts.get("/ad/show?id=1"));
        assertEquals(Integer.valueOf(1), StubServer.adCounts.get("/ad/show?id=2"));

        // The close button dismisses the dialog.
        dialog.getView().findViewById(R.id.id_payment_select_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
