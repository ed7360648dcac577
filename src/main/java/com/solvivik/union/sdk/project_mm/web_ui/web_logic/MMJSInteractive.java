/*
 * Connects JavaScript in a WebView to native SDK actions. A page calls wakeUpNativeObject with a
 * JSON string holding an integer "type" and a "param" string that is itself JSON. A switch sends
 * each type to one of several kinds of work: page-stack control through PayWebHelper, toasts and
 * dialogs, saved key-value data, account and payment notices to AccountManager, or data queries.
 * Query results go back to a JavaScript function named by the page's "callback" field, through
 * callJs. State shared across calls is the lazily opened SharedPreferences handle, the parameter
 * text given at construction, and the ApplicationCache singleton that most branches read and
 * write.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solvivik.union.sdk.channelManager.ChannelManager;
import com.solvivik.union.sdk.project_mm.MMSdk;
import com.solvivik.union.sdk.project_mm.web_ui.PayWebHelper;
import com.solvivik.union.sdk.project_mm.web_ui.dialog.AlertBuilder;
import com.solvivik.union.sdk.project_mm.web_ui.view.MMTitleBarView;
import com.solvivik.union.sdk.project_mm.web_ui.view.WebViewStyle;
import com.solvivik.union.sdk.project_util.utils.DeviceUtil;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.SdkInitializer;
import com.solvivik.union.sdk.project_util.utils.json.JsonBuilder;
import com.solvivik.union.sdk.project_util.utils.json.JsonParams;
import com.solvivik.union.sdk.project_util.utils.thread.ThreadUtil;
import com.solvivik.union.sdk.project_util.utils.ui_util.UiToast;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.module_account.AccountManager;
import com.solvivik.union.sdk.service_manager.module_account.model.UserModel;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one WebView and its optional title bar; wakeUpNativeObject is the only
 * method marked for script access, while onDownload and upDataPage push updates back into the same
 * page.
 */
public class MMJSInteractive {

    /**
     * May be null, in which case a title change request (204) is ignored.
     */
    final MMTitleBarView mMmTitleBarView;

    /**
     * JS对象控制 *
     */
    private final static int TYPE_ADD_NEW_PAGE = 100;// 增加一个页面
    /**
     * The integer values must match the "type" numbers the page sends; the 100-range codes act on
     * the stack of open web pages.
     */
    private final static int TYPE_CLOSE_PAGE = 101;// 关闭当前的页面(多层)
    private final static int TYPE_DEL_PAGE_TO = 102;// 移除某个页面
    private final static int TYPE_CLOSE_BOTTOM_PAGE = 103;//关闭最底层页面
    private final static int TYPE_CLOSE_ALL_PAGE = 104;//关闭所有界面
    private final static int TYPE_DEL_WEB_PAGE = 105;// 按索引移除页面



    /**
     * JS对象反馈 *
     */
    private final static int TYPE_OPEN_ALERT_MSG = 200;// 弹出客户端alert消息
    private final static int TYPE_OPEN_ASK_DIALOG = 201;// 弹出客户端询问消息
    private final static int TYPE_CALL_QQ_SERVICE = 202;// 联系QQ客服
    private final static int TYPE_CALL_PHONE = 203;// H5直接拨打电话
    private final static int TYPE_SET_NAV_TITLE = 204;// 动态设置导航标题


    /**
     * 获取领域数据 *
     */
    private final static int TYPE_GET_NET_DATA = 300;// 获取网络数据
    private final static int TYPE_GET_USER_INFO = 301;// 获取用户信息
    private final static int TYPE_GET_DEVICE_INFO = 302;// 获取设备信息
    private final static int TYPE_GET_CURRENT_EXTRA_PARAM = 303;// 获取当前页面带过来的参数
    private final static int TYPE_SAVE_H5_DATA = 304;// 保存H5传输过来的数据，需要长期保留的
    private final static int TYPE_GET_LOCAL_DATA = 305;// 获取本地保存的数据
    /**
     * Its branch reads the cached user name and replies to the callback with the userAccount it
     * was sent.
     */
    private final static int TYPE_CLEAR_USER_INFO = 306;
    private final static int TYPE_GET_QQ_SERVICE_DATA = 307;// 获取qq客服数据

    /**
     * 下载 *
     */
    private final static int TYPE_DOWN_ANDROID_APP = 400;// 下载android游戏
    private final static int TYPE_DOWN_IOS_APP = 401;// 下载ios游戏
    private final static int TYPE_COPY_INFO = 402; //复制
    private final static int TYPE_ACTION_STATISTICS = 403;//统计


    /**
     * 通知系列
     */
    private final static int TYPE_SEND_LOGIN_NOTICE = 500;//登录通知
    private final static int TYPE_SEND_LOGOUT_NOTICE = 501;//退出登录通知
    private final static int TYPE_SEND_BIND_NOTICE = 502;//绑定手机号
    private final static int TYPE_SET_REAL_NAME_AUTH = 503;//实名认证
    private final static int TYPE_SEND_CHANGE_PWDNOTICE = 504;//修改密码
    private final static int TYPE_ORDER_CREATE_FINISHED = 505;//订单创建完成
    private final static int TYPE_MESSAGE_RECEIPT = 506;
    private final static int TYPE_SET_NATIVE_DATA = 507;


    /**
     * Reported to AccountManager as success (0) when the page's orderStatus is at least 2,
     * otherwise as -1.
     */
    private final static int TYPE_SEND_PAY_NOTICE = 509;//支付回调

    private final static int TYPE_REAL_NAME_AUTH_FAILED = 510;

    private final static int TYPE_WX_LOGIN = 600;
    private final static int TYPE_QQ_LOGIN = 601;
    private final static int TYPE_WEIBO_LOGIN = 602;
    /**
     * Target of every callJs and refresh post, so script calls and reloads run on this view's
     * thread.
     */
    WebView mWebView;


    /**
     * Opened on first use by either the save (304) or read (305) branch, from the "MMSdk"
     * preferences file in private mode, and then reused by both.
     */
    private SharedPreferences sp;

    /**
     * JSON text handed to this page when it was opened; getCurrentPageParam returns it as
     * "paramDic" and treats an empty value as an empty object.
     */
    private final String mNextParam;

    public MMJSInteractive(WebView webView, String param, MMTitleBarView titleBarView) {
        mWebView = webView;
        mNextParam = param;
        this.mMmTitleBarView = titleBarView;
    }

    /**
     * 给网页返回数据
     *
     * @param functionName 网页的回调函数名
     * @param json         返回给网页的数据
     */
    final void callJs(String functionName, JSONObject json) {
        LogUtils.i("callback", functionName);
        // JavascriptInterface methods are invoked off the UI thread, so evaluation is posted to
        // the WebView rather than run inline; the callback fires later, in posting order.
        mWebView.post(new CallJsRunnable(this, json, functionName));
    }


    /**
     * js层与java层交互的介质，执行结果通过callJs方法返回
     *
     * @param o json数据，type用于区分不同的事务逻辑处理，param根据type不同传递参数也不同
     */
    @JavascriptInterface
    public void wakeUpNativeObject(String o) {
        LogUtils.d("wakeUpNativeObject", "wakeUpNativeObject:" + o);
        try {
            // A missing "type" or "param", or a "param" value that is not valid JSON text, throws
            // here and is swallowed by the catch below, so the page gets no reply.
            JSONObject jsonObject = new JSONObject(o);
            int type = jsonObject.getInt("type");
            String paramString = jsonObject.getString("param");
            JsonParams jsonParams = JsonBuilder.wrap(new JSONObject(paramString));
            LogUtils.e("h5页面调用android返回的数据：" + o);
            LogUtils.e("H5Test", "h5页面调用android返回的数据：" + o);

            // Type numbers without a case, such as 401 or 600, fall through with no action and no
            // callback.
            switch (type) {

                case TYPE_ADD_NEW_PAGE://打开新页面
                    openNewView(jsonParams);
                    break;
                case TYPE_CLOSE_PAGE:
                    // Closes exactly num pages from the top; a num of 0 or less closes none.
                    int num = jsonParams.getInt("num");
                    for (int i = 0; i < num; i++) {
                        PayWebHelper.closePage();
                    }
                    // After closing, if the last loaded URL carries the real-name marker and
                    // authentication succeeded, the flow that asked for authentication resumes:
                    // authType 1 completes login, authType 2 reopens the cached pay URL saved by
                    // createOrderFinish.
                    String url = ApplicationCache.getInstance().getLastLoadUrl();
                    if (url.contains("realId=ture") && ApplicationCache.getInstance().isAuthSuccess()) {
                        if (ApplicationCache.getInstance().getAuthType() == 1) {
                            ChannelManager.getInstance().onLoginSuccess();
                        } else if (ApplicationCache.getInstance().getAuthType() == 2) {
                            // For any SDK id other than 2 one extra page is closed before the pay
                            // page opens; both paths then close one more page below.
                            if (2 != ChannelManager.getInstance().getSdkId()) {
                                PayWebHelper.closePage();
                                PayWebHelper.showPayPage(ApplicationCache.getInstance().getPayUrl(), 200);
                            } else {
                                PayWebHelper.showPayPage(ApplicationCache.getInstance().getPayUrl(), 200);
                            }
                        }
                        PayWebHelper.closePage();
                    }
                    break;

                case TYPE_DEL_WEB_PAGE:
                    PayWebHelper.closePageAt(jsonParams.getInt("index"));
                    break;
                case TYPE_CLOSE_BOTTOM_PAGE:
                    PayWebHelper.closeBottomPage();
                    break;
                case TYPE_CLOSE_ALL_PAGE:
                    PayWebHelper.closeAllPages();
                    break;
                case TYPE_OPEN_ALERT_MSG://弹吐司
                    // The toast shows the title when present and the content only when the title
                    // is empty; with both set, only the title appears, and with both empty nothing
                    // is shown.
                    String mstTitle = jsonParams.getString("mstTitle");
                    String msgContent = jsonParams.getString("msgContent");
                    if (TextUtils.isEmpty(mstTitle) || TextUtils.isEmpty(msgContent)) {
                        if (!TextUtils.isEmpty(mstTitle)) {
                            UiToast.show(ApplicationCache.getInstance().getmActivity(), mstTitle);
                        } else if (!TextUtils.isEmpty(msgContent)) {
                            UiToast.show(ApplicationCache.getInstance().getmActivity(), msgContent);
                        }
                    } else {
                        UiToast.show(ApplicationCache.getInstance().getmActivity(), mstTitle);
                    }

                    break;
                case TYPE_OPEN_ASK_DIALOG://弹一个弹窗
                    String content = jsonParams.getString("msgContent");
                    String menuCallback = jsonParams.getString("callback");
                    JSONArray btns = jsonParams.getJSONArray("buttonTitles");

                    // The dialog heading prefers msgContent and falls back to mstTitle when the
                    // content is empty.
                    String titleName = "";
                    if (TextUtils.isEmpty(content)) {
                        titleName = jsonParams.getString("mstTitle");
                    } else {
                        titleName = content;
                    }
                    AlertBuilder alertBuilderMM = AlertBuilder.create(ApplicationCache.getInstance().getmActivity()).setTitle(titleName);
                    // Each button's listener carries its array index, so the callback can report
                    // which button was tapped; a non-string entry fails the cast and aborts the
                    // dialog before it is shown.
                    for (int i = 0; i < btns.length(); i++) {
                        alertBuilderMM.addButton(((String) btns.get(i)), new JsMenuItemListener(this, menuCallback, i));
                    }
                    alertBuilderMM.show();

                    break;
                case TYPE_CALL_QQ_SERVICE:
                    // Only when isQqInstalled reports the app present is the customUrl opened in a
                    // service-style page; otherwise a toast asks the user to install it.
                    if (QqPayHandler.isQqInstalled(ApplicationCache.getInstance().getmActivity())) {
                        jsonParams.getString("customQ");
                        String customUrl = jsonParams.getString("customUrl");
                        PayWebHelper.openCustomerService(customUrl, "客服", "", 500, WebViewStyle.SERVICE, -1, -1, null, true);
                    } else {
                        UiToast.show(ApplicationCache.getInstance().getmActivity(), "您未安装QQ，请安装后再试！");
                    }
                    break;

                case TYPE_CALL_PHONE:
                    String phoneNumber = jsonParams.getString("phone");
                    DeviceUtil.dial(ApplicationCache.getInstance().getmActivity(), phoneNumber);
                    break;
                case TYPE_SET_NAV_TITLE:
                    if (mMmTitleBarView != null) {
                        // Title changes touch views, so they are queued onto the main thread
                        // instead of running on the script thread.
                        ThreadUtil.executeOnMain(new TitleUpdateTask(this, jsonParams));
                    }
                    break;
                case TYPE_GET_NET_DATA://获取网络数据(网络请求)
                    sendHttpResponse(jsonParams);
                    break;
                case TYPE_GET_USER_INFO:
                    getUserInfo(jsonParams);
                    break;
                case TYPE_GET_DEVICE_INFO:
                    getDeviceInfo(jsonParams);
                    break;
                case TYPE_GET_CURRENT_EXTRA_PARAM:
                    getCurrentPageParam(jsonParams);
                    break;
                case TYPE_SAVE_H5_DATA:
                    String keyName = jsonParams.getString("dataKey");
                    String value = jsonParams.getString("dataString");
                    String callbackFunction = jsonParams.getString("callback");
                    // The preferences handle is opened lazily so that both this branch and the
                    // read branch share one instance.
                    if (sp == null) {
                        sp = ApplicationCache.getInstance().getmActivity().getSharedPreferences("MMSdk", 0);
                    }
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(keyName, value);
                    // commit writes synchronously before the callback fires, so a following read
                    // (305) sees the new value.
                    editor.commit();

                    JSONObject obj = new JSONObject();
                    obj.put(keyName, value);
                    // The reply echoes what was stored as a one-entry object, e.g. key "coins" and
                    // value "10" give {"coins":"10"}.
                    callJs(callbackFunction, obj);

                    break;
                case TYPE_GET_LOCAL_DATA:
                    if (sp == null) {
                        sp = ApplicationCache.getInstance().getmActivity().getSharedPreferences("MMSdk", 0);
                    }
                    String dataKey = jsonParams.getString("dataKey");
                    String callbackFunc = jsonParams.getString("callback");
                    // A key never saved reads as an empty string, so the reply is still an object,
                    // e.g. {"coins":""}.
                    String str = sp.getString(dataKey, "");
                    JSONObject object = new JSONObject();
                    object.put(dataKey, str);
                    callJs(callbackFunc, object);
                    break;
                case TYPE_CLEAR_USER_INFO://取出用户名
                    String userAccount = jsonParams.getString("userAccount");
                    String accountCallback = jsonParams.getString("callback");
                    String userName = ApplicationCache.getInstance().getUserModel() == null ? "" : ApplicationCache.getInstance().getUserModel().getUserName();
                    if (!TextUtils.isEmpty(userAccount) && userAccount.equals(userName)) {
                    }
                    JSONObject accountData = new JSONObject();
                    accountData.put("userAccount", userAccount);
                    callJs(accountCallback, accountData);
                    break;
                case TYPE_GET_QQ_SERVICE_DATA:
                    // Without a login the page gets a toast and no callback; the return leaves the
                    // method directly.
                    if (!ApplicationCache.isLogined) {
                        UiToast.show(ApplicationCache.getInstance().getmActivity(), "请先登录");
                        return;
                    }
                    getQQServiceData(jsonParams);
                    break;
                case TYPE_COPY_INFO:
                    String textContent = jsonParams.getString("content");
                    String textAlertMsg = jsonParams.getString("alertMsg");
                    // An empty content string neither touches the clipboard nor shows the alert
                    // message.
                    if (!TextUtils.isEmpty(textContent)) {
                        ClipboardManager clipboard = (ClipboardManager) ApplicationCache.getInstance().getmActivity()
                                .getSystemService(ApplicationCache.getInstance().getmActivity().CLIPBOARD_SERVICE);
                        ClipData textCd = ClipData.newPlainText("text", textContent);
                        clipboard.setPrimaryClip(textCd);
                        UiToast.show(ApplicationCache.getInstance().getmActivity(), textAlertMsg);
                    }
                    break;
                case TYPE_SEND_LOGIN_NOTICE:
                    // The login payload is nested three levels deep (param.data.data); if any
                    // level is missing, org.json throws and no login result is sent.
                    JSONObject loginData = jsonParams.getJSONObject("param").getJSONObject("data").getJSONObject("data");
                    AccountManager.getInstance().sendWebResult(1103, 0, loginData, "");
                    String realNameUrl = ApplicationCache.getInstance().getLastLoadUrl();
                    // When the last URL carries the real-name marker the pages stay open so the
                    // close-page branch (101) can resume after authentication; otherwise every
                    // page is closed.
                    if (!realNameUrl.contains("realId=ture")) {
                        PayWebHelper.closeAllPages();
                    }
                    break;
                case TYPE_SEND_LOGOUT_NOTICE:
                    MMSdk mmSdk = MMSdk.getInstance(null);
                    // The logout runs first, then every web page is closed.
                    mmSdk.logout(mmSdk.getmActivity());
                    PayWebHelper.closeAllPages();
                    break;

                case TYPE_SEND_BIND_NOTICE:
                    bindSuccessPhone(jsonParams);
                    break;
                case TYPE_SEND_CHANGE_PWDNOTICE:
                    JSONObject passwordData = jsonParams.getJSONObject("param").getJSONObject("data").getJSONObject("data");
                    AccountManager.getInstance().sendWebResult(1109, 0, passwordData, "");
                    break;
                case TYPE_ORDER_CREATE_FINISHED:
                    createOrderFinish(jsonParams);
                    break;
                case TYPE_SEND_PAY_NOTICE:
                    JSONObject payInfo = jsonParams.getJSONObject("param");
                    int payResult = -1;
                    // e.g. orderStatus 1 reports -1 and orderStatus 3 reports 0; a missing
                    // orderStatus throws, so nothing is reported and the pages stay open.
                    if (payInfo != null && payInfo.getInt("orderStatus") >= 2) {
                        payResult = 0;
                    }
                    AccountManager.getInstance().sendWebResult(3004, payResult, payInfo, "");
                    PayWebHelper.closeAllPages();
                    break;
                case TYPE_SET_REAL_NAME_AUTH:
                    JSONObject authData = jsonParams.getJSONObject("param");
                    String realName = authData.getString("realName");
                    String cardID = authData.getString("cardID");
                    UserModel userModel = ApplicationCache.getInstance().getUserModel();
                    // The cached user model is updated before result 1116 is sent, so later
                    // user-info replies carry the new real name and card number; with no cached
                    // user this throws and no result is sent.
                    userModel.setAuth(true);
                    userModel.setRealName(realName);
                    userModel.setCardID(cardID);
                    AccountManager.getInstance().sendWebResult(1116, 0, authData, "");
                    break;
                case TYPE_REAL_NAME_AUTH_FAILED:
                    int authType = ApplicationCache.getInstance().getAuthType();
                    // authType is reset before notifying, so a later close-page request (101) no
                    // longer resumes login or payment.
                    ApplicationCache.getInstance().setAuthType(0);
                    if (authType == 1) {
                        // The failure goes to whichever stored listener matches the flow that
                        // asked for authentication; authType 0 notifies nobody but still closes
                        // the bottom page.
                        ChannelManager.getInstance().notifyCallBack(2, false, "", 1, "登录失败", ApplicationCache.getInstance().getCallBackListenerMap().get("login_callback"));
                    } else if (authType == 2) {
                        ChannelManager.getInstance().notifyCallBack(3, false, "", 1, "支付失败", ApplicationCache.getInstance().getCallBackListenerMap().get("pay_callback"));
                    }
                    PayWebHelper.closeBottomPage();
                    break;
            }


        } catch (Exception e) {
            LogUtils.isExceptionInfo(e);
        }
    }

    //绑定成功
    private void bindSuccessPhone(JsonParams jsonParams) {
        // Forwards the page's "param" object unchanged as result 1108.
        JSONObject param = jsonParams.getJSONObject("param");
        AccountManager.getInstance().sendWebResult(1108, 0, param, "");
    }

    /**
     * 订单创建完成后保存支付信息，需要实名认证时先进行实名认证，否则打开支付页面
     */
    private void createOrderFinish(JsonParams jsonParams) {
        try {
            // payParam carries a nested JSON string "payParm" whose "payUrl" names the page to
            // open; if that text is not valid JSON, the exception is caught before anything is
            // cached.
            JsonParams payParam = jsonParams.getParams("payParam");
            LogUtils.e("MMJSInteractive505" + payParam.toJSONObject().toString());
            String payParm = payParam.getString("payParm");
            JsonParams data = JsonBuilder.wrap(new JSONObject(payParm));
            String payUrl = data.getString("payUrl");
            String payFlag = payParam.getString("payFlag");
            String extraInfo = payParam.getString("extraInfo");
            String orderSn = payParam.getString("orderSn");
            boolean auth = payParam.getBoolean("payAuth");//是否实名认证
            // The pay URL and order details are cached first because the real-name path returns
            // without paying, and the close-page branch (101) later reopens the page from
            // getPayUrl.
            ApplicationCache.getInstance().setPayAuth(auth);
            ApplicationCache.getInstance().setPayUrl(payUrl);
            ApplicationCache.getInstance().getGamePayInfo().setUnionOrderNo("" + orderSn);
            ApplicationCache.getInstance().getGamePayInfo().setPayFlag(payFlag);
            ApplicationCache.getInstance().getGamePayInfo().setPayParm(payParm);
            ApplicationCache.getInstance().getGamePayInfo().setExtraInfo(extraInfo);
            // Payment is held for real-name registration only when the order requires it, a user
            // is cached and that user has no card number; in every other case the pay page opens
            // at once.
            if (ApplicationCache.getInstance().isPayAuth() && ApplicationCache.getInstance().getUserModel() != null) {
                if (TextUtils.isEmpty(ApplicationCache.getInstance().getUserModel().getCardID())) {
                    // authType 2 marks the pending flow as payment, which the close-page and
                    // auth-failed branches read later.
                    ApplicationCache.getInstance().setAuthType(2);
                    ChannelManager.getInstance().realNameRegister(ApplicationCache.getInstance().getmActivity());
                    return;
                } else {
                    PayWebHelper.showPayPage(payUrl, 200);
                }
            } else {
                PayWebHelper.showPayPage(payUrl, 200);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * H5在提交数据的时候，需要将当前网页传递过来的值返回给H5
     */
    private void getCurrentPageParam(JsonParams jsonParams) {
        try {
            JSONObject jsonObject;
            // Starts from the page's own parameter text or an empty object; invalid JSON there
            // throws and the page gets no reply.
            if (!TextUtils.isEmpty(mNextParam)) {
                jsonObject = new JSONObject(mNextParam);
            } else {
                jsonObject = new JSONObject();
            }
            UserModel userModel = ApplicationCache.getInstance().getUserModel();
            // Adds "uid" only for a cached user with a non-empty id, e.g. paramDic {"a":1} becomes
            // {"a":1,"uid":"42"} for user 42.
            if (userModel != null && !TextUtils.isEmpty(userModel.getUserId())) {
                String uid = ApplicationCache.getInstance().getUserModel() == null ? "" : ApplicationCache.getInstance().getUserModel().getUserId();
                jsonObject.put("uid", uid);
            }

            // The reply returns the page's "param" value beside the built paramDic, so the page
            // receives both in one object.
            JSONObject pageParam = JsonBuilder.create().put("param", jsonParams.getValue("param")).put("paramDic", jsonObject).build();
            String callbackFunction = jsonParams.getString("callback");
            LogUtils.e("303传给H5的用户信息json：" + pageParam.toString());
            callJs(callbackFunction, pageParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取手机设备信息
     */
    private void getDeviceInfo(JsonParams jsonParams) {
        try {
            JSONObject deviceObj = new JSONObject();
            SdkInitializer sdkInitializer = SdkInitializer.getInstance();
            deviceObj.put("appId", ApplicationCache.getInstance().getAppID());
            deviceObj.put("udid", sdkInitializer.getUdid());
            deviceObj.put("imei", sdkInitializer.getImei());
            deviceObj.put("imsi", sdkInitializer.getImsi());
            deviceObj.put("mac", sdkInitializer.getMac());
            deviceObj.put("sdkVersion", ApplicationCache.getInstance().getSDKVersion());
            deviceObj.put("osInfo", sdkInitializer.getOsInfo());
            String model = sdkInitializer.getDeviceModel();
            // Model and resolution are joined with "&" into one "deviceInfo" string.
            String resolution = model + "&" + sdkInitializer.getResolution();
            deviceObj.put("deviceInfo", resolution);
            deviceObj.put("requestId", sdkInitializer.getRequestId());
            deviceObj.put("source", sdkInitializer.getSource());
            String callbackFunction = jsonParams.getString("callback");
            callJs(callbackFunction, deviceObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取qq客服
     */
    private void getQQServiceData(JsonParams jsonParams) {
        // Support contact values come from the cached init model; the branch that calls this
        // checks login first.
        JSONObject jsonObject = JsonBuilder.create().put("kfQQ", ApplicationCache.getInstance().getInitModel().getKfQQ()).put("kfUrl", ApplicationCache.getInstance().getInitModel().getKfUrl()).build();
        String callbackFunction = jsonParams.getString("callback");
        callJs(callbackFunction, jsonObject);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(JsonParams jsonParams) {
        UserModel userModel = ApplicationCache.getInstance().getUserModel();
        String callbackFunction = jsonParams.getString("callback");
        // Without a cached user, only the backup token and an empty "uname" are returned.
        if (userModel == null) {
            JSONObject tokenInfo = JsonBuilder.create().put("token", ApplicationCache.getInstance().getBackupUserToken()).put("uname", "").build();
            LogUtils.e("H5Test","301传给H5的用户信息json：" + tokenInfo.names());

            callJs(callbackFunction,tokenInfo);
        } else {
            String realName ;
            String cardID;

            // Real name and card number are sent only as a pair: if either is null, empty or the
            // literal text "null", both become empty.
            if (userModel.getRealName() == null || userModel.getCardID() == null
                    || "null".equals(userModel.getRealName()) || "null".equals(userModel.getCardID())
            || TextUtils.isEmpty(userModel.getRealName()) || TextUtils.isEmpty(userModel.getCardID())) {
                realName = "";
                cardID = "";
            } else {
                realName = userModel.getRealName();
                cardID = userModel.getCardID();
            }

            // "isLogin" is the string "1" only when the global login flag is set, otherwise "0".
            String isLogin = "0";
            if (ApplicationCache.isLogined) {
                isLogin = "1";
            }
            // Several fields are fixed placeholders: score, expire, isMember, levelName and level
            // are always empty and isBindPhone is always "0".
            JSONObject obj =
                    JsonBuilder.create().put("uid", userModel.getUserId())//用户Id
                            .put("uname", ApplicationCache.getInstance().getUserModel().getUserName())//用户名
                            .put("score", "")//用户积分
                            .put("isBindPhone", "0")// 是否绑定手机 0未绑定手机，1是已绑定手机
                            .put("expire", "")//Vip到期时间
                            .put("isMember", "")//是否是Vip
                            .put("realName", realName)//真实名
                            .put("cardID", cardID)//身份证号
                            .put("token", ApplicationCache.getInstance().getUserModel().getToken())
                            .put("levelName", "")//个人VIP等级
                            .put("level", "")//个人VIP等级
                            .put("isLogin", isLogin)
                            .put("phoneNo", ApplicationCache.getInstance().getUserModel().getPhoneNo())
                            .build();
            // Only the key names are logged, so the token and card number stay out of the log.
            LogUtils.e("H5Test","301传给H5的用户信息json--："+obj.names());
            callJs(callbackFunction, obj);
        }
    }

    /**
     * 打开新页面
     */
    private void openNewView(JsonParams jsonParams) {
        try {
            String url = jsonParams.getString("url");
            int webWidth = jsonParams.getInt("webWidth");
            int webHeight = jsonParams.getInt("webHeight");
            jsonParams.getString("bexternalWeb");
            String nextParam = jsonParams.getString("nextParam");
            String titleBarStyle = jsonParams.getString("titleBarStyle");
            // nextParam must be valid JSON text; otherwise the page is not opened.
            JSONObject jsonObject = new JSONObject(nextParam);

            //修改密码,将bindPhone做一个转换
            if (url.contains("editpwd")) {
                String isBun = jsonObject.getString("isBindPhone");
                if (isBun.equals("true")) {
                    jsonObject.remove("isBindPhone");
                    jsonObject.put("isBindPhone", "1");
                } else if (isBun.equals("false")) {
                    jsonObject.remove("isBindPhone");
                    jsonObject.put("isBindPhone", "0");
                }
            }
            // An empty style means the title-bar layout ("0").
            if (TextUtils.isEmpty(titleBarStyle)) {
                titleBarStyle = "0";
            }

            // A negative width asks for the full screen: in portrait the screen width is used, in
            // landscape the screen height, e.g. -1 in portrait on a 1080-wide screen gives 1080.
            if (webWidth < 0) {
                if (ApplicationCache.getInstance().isPortrait()) {
                    webWidth = SdkInitializer.getInstance().getScreenWidth();
                    LogUtils.d("webWidth1: "+webWidth);
                } else {
                    webWidth = SdkInitializer.getInstance().getScreenHeight();
                    LogUtils.d("webWidth2: "+webWidth);
                }
            }
            // Height mirrors the width rule, taking the screen height in portrait and the screen
            // width in landscape.
            if (webHeight < 0) {
                if (ApplicationCache.getInstance().isPortrait()) {
                    webHeight = SdkInitializer.getInstance().getScreenHeight();
                    LogUtils.d("wwebHeight1: "+webHeight);
                } else {
                    webHeight = SdkInitializer.getInstance().getScreenWidth();
                    LogUtils.d("webHeight2: "+webHeight);
                }
            }
            // URLs containing "://" open directly without the extra parameters; other URLs go to
            // the title-bar page for style "0" and to the parameter page otherwise, and these
            // helpers take height before width.
            if (url.contains(("://"))) {
                PayWebHelper.openWebPage(url, "", 0, webHeight, webWidth);
            } else if ("0".equals(titleBarStyle)) {
                PayWebHelper.openTitleWebPage(url, "", webHeight, webWidth, jsonObject.toString());
            } else {
                PayWebHelper.openWebPageWithParams(url, "", webHeight, webWidth, jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * h5访问http请求
     *
     * @param jsonParams H5传来的请求参数
     */
    private void sendHttpResponse(final JsonParams jsonParams) {
        try {
            // apiType chooses the endpoint passed to UnionHttpManager, and HttpCallback also
            // receives it with extraParam and the callback name to build the reply.
            int infType = jsonParams.getInt("apiType");
            int showLoading = jsonParams.getInt("bShowLoading");
            if(showLoading == 1){
            }
            JSONObject data = jsonParams.getJSONObject("param");
            String extraParam = jsonParams.getString("extraParam");
            String callbackFunction = jsonParams.getString("callback");

            HashMap<String,String> param = new HashMap<String,String>();
            // The request body is flattened into a string map, one entry per key of "param", each
            // value read as a string.
            Iterator<String> keys = data.keys();
            while(keys.hasNext()){
                String key = keys.next();
                param.put(key, data.getString(key));
            }
            HttpCallback httpCallback = new HttpCallback(this, extraParam, infType, callbackFunction);
            UnionHttpManager.getInstance().post(infType, param, null, httpCallback);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void onDownload(String callbackFunction, int gameId, String url, int type, long current, long total) {
        // A single download's progress is wrapped in a one-element "downloadList" array, e.g.
        // current 512 of total 2048 for one game id.
        JSONObject downObj = JsonBuilder.create().put("url", url).put("donwType", type)
                .put("gameid", gameId).put("gameCurrent", current).put("gameSize", total).build();
        JSONArray array = new JSONArray();
        array.put(downObj);
        JSONObject jsonObject = JsonBuilder.create().put("downloadList", array).build();
        callJs(callbackFunction, jsonObject);
    }

    public void upDataPage() {
        // The refresh is posted so it runs on the WebView's thread after any already queued script
        // calls.
        mWebView.post(new RefreshPageRunnable(this));
    }
}
