package org.cocos2dx.lua;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melmelia.sdk.SuperSYSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: AppActivity launched as its host does, the log shown on the console. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        AppActivity activity = TestUtil.launch();
        assertSame(activity, AppActivity.instance);

        // the SDK's init result reaches PlatformSDK through what AppActivity registered
        SuperSYSDK.getInstance().init(activity, "YOUR_APP_KEY", "YOUR_APP_ID");
        TestUtil.await(() -> PlatformSDK._sdkInited);
    }
}
