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
        JSONObject o = new JSONObject(json);
        mZoneIndex = o.optString("mZoneIndex", mZoneIndex);
        mZoneName = o.optString("mZoneName", mZoneName);
        mRoleName = o.optString("mRoleName", mRoleName);
        mSeedName = o.optString("mSeedName", mSeedName);
        mGuildName = o.optString("mGuildName", mGuildName);
        mGender = o.optString("mGender", mGender);
        mJob = o.optString("mJob", mJob);
        mDistPlayerId = o.optString("mDistPlayerId", mDistPlayerId);
        mUniqueKey = o.optString("mUniqueKey", mUniqueKey);
        mToken = o.optString("mToken", mToken);
        mZoneId = o.optString("mZoneId", mZoneId);
        mRoleLevel = o.optInt("mRoleLevel", mRoleLevel);
        mRoleVipLevel = o.optInt("mRoleVipLevel", mRoleVipLevel);
        mFight = o.optLong("mFight", mFight);
        mMoney = o.optLong("mMoney", mMoney);
        mRoleCreateTime = o.optLong("mRoleCreateTime", mRoleCreateTime);
        mRoleLvUpTime = o.optLong("mRoleLvUpTime", mRoleLvUpTime);
    }
}
