/*
 * Checks what PlatformSDK sends to Lua, which the bridge here logs under the tag Lua as
 * name|value. It also checks what PlatformSDK asks of the SDK, seen in the SYSDK log, and the
 * permission request and exit dialog on the activity. Each test starts from TestUtil.launch, which
 * resets PlatformSDK's static init and real-name flags. SDK results arrive as posts to the main
 * looper, hence the idles and TestUtil.await.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
    /**
     * The two permissions checkPermissions asks for, under request code 1, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestUtil.launch();
    }

    /**
     * Parses the index-th Lua call logged so far; each is logged as onPlatformFunc|<json>, so that
     * prefix is cut before parsing.
     */
    private static JSONObject lua(int index) throws Exception {
        List<String> messages = TestUtil.sdkLog("Lua");
        return new JSONObject(messages.get(index).substring("onPlatformFunc|".length()));
    }

    @Test
    public void initSendsConfigsThenOnInited() throws Exception {
        PlatformSDK.init();
        JSONObject configs = lua(0);
        assertEquals("configs", configs.getString("cmd"));
        assertEquals("0", configs.getString("mLiuHai"));
        assertEquals(YileUtil.getUUID(), configs.getString("mDeviceId"));
        assertEquals("onInited", lua(1).getString("cmd"));
        assertEquals("0", lua(1).getString("hasPermissions"));

        // After granting, a second init must report the same device id and hasPermissions 1; its
        // two messages follow the first two, at 2 and 3.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        PlatformSDK.init();
        assertEquals(configs.getString("mDeviceId"), lua(2).getString("mDeviceId"));
        assertEquals("1", lua(3).getString("hasPermissions"));
    }

    @Test
    public void checkPermissionsRequestsThemAndTheResultInitsTheSdk() throws Exception {
        PlatformSDK.checkPermissions(0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // The SDK is not initialised until the permission result comes back.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PlatformSDK._sdkInited);

        // Even a result with both permissions denied leads to SDK init, whose success is posted
        // and so has to be awaited.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestUtil.await(() -> PlatformSDK._sdkInited);
    }

    @Test
    public void checkPermissionsGrantedInitsTheSdk() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        PlatformSDK.checkPermissions(0);
        // Already granted: no request is made and init goes ahead.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        TestUtil.await(() -> PlatformSDK._sdkInited);
    }

    @Test
    public void loginBeforeInitInitsThenLogsInThroughTheRealNameCheck() throws Exception {
        // Logging in before init first inits the SDK; after one idle the SDK is inited but nothing
        // has reached Lua yet.
        PlatformSDK.loginSDK();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlatformSDK._sdkInited);
        assertTrue(TestUtil.sdkLog("Lua").isEmpty());

        // The login reports only after the looper clock moves on 500 ms; it then passes the
        // real-name check 105 once and sends onLogin with the guest uid, the token kept in
        // UserInfos and an empty extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject login = lua(0);
        assertEquals("onLogin", login.getString("cmd"));
        assertTrue(login.getString("id").startsWith("guest_"));
        assertEquals(UserInfos.mToken, login.getString("token"));
        assertEquals("", login.getString("extra"));
        assertEquals(1, TestUtil.sdkLog("SYSDK").stream().filter("callFunction 105"::equals).count());
    }

    @Test
    public void onlyTheFirstRealNameCallGoesThroughTheSdk() throws Exception {
        // TestUtil.launch resets _realNameOpened, so only the first call goes through SDK function
        // 105. Both calls still reach Lua with the ids they were given, not the SDK's guest uid,
        // and UserInfos keeps the latest token.
        PlatformSDK.verifyRealName("u1", "t1", "0", "app");
        PlatformSDK.verifyRealName("u2", "t2", "0", "app");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, TestUtil.sdkLog("SYSDK").stream().filter("callFunction 105"::equals).count());
        assertEquals("u1", lua(0).getString("id"));
        assertEquals("u2", lua(1).getString("id"));
        assertEquals("t2", UserInfos.mToken);
    }

    @Test
    public void logoutEntersTheWaitingScene() {
        PlatformSDK.logoutSDK(activity);
        // The value is plain true, not JSON.
        assertEquals("onPlatformFunc|onEnterWaiting|true", TestUtil.sdkLog("Lua").get(0));
    }

    @Test
    public void backKeyAsksBeforeExiting() {
        // Back shows a confirm dialog; its negative button closes it and keeps the activity
        // running.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // showExit with true shows such a dialog too, and its positive button finishes the
        // activity.
        PlatformSDK.showExit(activity, true);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
