package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

public class TestUtil {
    /** Starts the stand-in server and launches AppActivity as its host does, PlatformSDK's state new. */
    public static AppActivity launch() throws Exception {
        StubServer.start();
        PlatformSDK._sdkInited = false;
        Field realNameOpened = PlatformSDK.class.getDeclaredField("_realNameOpened");
        realNameOpened.setAccessible(true);
        realNameOpened.setBoolean(null, false);
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the main looper until done, for at most five seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** What the SDK stand-ins logged, in order. */
    public static List<String> sdkLog(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
