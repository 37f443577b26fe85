/*
 * Reports player role data by subType. report reads the static UserInfos fields into a
 * GameRoleInfo on the UI thread. It then sends that object to the platform SDK, posts it to the
 * central server through reportLocal, or does both. subType values outside 2 to 7 do nothing.
 * Because the work is passed to runOnUiThread, UserInfos is read when the Runnable runs, not when
 * report is called.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.data.GameRoleInfo;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报相关
 */

public class ReportLogic {
    private static String TAG = "TAG_REPORTLOGIC";

    public static void report(final int subType) throws JSONException {
        Log.d(TAG, "——————report——————" + subType);
        // AppActivity.instance must be set, or this call fails before anything is reported.
        final Activity sActivity = AppActivity.instance;

        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(UserInfos.mZoneIndex);
                gameRoleInfo.setServerName(UserInfos.mZoneName);
                gameRoleInfo.setGameRoleName(UserInfos.mRoleName);
                gameRoleInfo.setGameRoleID(UserInfos.mSeedName);
                // Numeric fields are turned into strings by joining them to "", for example level
                // 35 becomes "35".
                gameRoleInfo.setGameUserLevel("" + UserInfos.mRoleLevel);
                gameRoleInfo.setVipLevel("" + UserInfos.mRoleVipLevel);
                gameRoleInfo.setGameBalance("" + UserInfos.mMoney);
                gameRoleInfo.setPartyName(UserInfos.mGuildName);
                gameRoleInfo.setRoleCreateTime("" + UserInfos.mRoleCreateTime);
                // The party, party-role and profession ids are fixed at "1", whatever UserInfos
                // holds.
                gameRoleInfo.setPartyId("1");
                gameRoleInfo.setGameRoleGender(UserInfos.mGender);
                gameRoleInfo.setGameRolePower("" + UserInfos.mFight);
                gameRoleInfo.setPartyRoleId("1");
                gameRoleInfo.setPartyRoleName("成员");
                gameRoleInfo.setProfessionId("1");
                gameRoleInfo.setProfession(UserInfos.mJob);
                gameRoleInfo.setFriendlist("无");
                // Cases 2 and 4 are the same, and 3 differs only by passing true. Case 5 posts
                // locally first and then calls the SDK; 6 and 7 post locally only.
                switch (subType) {
                    case 2:
                        SuperSYSDK.getInstance().setGameRoleInfo(sActivity, gameRoleInfo, false);
                        break;
                    case 3:
                        SuperSYSDK.getInstance().setGameRoleInfo(sActivity, gameRoleInfo, true);
                        break;
                    case 4:
                        SuperSYSDK.getInstance().setGameRoleInfo(sActivity, gameRoleInfo, false);
                        break;
                    case 5:
                        reportLocal(subType);
                        SuperSYSDK.getInstance().setGameRoleInfo(sActivity, gameRoleInfo, false);
                        break;
                    case 6:
                        reportLocal(subType);
                        break;
                    case 7:
                        reportLocal(subType);
                        break;
                }
            }
        });
    }

    /**
     * Builds the server record from UserInfos and posts it without waiting for a reply. The
     * outcome is only logged, so callers learn nothing about success or failure.
     */
    private static void reportLocal(int subType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", YileUtil.getUUID());
            jsonObject.put("distPlayerId", UserInfos.mDistPlayerId);
            jsonObject.put("loginKey", UserInfos.mUniqueKey);
            // The single-argument URLEncoder.encode uses the platform default charset; for
            // example, a name "A B" is sent as "A+B". The three text fields are encoded, while the
            // other fields go out as they are.
            jsonObject.put("token", URLEncoder.encode(UserInfos.mToken));
            jsonObject.put("subType", "" + subType);
            jsonObject.put("roleId", UserInfos.mSeedName);
            jsonObject.put("roleName", URLEncoder.encode(UserInfos.mRoleName));
            jsonObject.put("roleLevel", UserInfos.mRoleLevel);
            jsonObject.put("zoneId", UserInfos.mZoneId);
            jsonObject.put("zoneIndex", UserInfos.mZoneIndex);
            jsonObject.put("zoneName", URLEncoder.encode(UserInfos.mZoneName));
            jsonObject.put("ctime", "" + UserInfos.mRoleCreateTime);
            jsonObject.put("utime", "" + UserInfos.mRoleLvUpTime);
            // These are the same fixed platform id and sku that init sends to Lua.
            jsonObject.put("dist", "1050");
            jsonObject.put("sku", "QIYOU");

            jsonObject.put("vipLevel", UserInfos.mRoleVipLevel);
            jsonObject.put("fight", UserInfos.mFight);

            // A new client is created for each report.
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Content-Type", "application/json");
            String url = Configs.mCenterUrl + "/notifyRolelog";
            Log.d(TAG, "----------reportLocal----------->" + url);
            // The StringEntity constructor can throw UnsupportedEncodingException, which is caught
            // below.
            HttpEntity entity = new StringEntity(jsonObject.toString());
            // The post is asynchronous; the handler only logs the reply and then defers to the
            // default handling.
            client.post(AppActivity.instance, url, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.d(TAG, "----------report onSuccess----------->" + response.toString());
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    Log.d(TAG, "----------report onFailure----------->" + String.valueOf(errorResponse));
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
