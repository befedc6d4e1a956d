/*
 * Keeps the logged-in user's profile in key-value preferences, keyed by the USERINFO_ constants.
 * Login stores the raw server reply under USERINFO_RESULT, parses it as a JSON array of
 * UserInfoModel and copies the first element's fields into separate keys, then starts ChatService.
 * Login state is judged only by whether the raw reply is non-empty. The reply and the per-field
 * keys are cleared by separate methods and can get out of step. Every instance method reads or
 * writes through mContext, which only the Context constructor sets.
 */
package com.galnebex.ant.common.help;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.TAApplication;
import com.galnebex.ant.ant2.service.ChatService;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.model.UserInfoModel;

import java.util.List;

/**
 * 用户信息
 *
 * @ClassName: UserInfoTools
 */
public class UserInfoTools {
    /**
     * Each profile field is stored under its own key; removeUserData clears all twelve keys other
     * than USERINFO_RESULT.
     */
    public static final String USERINFO_USERID = "userinfo_userid";
    public static final String USERINFO_USERNAME = "userinfo_username";
    public static final String USERINFO_NICKNAME = "userinfo_nickname";
    public static final String USERINFO_HEADURL = "userinfo_headurl";
    public static final String USERINFO_PASSWORD = "userinfo_password";
    public static final String USERINFO_PHONE = "userinfo_phone";
    public static final String USERINFO_REGISTERDATE = "userinfo_registerdate";
    public static final String USERINFO_LASTLOGINDATE = "userinfo_lastlogindate";
    public static final String USERINFO_RESULT = "userinfo_result";
    public static final String USERINFO_ISSTATUS = "userinfo_isstatus";
    public static final String USERINFO_OPENID = "userinfo_openid";
    public static final String USERINFO_ISID = "userinfo_isid";
    /**
     * Key text differs in case from the others; changing it would orphan values already saved
     * under the current key.
     */
    public static final String USERINFO_SEX = "USERINFO_SEX"; // 用户性别
    /**
     * Stays null after the no-argument constructor, so such an instance has no Context for the
     * preference calls or startService.
     */
    Context mContext;

    public UserInfoTools() {

    }

    public UserInfoTools(Context context) {
        mContext = context;
    }

    /**
     * The raw reply is stored before parsing; if save fails, its catch removes this same entry, so
     * isStatus then reports logged out. save catches its own exceptions, so ChatService is started
     * in every case, with fixed extras MessageType 1, ReceiveTokenID 0 and MessageBody android.
     */
    public void saveLoginResult(String loginResult) {
        PreferencesUtils.putString(mContext, USERINFO_RESULT, loginResult);

        save(loginResult);
        Intent mIntent = new Intent(mContext, ChatService.class);
        mIntent.putExtra("MessageType", "1");
        mIntent.putExtra("ReceiveTokenID", "0");
        mIntent.putExtra("MessageBody", "android");
        mContext.startService(mIntent);
    }

    public String getLoginResult() {
        return PreferencesUtils.getString(mContext, USERINFO_RESULT);
    }

    /**
     * Expects result to be a JSON array and uses only its first element; e.g. a reply holding two
     * users saves the first. An empty array makes get(0) throw, and any parse or field error lands
     * in the catch. The catch removes the raw reply and shows a short toast, while keys written
     * before the error stay. Empty or null input is ignored without touching storage.
     */
    public void save(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                List<UserInfoModel> mUserInfoModels = JSON.parseArray(result, UserInfoModel.class);
                UserInfoModel mUserInfoModel = mUserInfoModels.get(0);
                if (mUserInfoModel != null) {
                    // The in-memory user model only gets its UserID refreshed, and only when it
                    // already exists; its other fields are left as they were.
                    if (TAApplication.mUserInfoModel != null) {
                        TAApplication.mUserInfoModel.UserID = mUserInfoModel.UserID;
                    }
                    setUserinfoUserid(mUserInfoModel.UserID);
                    // An empty or null nickname is stored as the empty string; every other field
                    // is passed through as parsed.
                    if (!TextUtils.isEmpty(mUserInfoModel.NickName)) {
                        setUserinfoNickname(mUserInfoModel.NickName);
                    } else
                        setUserinfoNickname("");
                    setUserinfoUsername(mUserInfoModel.UserName);
                    setUserinfoHeadurl(mUserInfoModel.HeadUrl);
                    setUserinfoPassword(mUserInfoModel.Password);
                    setUserinfoPhone(mUserInfoModel.Phone);
                    setUserinfoRegisterdate(mUserInfoModel.RegisterDate);
                    setUserinfoLastlogindate(mUserInfoModel.LastLoginDate);
                    setUserinfoIsstatus(mUserInfoModel.IsStatus);
                    setUserinfoOpenid(mUserInfoModel.OpenID);
                    setUserinfoIsid(mUserInfoModel.IsID);
                    setUserinfoSex(mUserInfoModel.Sex);
                }
            }
        } catch (Exception e) {
            removeLoginResultData();
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(mContext, "内部服务器错误", 0).show();
        }
    }

    public String getUserinfoUserid() {
        return PreferencesUtils.getString(mContext, USERINFO_USERID);
    }

    public void setUserinfoUserid(String userinfoUserid) {
        PreferencesUtils.putString(mContext, USERINFO_USERID, userinfoUserid);
    }

    public String getUserinfoUsername() {
        return PreferencesUtils.getString(mContext, USERINFO_USERNAME);
    }

    public void setUserinfoUsername(String userinfoUsername) {
        PreferencesUtils.putString(mContext, USERINFO_USERNAME, userinfoUsername);
    }

    public String getUserinfoNickname() {
        // Prefixing with "" turns a null lookup into the text "null" rather than a null reference.
        return "" + PreferencesUtils.getString(mContext, USERINFO_NICKNAME);
    }

    public void setUserinfoNickname(String userinfoNickname) {
        PreferencesUtils.putString(mContext, USERINFO_NICKNAME, userinfoNickname);
    }

    public String getUserinfoHeadurl() {
        return PreferencesUtils.getString(mContext, USERINFO_HEADURL);
    }

    public void setUserinfoHeadurl(String userinfoHeadurl) {
        PreferencesUtils.putString(mContext, USERINFO_HEADURL, userinfoHeadurl);
    }

    public String getUserinfoPassword() {
        return PreferencesUtils.getString(mContext, USERINFO_PASSWORD);
    }

    public void setUserinfoPassword(String userinfoPassword) {
        PreferencesUtils.putString(mContext, USERINFO_PASSWORD, userinfoPassword);
    }

    public String getUserinfoRegisterdate() {
        return PreferencesUtils.getString(mContext, USERINFO_REGISTERDATE);
    }

    public void setUserinfoRegisterdate(String userinfoRegisterdate) {
        PreferencesUtils.putString(mContext, USERINFO_REGISTERDATE, userinfoRegisterdate);
    }

    public String getUserinfoLastlogindate() {
        return PreferencesUtils.getString(mContext, USERINFO_LASTLOGINDATE);
    }

    public void setUserinfoLastlogindate(String userinfoLastlogindate) {
        PreferencesUtils.putString(mContext, USERINFO_LASTLOGINDATE, userinfoLastlogindate);
    }

    public String getUserinfoPhone() {
        return PreferencesUtils.getString(mContext, USERINFO_PHONE);
    }

    public void setUserinfoPhone(String userinfoPhone) {
        PreferencesUtils.putString(mContext, USERINFO_PHONE, userinfoPhone);
    }

    public String getUserinfoIsstatus() {
        return PreferencesUtils.getString(mContext, USERINFO_ISSTATUS);
    }

    public void setUserinfoIsstatus(String userinfoIsstatus) {
        PreferencesUtils.putString(mContext, USERINFO_ISSTATUS, userinfoIsstatus);
    }

    public String getUserinfoOpenid() {
        return PreferencesUtils.getString(mContext, USERINFO_OPENID);
    }

    public void setUserinfoOpenid(String userinfoOpenid) {
        PreferencesUtils.putString(mContext, USERINFO_OPENID, userinfoOpenid);
    }

    public String getUserinfoIsid() {
        return PreferencesUtils.getString(mContext, USERINFO_ISID);
    }

    public void setUserinfoIsid(String userinfoIsid) {
        PreferencesUtils.putString(mContext, USERINFO_ISID, userinfoIsid);
    }

    public String getUserinfoSex() {
        return PreferencesUtils.getString(mContext, USERINFO_SEX);
    }

    public void setUserinfoSex(String userinfoSex) {
        PreferencesUtils.putString(mContext, USERINFO_SEX, userinfoSex);
    }

    /**
     * Checks only the raw reply, so the per-field keys may still be set while this is false, or
     * cleared while it is true.
     */
    public boolean isStatus()                                             //判断是否已经登陆
    {
        return !TextUtils.isEmpty(getLoginResult());
    }

    /**
     * Clears only the raw reply, which alone makes isStatus false; profile keys remain readable.
     */
    public void removeLoginResultData() {
        PreferencesUtils.removeData(mContext, USERINFO_RESULT);
    }

    /**
     * Leaves USERINFO_RESULT in place, so isStatus still reports logged in afterwards if a reply
     * was stored.
     */
    public void removeUserData() {
        PreferencesUtils.removeData(mContext, USERINFO_USERID);
        PreferencesUtils.removeData(mContext, USERINFO_USERNAME);
        PreferencesUtils.removeData(mContext, USERINFO_NICKNAME);
        PreferencesUtils.removeData(mContext, USERINFO_HEADURL);
        PreferencesUtils.removeData(mContext, USERINFO_PASSWORD);
        PreferencesUtils.removeData(mContext, USERINFO_PHONE);
        PreferencesUtils.removeData(mContext, USERINFO_REGISTERDATE);
        PreferencesUtils.removeData(mContext, USERINFO_LASTLOGINDATE);
        PreferencesUtils.removeData(mContext, USERINFO_ISSTATUS);
        PreferencesUtils.removeData(mContext, USERINFO_OPENID);
        PreferencesUtils.removeData(mContext, USERINFO_ISID);
        PreferencesUtils.removeData(mContext, USERINFO_SEX);
    }

    /**
     * Clears the raw reply and every profile key, so isStatus turns false and the getters no
     * longer find saved values.
     */
    public void removeAllData() {
        removeLoginResultData();
        removeUserData();
    }

}
