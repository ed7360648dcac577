/*
 * Links the game's SDK interface to the SDKAPI account and payment singleton and to a reward-video
 * ad loader. Each asynchronous result is turned into a SdkInterfaceAndroidMgr callback. gameInit
 * installs the global listener. sdkInit, or sdkLogin itself, initializes the SDK before login.
 * onEnterGame stores the role parameters that both it and playerLevelUp submit, so it must run
 * before any level-up. For ads, initAD loads one video into rewardVideoAd on the UI thread,
 * openVideoAd keeps the game's request JSON and shows that video, and onRewardVerify answers the
 * game with the request ID read from the ad's media extra.
 */
package com.zalrilin.sdk.ptg;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cc.game.Market.TTAdManagerHolder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solvivik.union.sdk.api.SDKAPI;
import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;
import com.zalrilin.lib.GameActivityBase;
import com.zalrilin.lib.SDKModelEntity;
import com.zalrilin.lib.SFPermissionHelper;
import com.zalrilin.lib.SdkEntranceBase;
import com.zalrilin.lib.SdkInterfaceAndroidMgr;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game's SdkEntranceBase calls to the Solvivik account and payment SDK and to
 * reward-video ads. The SDK callbacks report back through SdkInterfaceAndroidMgr.
 */
public class SolvivikSdkEntrance extends SdkEntranceBase {
    /**
     * Both are set only by a successful real-name result. birthday holds the year, month and day
     * digits from extractBirthday, or null when the card number did not match.
     */
    public static String realName;
    public static String birthday;
    private GameActivityBase activity;
    /**
     * submitRoleData reads role ID, name, server and creation time from here for every flag,
     * level-ups included.
     */
    public SDKModelEntity.EnterGameParam enterGameParam = null;
    public SDKModelEntity.LevelupParam levelupParam = null;
    public boolean loggedIn = false;
    /**
     * Written by the sdkInit callback or by sdkLogin's own init; sdkLogin checks it to decide
     * whether to initialize first.
     */
    private boolean sdkInitialized = false;

    /**
     * The single loaded ad waiting to be shown. openVideoAd clears it after showing, so each load
     * serves one show.
     */
    private TTRewardVideoAd rewardVideoAd = null;
    /**
     * Only the first JSON passed to initAD is stored; later calls leave it unchanged.
     */
    private JSONObject adInitJson = null; // video ad user info
    /**
     * Request JSON from the latest openVideoAd. It is cleared only when verification fails or JSON
     * building throws. The success path returns first, so the JSON stays set until the next
     * openVideoAd replaces it.
     */
    private JSONObject pendingVideoAdJson = null;
    // video ad user tracking request id
    private String requestId = "";

    private boolean downloadIdle = false;
    private boolean videoCached = false;


    public SolvivikSdkEntrance(GameActivityBase context) {
        activity = context;
        SdkInterfaceAndroidMgr.init(activity, this);
    }

    /**
     * Flags 1 and 2 send the entered role level and use the creation time as the level time. Flag
     * 3 sends the level-up level and time. Any other flag sends level "0". Example: flag 3 with
     * roleLevel 12 and roleLevelupTime 1700000000 sends level "12" and that time, while the
     * creation time still comes from enterGameParam.
     */
    private void submitRoleData(int flag) {
        System.out.println("submitType：" + flag);
        System.out.println("createRoleTime：" + enterGameParam.createRoleTime);
        System.out.println("roleName：" + enterGameParam.roleName);

        String level = "0";
        long levelUpTime = Long.valueOf(enterGameParam.createRoleTime);
        if (flag == 1 || flag == 2) {
            level = String.valueOf(enterGameParam.roleLevel);
        } else if(flag == 3) {
            level = String.valueOf(levelupParam.roleLevel);
            levelUpTime = Long.valueOf(levelupParam.roleLevelupTime);
        }

        UserExtraData data = new UserExtraData();
        data.setRoleID(String.valueOf(enterGameParam.roleID));
        data.setRoleLevel(level);
        data.setRoleName(enterGameParam.roleName);
        data.setServerID(String.valueOf(enterGameParam.serverID));
        data.setServerName(enterGameParam.serverName);
        data.setRoleCreateTime(Long.valueOf(enterGameParam.createRoleTime));
        data.setRoleLevelUpTime(levelUpTime);
        data.setMoneyNum(0);
        data.setDataType(flag);

        // The submit outcome is only logged; nothing goes back to the game.
        SDKAPI.getmInstence().submitExtraData(data, new CallBackListener<String>() {
            @Override
            public void onCallBack(int requestCode, boolean success, String info, int errorCode, String error) {
                Log.i("ccc", success ? "提交角色信息成功"+errorCode : "提交角色信息失败"+errorCode);
            }
        });
    }

    /**
     * Handles request code 4 from the global listener. A failed logout is dropped silently, so the
     * game hears only of a success, with code 0.
     */
    private void handleLogoutResult(boolean success, String info, String error) {
        if (!success) {
            return;
        }
        loggedIn = false;
        SdkInterfaceAndroidMgr.doLogoutCallback(0);
    }

    /**
     * Handles request code 7. On success, info is JSON holding realName and cardID. If cardID is
     * missing, getString throws after realName is already set, so birthday keeps its old value.
     * The exception is only printed.
     */
    private void handleRealNameResult(boolean success, String info, String error) {
        if (!success) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(info);
            realName = jsonObject.getString("realName");
            birthday = extractBirthday(jsonObject.getString("cardID"));
            Log.i("ccc","handleRealName:"+ birthday);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the characters at indexes 6 to 13. For example, an input whose positions 6 to 13 are
     * "19900101" returns "19900101". A 15-digit number holds a two-digit year at indexes 6 to 7,
     * so "19" is put before it first. Returns null when the input does not match the pattern.
     */
    public String extractBirthday(String idNumber) {
        // 匹配15位或18位身份证
        String regex = "^\\d{15}|\\d{17}[\\dxX]$";
        // matches() must cover the whole string, so only inputs of 15 digits, or 17 digits
        // followed by a digit, x or X, pass. A null input throws NullPointerException here.
        if (idNumber.matches(regex)) {
            // 15位身份证的年份只有两位
            if (idNumber.length() == 15) {
                idNumber = idNumber.substring(0, 6) + "19" + idNumber.substring(6);
            }
            // 提取年、月、日
            String year = idNumber.substring(6, 10);
            String month = idNumber.substring(10, 12);
            String day = idNumber.substring(12, 14);

            // 返回格式化后的字符串
            return year+month+day;
        }else{
            System.out.println("身份证号码不匹配！");
        }
        return null;
    }


    @Override
    public String checkVerifyRealName() {
        // Returns the birthday the SDK holds, not the static field set by handleRealNameResult.
        String birth = SDKAPI.getmInstence().getBirthday();
        Log.i("ccc","birthday:"+birth);
        return birth;
    }

    @Override
    public void gameInit() {
        System.out.println("+++++++ gameInit +++++++");
        SDKAPI.getmInstence().setGlobalCallBackLister(new CallBackListener<String>() {
            @Override
            public void onCallBack(int requestCode, boolean success, String info, int errorCode, String error) {
                // Only request codes 4 and 7 are acted on; every other global callback is ignored.
                switch (requestCode) {
                    case 4: // logout
                        handleLogoutResult(success, info, error);
                        break;
                    case 7: // real-name verification
                        handleRealNameResult(success, info, error);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public String getApkUrl() {
        String apkUrl = SDKAPI.getmInstence().getApkUrl();
        Log.i("ccc", "getApkUrl:"+apkUrl);
        return apkUrl;
    }

    @Override
    public String getChannelParameter1() {
        return "";
    }

    @Override
    public String getChannelParameter2() {
        return "";
    }

    @Override
    public int getExitGameModel() {
        return 0;
    }

    @Override
    public String getGameChannelId() {
        return "";
    }

    @Override
    public String getGameSimplename() {
        return "";
    }

    @Override
    public String getPostData(SDKModelEntity.TmdddInputParam param) {
        return "";
    }

    @Override
    public String getSdkSimplename() {
        return "";
    }

    /**
     * Reports every function as supported, whatever name is passed.
     */
    @Override
    public boolean hasFunction(String func) {
        return true;
    }

    @Override
    public void initAD(final JSONObject json) {
        // Only the first JSON is kept, but the request below always uses the json of this call.
        if (adInitJson == null) {
            adInitJson = json;
        }

        System.out.println("+++++++  initAD +++++++");
        // The load starts on the UI thread. If userId or extra is missing, getString throws and
        // the outer catch ends the run, so no ad is requested.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String userId = json.getString("userId");
                    final String extra = json.getString("extra");
                    Log.i("userId",userId);
                    Log.i("extra",extra);

                    // The code ID comes from TTAdManagerHolder. The reward name and amount are
                    // left empty and zero, and the game's user ID and extra string go with the
                    // request.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(TTAdManagerHolder.codeId) //广告位id
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .setRewardName("") //奖励的名称
                            .setRewardAmount(0)  //奖励的数量
                            .setUserID(userId)//用户id
                            .setOrientation(1) //设置期望视频播放的方向，1为竖屏
                            .setMediaExtra(extra) //设置媒体extra字段
                            .build();

                    //请求广告，广告请求回调
                    TTAdManagerHolder.mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            // Load errors are only logged; rewardVideoAd keeps whatever it held
                            // before.
                            Log.i("ccc","error:"+code+" | message:"+message);
                        }

                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                            // A freshly loaded ad starts uncached until onRewardVideoCached fires,
                            // and it replaces any ad not yet shown.
                            videoCached = false;
                            rewardVideoAd = ad;
                            rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    Log.i("ccc", "onAdShow");
                                }

                                @Override
                                public void onAdVideoBarClick() {

                                }

                                @Override
                                public void onAdClose() {
                                    Log.i("ccc", "onAdClose");
                                }

                                @Override
                                public void onVideoComplete() {
                                    Log.i("ccc", "onVideoComplete");
                                }

                                @Override
                                public void onVideoError() {
                                    Log.i("ccc", "onVideoError");
                                }

                                @Override
                                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                    Log.i("ccc", "onRewardVerify");
                                    if (rewardVerify) {//奖励校验成功
                                        System.out.println("onRewardVerify rewardAmount:" + rewardAmount);
                                        System.out.println("onRewardVerify rewardName:" + rewardName);
                                        try {
                                            if (pendingVideoAdJson == null) {
                                                JSONObject failureInfo = new JSONObject();
                                                failureInfo.put("result", 1);
                                                failureInfo.put("request_id", requestId);
                                                Log.i("ccc","onRewardVerify fail :"+requestId);
                                                SdkInterfaceAndroidMgr.doVideoAdCallback(failureInfo.toString());
                                                return;
                                            } else {
                                                pendingVideoAdJson.put("result", 0);
                                                pendingVideoAdJson.put("request_id", requestId);
                                                Log.i("ccc","onRewardVerify success: "+requestId);
                                                SdkInterfaceAndroidMgr.doVideoAdCallback(pendingVideoAdJson.toString());
                                                Log.i("ccc","onRewardVerify success222: "+pendingVideoAdJson.toString());
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {//奖励校验失败
                                        System.out.println("onRewardVerify errorCode:" + errorCode);
                                        System.out.println("onRewardVerify errorMsg:" + errorMsg);
                                    }
                                    // Reached only when verification fails or a put throws
                                    // JSONException.
                                    pendingVideoAdJson = null;
                                }

                                @Override
                                public void onSkippedVideo() {
                                    Log.i("ccc", "onSkippedVideo");
                                }
                            });
                        }

                        @Override
                        public void onRewardVideoCached() {
                            videoCached = true;//广告已缓存
                        }
                    });

                    rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            // Idle and active reports both leave downloadIdle true; the other
                            // download events are ignored.
                            downloadIdle = true;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadIdle) {
                                downloadIdle = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isBindUser() {
        return false;
    }

    @Override
    public void onEnterGame(SDKModelEntity.EnterGameParam param) {
        System.out.println("+++++++ onEnterGame +++++++");

        enterGameParam = param;
        // enterType 0 submits flag 1 and enterType 1 submits flag 2. Any other type stores the
        // parameters but submits nothing.
        if (enterGameParam.enterType == 0) {
            System.out.println("+++++++ onEnterGame 0");
            submitRoleData(1);
        } else if (enterGameParam.enterType == 1) {
            System.out.println("+++++++ onEnterGame 1");
            submitRoleData(2);
        }
    }

    @Override
    public void onExitGame(String extra) {
        System.out.println("+++++++ onExitGame +++++++");

        // Reports exit code 0 at once; no SDKAPI call is made.
        SdkInterfaceAndroidMgr.doExitGameCallback(0);
    }

    @Override
    public boolean openVideoAd(final JSONObject json) {
        System.out.println("+++++++  openVideoAd +++++++");
        pendingVideoAdJson = json;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVideoAd != null) {
                    // The ID is read from the ad's media extra and saved so onRewardVerify can
                    // attach it to the reward result.
                    requestId = (String) rewardVideoAd.getMediaExtraInfo().get("request_id");
                    try {
                        JSONObject openInfo = new JSONObject();
                        openInfo.put("request_id", requestId);
                        // The game receives the request ID before the ad is shown.
                        SdkInterfaceAndroidMgr.doOpenVideoAdCallback(openInfo.toString());

                        System.out.println("+++++++  initAd request_id  +++++++:" + openInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    // Cleared so the same ad cannot be shown twice; another initAD is needed
                    // before the next show.
                    rewardVideoAd = null;
                } else {
                    Toast.makeText(activity, "请先加载广告", Toast.LENGTH_SHORT).show();
                    // With no ad loaded, the game still gets an open callback, with an empty
                    // request_id. pendingVideoAdJson stays set from the assignment above.
                    requestId = "";
                    try {
                        JSONObject openInfo = new JSONObject();
                        openInfo.put("request_id", requestId);
                        SdkInterfaceAndroidMgr.doOpenVideoAdCallback(openInfo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return true;
    }

    @Override
    public void playerLevelUp(SDKModelEntity.LevelupParam param) {
        levelupParam = param;
        // submitRoleData also reads enterGameParam here, so a level-up before onEnterGame throws
        // NullPointerException.
        submitRoleData(3);
    }

    @Override
    public void sdkBingUser(String extra) {

    }

    @Override
    public void sdkInit() {
        System.out.println("+++++++ sdkInit +++++++");
        SDKAPI.getmInstence().init(activity, null, new CallBackListener<String>() {
            @Override
            public void onCallBack(int requestCode, boolean success, String info, int errorCode, String error) {
                // The result is cached for sdkLogin and passed to the game, success or not.
                sdkInitialized = success;
                SdkInterfaceAndroidMgr.setSdkInitResult(sdkInitialized);
            }
        });
    }

    @Override
    public void sdkLogin(String extra) {
        System.out.println("+++++++ sdkLogin +++++++");

        //检查存储权限
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // This check runs on every call, including the repeat call made after a successful init
        // below.
        boolean isGranted = SFPermissionHelper.isGranted(permissions);
        System.out.println("+++++++ isGranted +++++++" + isGranted);
        if(!isGranted) {
            // AlertDialog needs a Looper on the thread that builds it, hence prepare() on the GL
            // thread. loop() does not return here; the dialog cannot be dismissed, and pressing OK
            // ends the whole process through System.exit(0).
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();

                    // 提示无权限，游戏直接退出
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("未允许存储权限，游戏无法运行，请设置应用权限。");
                    builder.setCancelable(false);
                    builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    });
                    builder.show();

                    Looper.loop();
                }
            });
            // No login is tried while the dialog is up; pressing OK ends the process.
            return;
        }

        // When not yet initialized, init runs first and its success callback calls sdkLogin again,
        // which then passes this check. On failure, the login is dropped without telling the game.
        if(!sdkInitialized) {
            SDKAPI.getmInstence().init(activity, null, new CallBackListener<String>() {
                @Override
                public void onCallBack(int requestCode, boolean success, String info, int errorCode, String error) {
                    if (success) {
                        sdkInitialized = true;

                        sdkLogin("");
                    } else {
                        sdkInitialized = false;
                    }
                }
            });

            return;
        }


        // On success, info must hold sign, userId, headImgUrl, nickName, userAccount and phoneNo.
        // If any is missing, getString throws and the game gets no login callback. Only userId and
        // sign are passed on, as openid and key.
        SDKAPI.getmInstence().login(activity, new CallBackListener<String>() {
            @Override
            public void onCallBack(int requestCode, boolean success, String info, int errorCode, String error) {
                if (success) {
                    Log.i("ccc", "登录成功");
                    try {
                        Log.i("ccc", "login sucess" + info);
                        JSONObject loginInfo = new JSONObject(info);
                        String sign = loginInfo.getString("sign");
                        String userId = loginInfo.getString("userId");
                        String headImgUrl = loginInfo.getString("headImgUrl");
                        String nickName = loginInfo.getString("nickName");
                        String userAccount = loginInfo.getString("userAccount");
                        String phoneNo = loginInfo.getString("phoneNo");

                        SDKModelEntity.LoginResult loginResult = new SDKModelEntity.LoginResult();
                        loginResult.statusCode = 0;
                        loginResult.openid = userId;
                        loginResult.key = sign;
                        loginResult.des = "登录成功";
                        SdkInterfaceAndroidMgr.doLoginCallback(loginResult);
                    } catch (JSONException e) {
                        // 解析登录信息失败
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("登录失败:" + errorCode);

                    // A failure reports status 1 with the SDK's error text as the description and
                    // no openid or key.
                    SDKModelEntity.LoginResult loginResult = new SDKModelEntity.LoginResult();
                    loginResult.statusCode = 1;
                    loginResult.user_type = 10;
                    loginResult.des = error;
                    SdkInterfaceAndroidMgr.doLoginCallback(loginResult);
                }
            }
        });
    }

    @Override
    public void sdkLogout(String extra) {
        // Mirrors handleLogoutResult: failures are ignored, and a success clears loggedIn and
        // reports code 0.
        SDKAPI.getmInstence().logout(activity, new CallBackListener<String>() {
            @Override
            public void onCallBack(int requestCode, boolean success, String info, int errorCode, String error) {
                if (!success) {
                    return;
                }
                loggedIn = false;
                SdkInterfaceAndroidMgr.doLogoutCallback(0);
            }
        });

    }

    @Override
    public void sdkOpenAccountCenter() {

    }

    @Override
    public void sdkReceiveRecharge(SDKModelEntity.ReceiveRechargeResult result) {
    }

    @Override
    public void showRealNameVerifyView() {
        SDKAPI.getmInstence().realNameRegister(activity);
    }

    @Override
    public void tmddd(final SDKModelEntity.TmdddInputParam param) {
        System.out.println("+++++++ sdkPay +++++++");

        String orderId = UUID.randomUUID().toString();
        String amount = String.valueOf((int) param.tmdddMoney);
        String roleLevel = String.valueOf(param.roleLevel);
        String roleId = String.valueOf(param.roleID);
        String serverID = String.valueOf(param.serverID);
        String serverName = param.serverName;
        String roleName = param.roleName;
        String itemName = param.productName;
        String itemId = param.productLinkId;
        String itemDes = param.productName;

        PayInfo payInfo = new PayInfo();
        payInfo.setRoleId(roleId);
        payInfo.setRoleName(roleName);
        payInfo.setRoleLevel(Integer.parseInt(roleLevel));
        payInfo.setServerId(serverID);
        payInfo.setServerName(serverName);
        payInfo.setBuyNum(1);
        payInfo.setBillNo(orderId);
        payInfo.setRatio(1);
        payInfo.setMoney("" + Integer.parseInt(amount) * 100);
        payInfo.setProductName(itemName);
        payInfo.setProductId(itemId);
        // Joins server ID, role ID and product link ID with underscores: 3, 1001 and gem60 give
        // "3_1001_gem60".
        payInfo.setExtraInfo(serverID + "_" + roleId + "_" + itemId);
        payInfo.setProductDesc(itemDes);

        SDKAPI.getmInstence().onPay(activity, payInfo, new CallBackListener<String>() {
            @Override
            public void onCallBack(int requestCode, boolean success, String info, int errorCode, String error) {
                System.out.println("支付:"+info);
                //支付状态回调 成功或失败
                SDKModelEntity.TmdddResult payResult = null;
                // Both outcomes use category 1; only statusCode 0 or 1 and the description differ,
                // and the game is told either way.
                if (success) {
                    System.out.println("支付成功:" + error);
                    payResult = new SDKModelEntity.TmdddResult();
                    payResult.statusCode = 0;
                    payResult.category = 1;
                    payResult.des = "支付成功";
                } else {
                    System.out.println("支付失败  = " + error + "; errorMsg = " + errorCode);
                    payResult = new SDKModelEntity.TmdddResult();
                    payResult.statusCode = 1;
                    payResult.category = 1;
                    payResult.des = "支付失败";
                }
                SdkInterfaceAndroidMgr.doTmdddCallback(payResult);
            }
        });
    }
}
