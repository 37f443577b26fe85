/*
 * Drives PhoneBindDialog under Robolectric against a stub server. Each test enters a phone, asks
 * for a code, reads the code the stub recorded, binds, and then checks the toasts and the
 * follow-up dialog. The main looper is paused, so tests idle it by hand, and TestUtil.await polls
 * for answers that arrive asynchronously.
 */
package com.melmelia.sdk.p.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmelia.sdk.p.SYSWPay;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.R;
import org.cocos2dx.lua.TestUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindDialogTest {
    private static final String PHONE = "13800138000";
    private AppActivity activity;
    private PhoneBindDialog dialog;

    @Before
    public void setUp() throws Exception {
        activity = TestUtil.launch();
        dialog = new PhoneBindDialog();
        dialog.setRootUrl(SYSWPay.rootUrl);
        dialog.show(activity.getFragmentManager(), "PhoneBindDialog");
        // Idling runs the queued fragment transaction, so the dialog's view exists before the
        // tests look up its widgets.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return dialog.getView().findViewById(id);
    }

    // Clicks past the double-click guard.
    private void click(int id) {
        view(id).performClick();
        // idleFor also moves the paused clock forward one second, so the next click is not dropped
        // as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void getCode() throws Exception {
        ((EditText) view(R.id.id_bind_phone_phone_num_text)).setText(PHONE);
        click(R.id.id_bind_phone_get_code_btn);
        // The stub answers asynchronously, so the test polls for the success toast instead of
        // checking it at once.
        TestUtil.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRightCodeBindsAndTheOkDialogOpensTheServiceQq() throws Exception {
        getCode();
        // The click's one-second idle has already ticked the button's countdown down to 29.
        assertEquals("获取验证码(29)", ((TextView) view(R.id.id_bind_phone_get_code_btn)).getText().toString());
        ((EditText) view(R.id.id_bind_phone_code_num_text)).setText(StubServer.sms.get(PHONE));
        click(R.id.id_bind_phone_get_gift_btn);
        TestUtil.await(() -> activity.getFragmentManager().findFragmentByTag("PhoneBindOkDialog_bind_modul") != null);
        shadowOf(Looper.getMainLooper()).idle();
        PhoneBindOkDialog ok = (PhoneBindOkDialog) activity.getFragmentManager().findFragmentByTag("PhoneBindOkDialog_bind_modul");
        TextView kefu = ok.getView().findViewById(R.id.id_bind_ok_kefu_text);
        assertEquals(StubServer.kf, kefu.getText().toString());
        kefu.performClick();
        // Clicking the service text starts an activity whose data is that same string.
        assertEquals(StubServer.kf, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void closingWhileARequestIsPendingStillShowsItsAnswer() throws Exception {
        ((EditText) view(R.id.id_bind_phone_phone_num_text)).setText(PHONE);
        // There is no idle between these clicks, so the dialog closes while the code request is
        // still in flight.
        view(R.id.id_bind_phone_get_code_btn).performClick();
        view(R.id.id_bind_phone_close).performClick();
        TestUtil.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the toasts keeps the earlier success toast from satisfying the await inside
        // getCode.
        ShadowToast.reset();
        setUp();
        getCode();
        ((EditText) view(R.id.id_bind_phone_code_num_text)).setText(StubServer.sms.get(PHONE));
        view(R.id.id_bind_phone_get_gift_btn).performClick();
        view(R.id.id_bind_phone_close).performClick();
        TestUtil.await(() -> activity.getFragmentManager().findFragmentByTag("PhoneBindOkDialog_bind_modul") != null);
    }

    @Test
    public void badInputIsToastedAndAWrongCodeOpensNothing() throws Exception {
        ((EditText) view(R.id.id_bind_phone_phone_num_text)).setText("2380013800");
        click(R.id.id_bind_phone_get_code_btn);
        // "2380013800" has ten digits, so it is rejected with the 11-digit toast.
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        click(R.id.id_bind_phone_get_gift_btn);
        // No code has been sent for this dialog yet, so binding is refused.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        getCode();
        ((EditText) view(R.id.id_bind_phone_code_num_text)).setText("12345");
        click(R.id.id_bind_phone_get_gift_btn);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Adds one to the real code and keeps six digits, so 123456 becomes 123457 and 999999
        // wraps to 000000. The result is a well-formed code that is sure to be wrong.
        String wrong = String.format("%06d", (Integer.parseInt(StubServer.sms.get(PHONE)) + 1) % 1000000);
        ((EditText) view(R.id.id_bind_phone_code_num_text)).setText(wrong);
        click(R.id.id_bind_phone_get_gift_btn);
        // The stub's rejection arrives asynchronously. The sleep gives it time, and idle runs
        // whatever it posted before the test checks that nothing opened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isAdded());
        assertNull(activity.getFragmentManager().findFragmentByTag("PhoneBindOkDialog_bind_modul"));
    }
}
