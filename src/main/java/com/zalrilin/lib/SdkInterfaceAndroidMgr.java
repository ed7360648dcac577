/*
 * Static bridge between the Cocos2d-x JavaScript layer and one SdkEntranceBase adapter. Requests
 * arrive as strings, are parsed into SDKModelEntity objects or JSONObjects where needed, and are
 * forwarded to the adapter. Results flow back through the do*Callback methods, which post a
 * Runnable to the GL thread and evaluate a gg.sdkMgr call there. init must store the activity and
 * adapter before anything else, since nearly every method dereferences one of them. The init
 * callback is sent from setSdkInitResult, and only if checkSdkInit has already marked the game
 * side ready.
 */
package com.zalrilin.lib;

import com.zalrilin.lib.SDKModelEntity.EnterGameParam;
import com.zalrilin.lib.SDKModelEntity.GiveLikeParam;
import com.zalrilin.lib.SDKModelEntity.InviteParam;
import com.zalrilin.lib.SDKModelEntity.LevelupParam;
import com.zalrilin.lib.SDKModelEntity.LoginResult;
import com.zalrilin.lib.SDKModelEntity.PlayerInfo;
import com.zalrilin.lib.SDKModelEntity.RealNameResult;
import com.zalrilin.lib.SDKModelEntity.ReceiveRechargeResult;
import com.zalrilin.lib.SDKModelEntity.RedPointResult;
import com.zalrilin.lib.SDKModelEntity.ShareParam;
import com.zalrilin.lib.SDKModelEntity.TmdddInputParam;
import com.zalrilin.lib.SDKModelEntity.TmdddResult;
import com.zalrilin.lib.SDKModelEntity.TrackingEventInfo;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkInterfaceAndroidMgr {
    /**
     * -1 means no result yet, 0 means success and 1 means failure; setSdkInitResult writes it and
     * checkInit reads it.
     */
    public static int isSdkInit = -1;
    public static int init_callback;
    public static SdkEntranceBase instance;
    public static GameActivityBase activity;
    /**
     * Set by checkSdkInit before the adapter's sdkInit runs, so a result reported from inside
     * sdkInit already passes checkInit's gate.
     */
    public static boolean isGameInit = false;

    /**
     * Created on first updatePlayerInfo and kept afterwards; until then getPlayerInfo returns
     * null.
     */
    private static PlayerInfo curPlayerInfo;

    //获得SDK简称
    public static String getSdkSimplename() {
        return instance.getSdkSimplename();
    }

    private static int zalrilinUsertype = 2;
    private static String zalrilinBaseurl = "";
    private static String zalrilinAppid = "";
    private static String zalrilinAppsecret = "";
    private static String zalrilinChannel = "";

    /**
     * Must run before any other method here, because both fields are used without null checks.
     */
    public static void init(GameActivityBase _activity, SdkEntranceBase _instance) {
        activity = _activity;
        instance = _instance;
    }

    /**
     * Records the adapter's init outcome and tries to report it. If checkSdkInit has not run yet,
     * nothing is sent, and checkSdkInit does not call checkInit itself.
     */
    public static void setSdkInitResult(boolean result) {
        if (result) {
            isSdkInit = 0;
        } else {
            isSdkInit = 1;
        }
        checkInit();
    }

    /**
     * Maps true to code 0 and false to code 1, keeps resp as msg, and sends the result to the game
     * through doRealNameCallback.
     */
    public static void setVerifyRealNameResult(boolean result,String resp) {
        int code=1;
        if(result){
            code=0;
        }

        RealNameResult obj =new RealNameResult();
        obj.code = code;
        obj.msg = resp;
        doRealNameCallback(obj);
    }

    /**
     * The flag is raised before sdkInit, so a synchronous setSdkInitResult call from the adapter
     * already sees it.
     */
    public static void checkSdkInit(String param) {

        isGameInit = true;
        instance.sdkInit();

    }

    // sdk初始化回调
    public static void doInitCallback(int status) {
        // Copied to a final local so the anonymous Runnable can capture it.
        final int fstatus = status;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                // The int is wrapped in single quotes, so JS receives a string; status 1 builds
                // gg.sdkMgr.doInitCallback('1').
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doInitCallback('" + fstatus + "')");
            }
        });
    }

    /**
     * Sends nothing unless both sides are ready; with isSdkInit still -1, neither branch matches.
     */
    public static void checkInit() {
        if (isGameInit) {
            if (isSdkInit == 0) {
                doInitCallback(0);
            } else if (isSdkInit == 1) {
                doInitCallback(1);
            }
        }
    }

    public static void checkPhoneBindingState(String param) {
        instance.checkPhoneBindingState(param);
    }

    public static void checkAccountBindingState(String param) {
        instance.checkAccountBindingState(param);
    }

    public static void tmddd(String param) {
        // Parsing runs before the isShowSDK check, so it happens even when the call is not
        // forwarded.
        TmdddInputParam obj = TmdddInputParam.convertJsonStrToTmdddInputParam(param);
        if (isShowSDK()) {
            instance.tmddd(obj);
        }
    }

    /**
     * Pass-throughs like this one forward the raw string with no isShowSDK check.
     */
    public static void sdkOpenSocialPlatform(String param) {
        instance.sdkOpenSocialPlatform(param);
    }

    public static void sdkOpenActivityWall(String param) {
        instance.sdkOpenActivityWall(param);
    }
    public static void sdkOpenCustomerService(String param){instance.sdkOpenCustomerService(param);}
    public static void sdkTrackingEvent(String param) {
        TrackingEventInfo obj = TrackingEventInfo.convertJsonStrToTrackingEventInfo(param);
        instance.sdkTrackingEvent(obj);
    }


    public static void sdkLogin(String param) {
        if (isShowSDK()) {
            instance.sdkLogin(param);
        }
    }

    public static void sdkLogout(String param) {
        if (isShowSDK()) {
            instance.sdkLogout(param);
        }
    }

    public static void doLoginCallback(LoginResult param) {
        // Serialized on the calling thread; only the finished string is handed to the GL-thread
        // Runnable.
        final String fJsonStr = LoginResult.convertLoginResultToJsonStr(param);
        activity.runOnGLThread(new Runnable() {
            public void run() {
                // JSONObject.quote turns the JSON text into a double-quoted JS string literal, so
                // {"a":1} is passed as "{\"a\":1}" and the JS side receives a string rather than
                // an object literal.
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doLoginCallback(" + JSONObject.quote(fJsonStr) + ")");
            }
        });
    }

    /**
     * Each int-based do*Callback here builds the same quoted-string call as doInitCallback and
     * differs only in the gg.sdkMgr function it names.
     */
    public static void doLogoutCallback(int param) {
        final int fParam = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doLogoutCallback('" + fParam + "')");
            }
        });
    }

    /**
     * Returns true, so every guarded forward in this class runs, and the fallbacks in isBindUser
     * and getExitGameModel are not reached.
     */
    public static boolean isShowSDK() {
        return true;
    }

    /**
     * Updates the stored player in place through updateInfo instead of replacing the object.
     */
    public static void updatePlayerInfo(String param) {
        if (curPlayerInfo == null) {
            curPlayerInfo = new PlayerInfo();
        }
        curPlayerInfo.updateInfo(param);
    }

    public static void onEnterGame(String param) {
        EnterGameParam obj = EnterGameParam.convertJsonStrToEnterGameParam(param);
        if (isShowSDK()) {
            instance.onEnterGame(obj);
        }
    }

    public static void onExitGame(String param) {
        if (isShowSDK()) {
            instance.onExitGame(param);
        }
    }

    public static void playerLevelUp(String param) {
        // Unlike onEnterGame, this is forwarded without the isShowSDK check.
        LevelupParam obj = LevelupParam.convertJsonStrToLevelupParam(param);

        instance.playerLevelUp(obj);
    }

    public static void doExitGameCallback(int param) {
        final int fParam = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doExitGameCallback('" + fParam + "')");
            }
        });
    }

    public static void sdkOpenAccountCenter() {
        if (isShowSDK()) {
            instance.sdkOpenAccountCenter();
        }
    }

    public static void sdkReceiveRecharge(String param) {
        ReceiveRechargeResult obj = ReceiveRechargeResult
                .convertJsonStrToRechargeResult(param);
        // Converted by convertJsonStrToRechargeResult and forwarded unguarded.
        instance.sdkReceiveRecharge(obj);
    }

    public static void sdkOpenReview(String param) {
        instance.sdkOpenReview(param);
    }

    public static void sdkShare(String param) {
        ShareParam obj = ShareParam.convertJsonStrToShareParam(param);
        instance.sdkShare(obj);
    }
    public static void sdkInvite(String param) {
        InviteParam obj = InviteParam.convertJsonStrToInviteParam(param);
        instance.sdkInvite(obj);
    }
    public static void doShareCallback(int param) {
        final int fParam = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doShareCallback('" + fParam + "')");
            }
        });
    }

    public static void doInviteCallback(int param) {
        final int fParam = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doInviteCallback('" + fParam + "')");
            }
        });
    }

    public static void doGiveLikeCallback(int param) {
        final int fParam = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doGiveLikeCallback('" + fParam + "')");
            }
        });
    }


    public static boolean isBindUser(){
        if (isShowSDK()) {
            return instance.isBindUser();
        }
        return false;
    }
    public static void sdkGiveLike(String param){
        GiveLikeParam obj = GiveLikeParam.convertJsonStrToGiveLikeParam(param);
        instance.sdkGiveLike(obj);
    }

    public static void registerSdkRedPoint(String param){
        instance.registerSdkRedPoint(param);
    }

    public static void doRedPointCallback(RedPointResult param) {
        final String fJsonStr = RedPointResult.convertRedPointResultToJsonStr(param);
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doRedPointCallback(" + JSONObject.quote(fJsonStr) + ")");
            }
        });
    }

    public static int getExitGameModel() {
        if (isShowSDK()) {
            return instance.getExitGameModel();
        }
        return 0;
    }

    public static void sdkBindAccount(String param) {
        instance.sdkBindAccount(param);
    }

    public static void doBindAccountCallback(int param) {
        final int fParam = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doBindAccountCallback('" + fParam + "')");
            }
        });
    }

    public static void doBindCallback(int param) {
        final int fParam = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doBindCallback('" + fParam + "')");
            }
        });
    }
    public static void doCheckPhoneBindCallback(int param) {
        final int fParam = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doCheckPhoneBindCallback('" + fParam + "')");
            }
        });
    }
    public static void doCheckAccountBindCallback(int param) {
        final int fParam = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doCheckAccountBindCallback('" + fParam + "')");
            }
        });
    }

    public static void doBindPhoneCallback(int param) {
        final int fParam = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doBindPhoneCallback('" + fParam + "')");
            }
        });
    }
    public static void sdkBindPhone(String param) {
        instance.sdkBindPhone(param);
    }
    public static boolean hasFunction(String param){
        return instance.hasFunction(param);
    }
    public static void showRealNameVerifyView(){
        instance.showRealNameVerifyView();
    }
    public static String checkVerifyRealName() {
        return instance.checkVerifyRealName();
    }

    public static String getChannelParameter1() {
        return instance.getChannelParameter1();
    }

    public static String getChannelParameter2() {
        return instance.getChannelParameter2();
    }

    /**
     * A malformed param makes the JSONObject constructor throw JSONException before the adapter is
     * called, and the exception propagates to the caller.
     */
    public static void initAD(String param) throws JSONException {
        JSONObject data = new JSONObject(param);
        instance.initAD(data);
    }

    public static boolean openVideoAd(String param) throws JSONException {
        JSONObject data = new JSONObject(param);
        // Returns the adapter's answer directly; SdkEntranceBase's default is false.
        return instance.openVideoAd(data);
    }

    public static void doVideoAdCallback(String param) {
        // Not serialized here; the adapter's string is only quoted into a JS literal.
        final String fJsonStr = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doVideoAdCallback(" + JSONObject.quote(fJsonStr) + ")");
            }
        });
    }
    public static void doOpenVideoAdCallback(String param) {
        final String fJsonStr = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                // Logs a fixed marker to standard output on the GL thread before the call is
                // evaluated.
                System.out.println("+++++++  doOpenVideoAdCallback  +++++++:" );
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doOpenVideoAdCallback(" + JSONObject.quote(fJsonStr) + ")");
            }
        });
    }

    public static String getGameSimplename() {
        return instance.getGameSimplename();
    }

    public static String getGameChannelId() {
        return instance.getGameChannelId();
    }

    /**
     * Can return null before updatePlayerInfo has ever run.
     */
    public static  PlayerInfo getPlayerInfo() {
        return curPlayerInfo;
    }

    //获取发送到游戏服的参数
    public static String getPostData(String param) {
        // Uses the same parser as tmddd, but forwards with no isShowSDK check and returns the
        // adapter's string directly.
        TmdddInputParam obj = TmdddInputParam.convertJsonStrToTmdddInputParam(param);
        return instance.getPostData(obj);
    }

    public static void doTmdddCallback(TmdddResult param) {
        final String fJsonStr = TmdddResult.convertTmdddResultToJsonStr(param);
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doTmdddCallback(" + JSONObject.quote(fJsonStr) + ")");
            }
        });
    }

    public static void doRealNameCallback(RealNameResult param) {
        // Serialized before posting and quoted in the same way as doLoginCallback.
        final String fJsonStr = RealNameResult.convertRealNameResultToJsonStr(param);
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doRealNameCallback(" + JSONObject.quote(fJsonStr) + ")");
            }
        });
    }
    public static String getApkUrl() {
        // Returns the adapter's value synchronously; doGetApkUrlCallback is a separate path that
        // posts to the GL thread.
        return instance.getApkUrl();
    }
    public static void doGetApkUrlCallback(String param) {
        final String fJsonStr = param;
        activity.runOnGLThread(new Runnable() {
            public void run() {
                // Prints the received string to standard output before it is quoted and sent to
                // the game.
                System.out.println("+++++++  doGetApkUrlCallback android  +++++++:" + fJsonStr);
                Cocos2dxJavascriptJavaBridge.evalString("gg.sdkMgr.doGetApkUrlCallback(" + JSONObject.quote(fJsonStr) + ")");
            }
        });
    }

}
