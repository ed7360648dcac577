/*
 * Holds the current user's fields and is filled in place from JSON answers. Every String starts as
 * "", so a getter returns null only if a setter was given null.
 */
package com.solvivik.union.sdk.service_manager.module_account.model;

import org.json.JSONObject;

/**
 * 服务器和页面描述的登录用户，文本字段未设置时为""
 */
public class UserModel {
    private String userId = "";
    private String userName = "";
    private String password = "";
    private String token = "";
    private String sign = "";
    private String headImgUrl = "";
    private String phoneNo = "";
    private String cardID = "";
    private String realName = "";
    private String birthday = "";
    /**
     * The three flags default to false. newAccount and quickLogin come from the JSON keys
     * isNewAccount and isQuickLogin, while auth is changed only by setAuth.
     */
    private boolean newAccount;
    private boolean quickLogin;
    private boolean auth;

    /**
     * 只取json中有的字段，其余保留，部分应答(实名结果、绑定手机)就地更新用户
     */
    public void createModelFromJsonObject(JSONObject json) {
        // A null answer leaves the model unchanged instead of clearing it.
        if (json == null) {
            return;
        }
        // Each key falls back to the field's current value, so only keys present in the JSON
        // overwrite. For example, with userName "u1" and the JSON {"token":"t2"}, userName stays
        // "u1" and token becomes "t2".
        userId = json.optString("userId", userId);
        userName = json.optString("userName", userName);
        password = json.optString("password", password);
        token = json.optString("token", token);
        sign = json.optString("sign", sign);
        headImgUrl = json.optString("headImgUrl", headImgUrl);
        phoneNo = json.optString("phoneNo", phoneNo);
        cardID = json.optString("cardID", cardID);
        realName = json.optString("realName", realName);
        birthday = json.optString("birthday", birthday);
        // The JSON keys carry an is prefix that the fields drop, so a JSON key named newAccount
        // would be ignored.
        newAccount = json.optBoolean("isNewAccount", newAccount);
        quickLogin = json.optBoolean("isQuickLogin", quickLogin);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isNewAccount() {
        return newAccount;
    }

    public boolean isQuickLogin() {
        return quickLogin;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    @Override
    public String toString() {
        // Prints only userId, userName and auth; password, token, sign and the identity fields do
        // not appear in this text.
        return "UserModel{userId=" + userId + ", userName=" + userName + ", auth=" + auth + "}";
    }
}
