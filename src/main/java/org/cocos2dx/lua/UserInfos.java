/*
 * Holds the current role's details in static fields shared across the whole process. Lua fills
 * them through setUserInfos, and LoginLogic also writes mToken when a login arrives.
 */
package org.cocos2dx.lua;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色信息，由 Lua 传入
 */
public class UserInfos {
    public static String mZoneIndex;
    public static String mZoneName;
    public static String mRoleName;
    public static String mSeedName;
    public static String mGuildName;
    public static String mGender;
    public static String mJob;
    public static String mDistPlayerId;
    public static String mUniqueKey;
    public static String mToken;
    public static String mZoneId;
    public static int mRoleLevel;
    public static int mRoleVipLevel;
    public static long mFight;
    public static long mMoney;
    public static long mRoleCreateTime;
    public static long mRoleLvUpTime;

    // Lua 以字段名为键传入 JSON，未传的字段保持原值
    public static void setUserInfos(String json) throws JSONException {
        // The text is parsed before any field is written, so a text that is not a JSON object
        // throws and leaves every field as it was.
        JSONObject values = new JSONObject(json);
        mZoneIndex = values.optString("mZoneIndex", mZoneIndex);
        mZoneName = values.optString("mZoneName", mZoneName);
        mRoleName = values.optString("mRoleName", mRoleName);
        mSeedName = values.optString("mSeedName", mSeedName);
        mGuildName = values.optString("mGuildName", mGuildName);
        mGender = values.optString("mGender", mGender);
        mJob = values.optString("mJob", mJob);
        mDistPlayerId = values.optString("mDistPlayerId", mDistPlayerId);
        mUniqueKey = values.optString("mUniqueKey", mUniqueKey);
        mToken = values.optString("mToken", mToken);
        mZoneId = values.optString("mZoneId", mZoneId);
        // optInt and optLong convert a numeric string such as "12". They fall back to the old
        // value when the value cannot be read as a number, such as "abc".
        mRoleLevel = values.optInt("mRoleLevel", mRoleLevel);
        mRoleVipLevel = values.optInt("mRoleVipLevel", mRoleVipLevel);
        mFight = values.optLong("mFight", mFight);
        mMoney = values.optLong("mMoney", mMoney);
        mRoleCreateTime = values.optLong("mRoleCreateTime", mRoleCreateTime);
        mRoleLvUpTime = values.optLong("mRoleLvUpTime", mRoleLvUpTime);
    }
}
