package com.solvivik.union.sdk.service_manager.module_account.model;

import org.json.JSONObject;

/**
 * The logged-in user as the server and pages describe it. Text fields read "" until set.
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
    private boolean newAccount;
    private boolean quickLogin;
    private boolean auth;

    /**
     * Takes the fields the json holds and keeps the others, so a partial answer (a real-name
     * result, a bound phone) updates the user in place.
     */
    public void createModelFromJsonObject(JSONObject json) {
        if (json == null) {
            return;
        }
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
        return "UserModel{userId=" + userId + ", userName=" + userName + ", auth=" + auth + "}";
    }
}
