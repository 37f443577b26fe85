/*
 * Checks where ReportLogic.report sends the role held in UserInfos for each subtype. Reports go to
 * the SDK's setGameRoleInfo, seen in the SYSDK log, and to the center server's /notifyRolelog,
 * which StubServer keeps in roleLogs. Center reports arrive asynchronously, so tests await the
 * count and then sleep briefly to catch any extra one.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportLogicTest {
    @Before
    public void setUp() throws Exception {
        TestUtil.launch();
        StubServer.roleLogs.clear();
        // Zone index 3 becomes serverID 3, and the space in the token shows whether the center
        // report url-encodes it.
        UserInfos.setUserInfos("{\"mZoneIndex\":\"3\",\"mZoneName\":\"三区\",\"mRoleName\":\"张三\",\"mSeedName\":\"r1\","
                + "\"mToken\":\"t o\",\"mZoneId\":\"z3\",\"mRoleLevel\":12,\"mRoleVipLevel\":2,\"mFight\":9000,\"mRoleCreateTime\":1700000000}");
    }

    @Test
    public void report5GoesToTheSdkAndTheCenterServer() throws Exception {
        ReportLogic.report(5);
        // GameRoleInfo here keeps values in setter order, so the logged map begins with these
        // fields.
        assertTrue(TestUtil.sdkLog("SYSDK").get(0).matches("setGameRoleInfo false \\{serverID=3, serverName=三区, gameRoleName=张三, gameRoleID=r1, gameUserLevel=12, .*"));
        TestUtil.await(() -> StubServer.roleLogs.size() == 1);
        JSONObject log = StubServer.roleLogs.get(0);
        assertEquals("5", log.getString("subType"));
        assertEquals(URLEncoder.encode("张三", "UTF-8"), log.getString("roleName"));
        assertEquals(URLEncoder.encode("三区", "UTF-8"), log.getString("zoneName"));
        // URLEncoder turns the space into +; the role and zone names are checked in their encoded
        // form too.
        assertEquals("t+o", log.getString("token"));
        assertEquals(12, log.getInt("roleLevel"));
        assertEquals("1700000000", log.getString("ctime"));
        assertEquals(YileUtil.getUUID(), log.getString("deviceId"));
    }

    @Test
    public void eachSubtypeGoesWhereItsCommentSays() throws Exception {
        for (int subType = 1; subType <= 8; subType++) {
            ReportLogic.report(subType);
        }
        List<String> sdk = TestUtil.sdkLog("SYSDK");
        // Of subtypes 1 to 8, four reach the SDK, only the second of them as a creation, and only
        // 5, 6 and 7 reach the center server.
        assertEquals(4, sdk.size());
        assertTrue(sdk.get(0).startsWith("setGameRoleInfo false"));
        assertTrue(sdk.get(1).startsWith("setGameRoleInfo true"));
        assertTrue(sdk.get(2).startsWith("setGameRoleInfo false"));
        assertTrue(sdk.get(3).startsWith("setGameRoleInfo false"));
        TestUtil.await(() -> StubServer.roleLogs.size() == 3);
        // The sleep lets any late fourth report land before the size is checked again.
        Thread.sleep(200);
        Set<String> center = new TreeSet<>();
        for (JSONObject log : StubServer.roleLogs) {
            center.add(log.getString("subType"));
        }
        assertEquals(new TreeSet<>(Arrays.asList("5", "6", "7")), center);
        assertEquals(3, StubServer.roleLogs.size());
    }

    @Test
    public void aNullRoleNameSkipsTheCenterReport() throws Exception {
        // A null role name drops subtype 7's center report, while 6 with a name still goes.
        UserInfos.mRoleName = null;
        ReportLogic.report(7);
        UserInfos.mRoleName = "李四";
        ReportLogic.report(6);
        TestUtil.await(() -> StubServer.roleLogs.size() == 1);
        Thread.sleep(200);
        assertEquals(1, StubServer.roleLogs.size());
        assertEquals("6", StubServer.roleLogs.get(0).getString("subType"));
    }
}
