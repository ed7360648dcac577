/*
 * Abstract base for a channel SDK adapter; SdkInterfaceAndroidMgr holds one instance and forwards
 * each game request to it. The abstract methods must be supplied by every subclass:
 * initialization, login, logout, tmddd, enter and exit game, level-up, and the identity strings.
 * The other methods default to doing nothing or to returning false or an empty string, so a
 * subclass overrides only what its SDK offers.
 */
package com.zalrilin.lib;

import org.json.JSONObject;

public abstract class SdkEntranceBase {

    public abstract void sdkInit();
    public abstract void gameInit();
    public abstract void sdkLogin(String param);
    public abstract int getExitGameModel();
    public abstract void sdkLogout(String param);
    public void checkPhoneBindingState(String param) {
    }
    public void checkAccountBindingState(String param) {
    }
    /**
     * Receives input already parsed by the manager, which calls it only when isShowSDK returns
     * true.
     */
    public abstract void tmddd(SDKModelEntity.TmdddInputParam param);
    public void sdkOpenSocialPlatform(String param) {
    }
    public void sdkOpenActivityWall(String param) {
    }
    public void sdkOpenCustomerService(String param){}
    public void sdkTrackingEvent(SDKModelEntity.TrackingEventInfo param){
    }
    public void sdkOpenAccountCenter(){
    }
    public void sdkReceiveRecharge(SDKModelEntity.ReceiveRechargeResult param){
    }
    public void sdkOpenReview(String param){
    }
    public void sdkShare(SDKModelEntity.ShareParam param){
    }
    public void sdkInvite(SDKModelEntity.InviteParam param){
    }
    public void sdkBingUser(String param){
    }
    public boolean isBindUser(){
        return false;
    }
    public void sdkGiveLike(SDKModelEntity.GiveLikeParam param){
    }
    public void registerSdkRedPoint(String param){
    }
    public abstract void onEnterGame(SDKModelEntity.EnterGameParam param);
    public abstract void onExitGame(String param);
    public void sdkBindAccount(String param){
    }
    public void sdkBindPhone(String param){
    }
    public abstract void playerLevelUp(SDKModelEntity.LevelupParam param);

    /**
     * The manager passes the returned boolean straight back to its own caller, so this default
     * yields false to the game.
     */
    public boolean openVideoAd(JSONObject object){
        return false;
    }
    public void initAD(JSONObject object) {
    }
    /**
     * The default answers false for any param unless a subclass overrides it.
     */
    public boolean hasFunction(String param){
        return false;
    }
    public void showRealNameVerifyView(){
    }
    /**
     * The manager returns this string to the game unchanged, so the default yields an empty
     * string.
     */
    public  String checkVerifyRealName(){ return "";}
    public abstract String getGameSimplename();
    public abstract String getSdkSimplename();
    public abstract String getGameChannelId();
    public abstract String getChannelParameter1();
    public abstract String getChannelParameter2();
    /**
     * Receives the same parsed input type as tmddd; the manager's getPostData returns this string
     * as-is.
     */
    public String getPostData(SDKModelEntity.TmdddInputParam param){
        return "";
    }
    public String getApkUrl(){return "";}

}
