/*
 * Acts as the single channel-facing entry point through which a game asks for init, login,
 * payment, account actions and lifecycle forwarding. Each request goes to a user or pay plugin
 * taken from PluginManager, or to the AccountManager, PurchaseManager, InitManager or MMSdk
 * singletons. A request stores the game's CallBackListener in ApplicationCache's listener map
 * under a fixed string key. The package-private on...Result handlers later receive server results
 * as ChannelCallBackModel objects, look the listener up by that key and report through
 * notifyCallBack, which posts a CallBackTask to the main thread. Call create, then
 * loadChannelConfig and init, before anything else; onDestroy drops the plugins, clears the cache
 * and resets inited.
 */
package com.solvivik.union.sdk.channelManager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.solvivik.union.sdk.channelManager.projection.Projection;
import com.solvivik.union.sdk.channelManager.util.PermissionUtil;
import com.solvivik.union.sdk.project_mm.MMSdk;
import com.solvivik.union.sdk.project_mm.utils.MMReportTask;
import com.solvivik.union.sdk.project_util.base_interface.CallBackListener;
import com.solvivik.union.sdk.project_util.base_interface.ChannelCallBackListener;
import com.solvivik.union.sdk.project_util.base_interface.IApplicationListener;
import com.solvivik.union.sdk.project_util.base_interface.LifeCycleInterface;
import com.solvivik.union.sdk.project_util.download.DownloadManager;
import com.solvivik.union.sdk.project_util.download.common.DownloadBean;
import com.solvivik.union.sdk.project_util.utils.AssetsUtil;
import com.solvivik.union.sdk.project_util.utils.ChannelConfig;
import com.solvivik.union.sdk.project_util.utils.DeviceUtil;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.MetaDataUtil;
import com.solvivik.union.sdk.project_util.utils.PluginManager;
import com.solvivik.union.sdk.project_util.utils.QuickLoginHelper;
import com.solvivik.union.sdk.project_util.utils.SdkInitializer;
import com.solvivik.union.sdk.project_util.utils.SdkStartup;
import com.solvivik.union.sdk.project_util.utils.SharePreferenceUtils;
import com.solvivik.union.sdk.project_util.utils.json.JsonParams;
import com.solvivik.union.sdk.project_util.utils.ui_util.UiToast;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.CallBackManager;
import com.solvivik.union.sdk.service_manager.module_account.AccountManager;
import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;
import com.solvivik.union.sdk.service_manager.module_account.model.UserModel;
import com.solvivik.union.sdk.service_manager.module_init.InitManager;
import com.solvivik.union.sdk.service_manager.module_init.model.InitModel;
import com.solvivik.union.sdk.service_manager.module_purchase.PurchaseManager;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayInfo;
import com.solvivik.union.sdk.service_manager.module_purchase.model.PayListResModel;
import com.solvivik.union.sdk.service_manager.plugin_interface.IPay;
import com.solvivik.union.sdk.service_manager.plugin_interface.IStatistics;
import com.solvivik.union.sdk.service_manager.plugin_interface.IUser;
import com.solvivik.union.sdk.service_manager.utils.ChannelHelper;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttp;
import com.solvivik.union.sdk.service_manager.utils.model.ChannelCallBackModel;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that extends Projection; most overrides call the superclass first and then forward to
 * lifeCycle, statistics or the active plugin, skipping any of them that is null.
 */
public class ChannelManager extends Projection {
    /**
     * Toast text shown by showCommonPage, pay, realNameRegister, showService and showUserCenter
     * when ApplicationCache.isLogined is false; those calls then return without contacting any
     * plugin.
     */
    private static final String loginFirstTip = "请先登录";
    /**
     * Volatile so that the double-checked locking in create publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ChannelManager instance;
    /**
     * Game activity cached by init; later used for shared preferences, MMSdk lookups, the dex
     * download and token-failure re-login.
     */
    Activity activity;
    /**
     * Checked by init to short-circuit repeat calls and by login to refuse early calls. This class
     * only reads it and resets it to false in onDestroy; being package-private, other classes in
     * this package can set it.
     */
    boolean inited;
    /**
     * Fallback listener used only when init is called again after initialisation and no listener
     * is passed in.
     */
    CallBackListener<String> callBackListener;
    /**
     * Target of every Activity lifecycle forward below, each guarded by a null check; no
     * assignment to it appears in this class.
     */
    LifeCycleInterface lifeCycle;
    /**
     * Active user plugin chosen by initPlugins. login, logout, exit, showService, showUserCenter,
     * submitExtraData and switchAccount do nothing when it is null.
     */
    IUser userPlugin;
    /**
     * Null until loadChannelConfig runs; getAppId, getSdkId and getEt then return their defaults,
     * but getSdkVersion reads it without a null check.
     */
    private ChannelConfig channelConfig;
    private Context context;
    private Handler mainHandler;
    /**
     * Set by markReleased at the end of onDestroy; nothing in this class reads it.
     */
    private boolean released;
    /**
     * Statistics plugin from slot 10, loaded by initStatistics; every use is null-checked, so
     * reporting is skipped until that method has run.
     */
    private IStatistics statistics;
    /**
     * Filled by attachBaseContext and copied into ApplicationCache by init, so attachBaseContext
     * has to run first or null is cached.
     */
    private Bundle metaData;
    /**
     * Runtime permissions requested once in init through PermissionUtil; the answer comes back
     * through onRequestPermissionsResult.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };
    /**
     * Game-side Application proxy created by reflection in attachBaseContext; the Application
     * callbacks forward to it only when that creation succeeded.
     */
    private IApplicationListener applicationListener;
    /**
     * Copied into ApplicationCache only inside init, so setSandBoxEnv has to be called before init
     * to take effect.
     */
    private boolean sandBox = false;
    /**
     * One dispatcher bound to this instance; init registers it with CallBackManager so server
     * results reach the handlers below.
     */
    private ChannelCallBackListener<ChannelCallBackModel<JSONObject>> channelCallBackListener = new ChannelCallBackDispatcher(this);
    /**
     * Plugins from slots 8 and 7, always fetched by initPlugins; they become the active pair when
     * the SDK id is 2 or the server enables switch login.
     */
    private IPay switchPayPlugin;
    private IUser switchUserPlugin;
    private IPay payPlugin;
    /**
     * Set only in initPlugins' fallback branch; it stays null when the switch plugins are chosen.
     */
    private IUser defaultUserPlugin;

    private ChannelManager(Context context) {
        this.context = context;
        // Bound to the main looper so runOnMainThread delivers to the UI thread even when called
        // from a network or worker thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Throws until create has run once, so every instance method call path depends on create being
     * called first, typically from the Application.
     */
    public static ChannelManager getInstance() {
        if (null == instance) {
            throw new RuntimeException("get(Context) never called");
        }
        return instance;
    }

    /**
     * Double-checked locking; only the first call's context is kept, and later calls return that
     * instance and ignore their argument.
     */
    public static ChannelManager create(Context context) {
        if (null == instance) {
            synchronized (ChannelManager.class) {
                if (null == instance) {
                    instance = new ChannelManager(context);
                }
            }
        }
        return instance;
    }

    private static final String TAG = "ChannelManager";

    /**
     * Turns a manifest class name into a game Application proxy. A name starting with "." is
     * prefixed with the SDK package, so ".GameApp" becomes "com.solvivik.mmcy.union.sdk.GameApp".
     * The class needs an accessible no-arg constructor. Lookup or instantiation failures are
     * printed and give null. A class that does not implement IApplicationListener throws
     * ClassCastException, which is not caught here.
     */
    private IApplicationListener createApplicationListener(Application application, String application_name) {
        IApplicationListener applicationListener = null;
        if (null != application_name && !DeviceUtil.isEmpty(application_name)) {
            if (application_name.startsWith(".")) {
                application_name = "com.solvivik.mmcy.union.sdk" + application_name;
            }
            try {
                Class<?> clazz = Class.forName(application_name);
                applicationListener = (IApplicationListener) clazz.newInstance();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }
        return applicationListener;
    }

    /**
     * 插件启动管理
     */
    void initPlugins(Activity activity) {
        LogUtils.e("======", "开始插件初始化..");
        // PluginManager is initialised again with the activity (init has already done so once)
        // before the plugin slots are read.
        PluginManager.getInstance().init(activity);
        switchPayPlugin = (IPay) PluginManager.getInstance().getPlugin(8);
        switchUserPlugin = (IUser) PluginManager.getInstance().getPlugin(7);

        // SDK id 2 always uses the switch plugins. Otherwise the server's init model decides: with
        // isSwitchLogin true the switch pair is used; with no init model or the flag false, slots
        // 2 and 1 are used. For example, SDK id 3 with a null init model ends with the slot 2 pay
        // plugin and the slot 1 user plugin.
        if (2 == getSdkId()) {
            payPlugin = switchPayPlugin;
            userPlugin = switchUserPlugin;
        } else {
            InitModel initModel = ApplicationCache.getInstance().getInitModel();
            if (initModel != null && initModel.isSwitchLogin()) {
                payPlugin = switchPayPlugin;
                userPlugin = switchUserPlugin;
            } else {
                payPlugin = (IPay) PluginManager.getInstance().getPlugin(2);
                defaultUserPlugin = (IUser) PluginManager.getInstance().getPlugin(1);
                userPlugin = defaultUserPlugin;
            }

        }

        // The condition holds exactly when switchUserPlugin is non-null. Event 1000 and
        // ApplicationCache.isInited therefore depend only on slot 7 returning a plugin, even when
        // the default pair was chosen.
        if ((null != defaultUserPlugin && null != switchUserPlugin) || null != switchUserPlugin) {
            CallBackManager.getInstance().eventCallBack(1000, 0, null, "初始化成功");
            ApplicationCache.isInited = true;
        }
    }

    /**
     * Starts a hot-update download when the locally saved "Client_VERSION" differs from the
     * server's lastVer. The target folder is named by joining versionCode and versionName, so code
     * 12 and name "1.3" give "121.3". The URL comes from the init model cached in
     * ApplicationCache, not from the parameter. DexDownloadListener receives the zip path, the
     * target folder and the init model. An unresolvable package name is printed and nothing is
     * downloaded.
     */
    private void downloadDex(InitModel initModel) {
        if (initModel != null) {
            String oldVersion = SharePreferenceUtils.getString(activity, "Client_VERSION");
            String newVersion = initModel.getLastVer();
            boolean isNewVersion = !oldVersion.equals(newVersion);
            if (isNewVersion) {
                //有新版本
                try {
                    DownloadManager downloadManager = new DownloadManager(activity);
                    PackageInfo packageInfo = activity.getPackageManager().
                            getPackageInfo(activity.getPackageName(), 0);
                    File internalFile = activity.getDir("newdex", Context.MODE_PRIVATE);

                    File file = new File(internalFile, "dexfile.zip");
                    File dir = new File(activity.getDir("newdex", Context.MODE_PRIVATE),
                            packageInfo.versionCode + packageInfo.versionName);

                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (!file.mkdirs()) {
                        file.mkdirs();
                    }
                    downloadManager.start(new DownloadBean(ApplicationCache.getInstance().
                            getInitModel().getHotUrl(), file), new DexDownloadListener(this,
                            file, dir, initModel));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Always posts instead of running inline, so even a call made on the main thread runs the
     * runnable after the current call stack returns. The activity branch is only reached if
     * mainHandler were null, and the constructor always sets it.
     */
    private void runOnMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * 查询订单
     */
    private void queryOrder(String extraInfo, boolean status) {
        // Sends the order number as "orderSn" in request 3004; OrderQueryCallBack, bound to this
        // instance, handles the reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderSn", extraInfo);
        UnionHttp unionHttp = new UnionHttp(3004, params, null,
                new OrderQueryCallBack(this));
        unionHttp.startRequest();
    }

    /**
     * 绑定手机
     */
    void onBindPhoneResult(ChannelCallBackModel<JSONObject> callBackModel) {
        // Status 0 merges the returned fields into the existing cached user model before reporting
        // action 6 with the JSON text, or "" if there is no data. A failure reports a null result.
        // The listener is the one bindPhone stored under "bind_phone_callback".
        if (callBackModel.getStatus() == 0) {
            //成功
            JSONObject dataObject = callBackModel.getDataObject();
            if (dataObject != null) {
                //更新usermodel
                ApplicationCache.getInstance().getUserModel().createModelFromJsonObject(dataObject);
            }
            notifyCallBack(6, true, dataObject != null ? dataObject.toString() : "",
                    callBackModel.getStatus(), callBackModel.getMsg(),
                    ApplicationCache.getInstance().getCallBackListenerMap().get(
                            "bind_phone_callback"));
        } else {
            notifyCallBack(6, false, null, callBackModel.getStatus(), callBackModel.getMsg(),
                    ApplicationCache.getInstance().getCallBackListenerMap().get(
                            "bind_phone_callback"));
        }
    }

    /**
     * Success merges the data into the user model, copies a non-empty birthday and marks auth as
     * successful in the cache before reporting action 7. Both branches pass a null listener rather
     * than a map entry.
     */
    void onAuthResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            //成功
            JSONObject dataObject = callBackModel.getDataObject();
            if (dataObject != null) {
                //更新usermodel
                ApplicationCache.getInstance().getUserModel().createModelFromJsonObject(dataObject);
            }
            String result = dataObject != null ? dataObject.toString() : "";
            int status = callBackModel.getStatus();
            String msg = callBackModel.getMsg();
            if (dataObject != null && !TextUtils.isEmpty(dataObject.optString("birthday"))) {
                ApplicationCache.getInstance().getUserModel().setBirthday(
                        dataObject.optString("birthday"));
            }
            ApplicationCache.getInstance().setAuthSuccess(true);
            notifyCallBack(7, true, result, status, msg, null);

        } else {
            notifyCallBack(7, false, null, callBackModel.getStatus(), callBackModel.getMsg(),
                    null);
        }
    }

    /**
     * Reports action 8 to the listener that submitExtraData stored under
     * "submit_role_info_callback".
     */
    final void onSubmitRoleInfoResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            //成功
            JSONObject dataObject = callBackModel.getDataObject();
            notifyCallBack(8, true, dataObject != null ? dataObject.toString() : "",
                    callBackModel.getStatus(), callBackModel.getMsg(),
                    ApplicationCache.getInstance().getCallBackListenerMap().get(
                            "submit_role_info_callback"));
        } else {
            notifyCallBack(8, false, null, callBackModel.getStatus(), callBackModel.getMsg(),
                    ApplicationCache.getInstance().getCallBackListenerMap().get(
                            "submit_role_info_callback"));
        }
    }

    /**
     * Reports action 4 to the listener logout stored, then dismisses the float view whatever the
     * status.
     */
    final void onLogoutResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            //成功
            JSONObject dataObject = callBackModel.getDataObject();
            notifyCallBack(4, true, dataObject != null ? dataObject.toString() : "",
                    callBackModel.getStatus(), callBackModel.getMsg(),
                    ApplicationCache.getInstance().getCallBackListenerMap().get(
                            "logout_callback"));
        } else {
            notifyCallBack(4, false, null, callBackModel.getStatus(), callBackModel.getMsg(),
                    ApplicationCache.getInstance().getCallBackListenerMap().get(
                            "logout_callback"));
        }
        dismissFloatView(ApplicationCache.getInstance().getmActivity());
    }

    /**
     * Reports action 5 to the listener exit stored under "exit_callback".
     */
    final void onExitResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            //成功
            JSONObject dataObject = callBackModel.getDataObject();
            notifyCallBack(5, true, dataObject != null ? dataObject.toString() : "",
                    callBackModel.getStatus(), callBackModel.getMsg(),
                    ApplicationCache.getInstance().getCallBackListenerMap().get(
                            "exit_callback"));
        } else {
            notifyCallBack(5, false, null, callBackModel.getStatus(), callBackModel.getMsg(),
                    ApplicationCache.getInstance().getCallBackListenerMap().get(
                            "exit_callback"));
        }
    }

    /**
     * Reports action 1 to the listener init stored under "init_callback"; a failure sends a null
     * result.
     */
    final void onInitResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            //成功
            JSONObject dataObject = callBackModel.getDataObject();
            notifyCallBack(1, true, dataObject != null ? dataObject.toString() : "",
                    callBackModel.getStatus(), callBackModel.getMsg(),
                    ApplicationCache.getInstance().getCallBackListenerMap().get(
                            "init_callback"));
        } else {
            //失败
            notifyCallBack(1, false, null, callBackModel.getStatus(), callBackModel.getMsg(),
                    ApplicationCache.getInstance().getCallBackListenerMap().get(
                            "init_callback"));
        }
    }

    final void onLoginResult(ChannelCallBackModel<JSONObject> callBackModel) {
        handleLoginResult(callBackModel);
    }

    /**
     * Status 0 marks the user as logged in and replaces the cached user model with one built from
     * the response. If the server requires login auth and the card ID is empty, auth type 1 is set
     * and the real-name page opens; login success is then not reported here. This works only
     * because isLogined is already true by then, so realNameRegister does not bounce. Otherwise
     * onLoginSuccess reports it.
     */
    private void handleLoginResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            //成功
            ApplicationCache.isLogined = true;
            UserModel userModel = new UserModel();
            userModel.createModelFromJsonObject(callBackModel.getDataObject());
            ApplicationCache.getInstance().setUserModel(userModel);
            if (ApplicationCache.getInstance().getInitModel() != null &&
                    ApplicationCache.getInstance().getInitModel().isLoginAuth() &&
                    TextUtils.isEmpty(userModel.getCardID())) {
                //实名验证
                ApplicationCache.getInstance().setAuthType(1);//登录验证
                realNameRegister(ApplicationCache.getInstance().getmActivity());
            } else {
                onLoginSuccess();
            }
        } else {
            // Status 3001 clears the cached user and starts login again with the same stored
            // listener. The failure below is still posted afterwards, so that listener can get a
            // failure followed by a later login result.
            if (callBackModel.getStatus() == 3001) {
                //token失效，清除user数据
                LogUtils.e("token失效：清除数据" + callBackModel.getMsg());
                ApplicationCache.getInstance().clearUserInfo();
                login(activity, ApplicationCache.getInstance().getCallBackListenerMap().get("login_callback"));
            }
            LogUtils.e("失败：" + callBackModel.getMsg());
            //失败

            notifyCallBack(2, false, "", callBackModel.getStatus(), callBackModel.getMsg(),
                    ApplicationCache.getInstance().getCallBackListenerMap().get("login_callback"));
        }
    }

    /**
     * paySwitch 0 sends the cached game pay info to PurchaseManager; any other value hands it to
     * MMSdk. In both cases storePay is stored first as the pay flag. A parse error or a non-zero
     * status both end in onPayFailed.
     */
    final void onPayListResult(ChannelCallBackModel<JSONObject> jsonObjectChannelCallBackModel) {
        if (jsonObjectChannelCallBackModel.getStatus() == 0) {
            //成功
            LogUtils.e("获取支付列表成功");
            PayListResModel payListResModel = null;
            try {
                payListResModel = new PayListResModel();
                payListResModel.createModelFromJsonObject(jsonObjectChannelCallBackModel.getDataObject());
                int storeSwitch = payListResModel.getPaySwitch();
                String storePath = payListResModel.getStorePay();
                PayInfo gamePayInfo = ApplicationCache.getInstance().getGamePayInfo();
                gamePayInfo.setPayFlag(storePath);
                if (storeSwitch == 0) {
                    PurchaseManager.getInstance().pay(gamePayInfo);
                } else {
                    MMSdk.getInstance(activity).pay(activity, gamePayInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onPayFailed();
            }
        } else {
            LogUtils.e("获取支付列表失败:" + jsonObjectChannelCallBackModel.getMsg());
            onPayFailed();
        }
    }

    /**
     * All five keys are required; getLong, getString or getBoolean throw when one is missing, and
     * that ends in onPayFailed. The order number is stored as text, so 12345 becomes "12345". When
     * payAuth is true and a cached user has no card ID, auth type 2 opens the real-name page
     * instead of paying. With no cached user model, payment starts directly.
     */
    final void onCreateOrderResult(ChannelCallBackModel<JSONObject> jsonObjectChannelCallBackModel) {
        if (jsonObjectChannelCallBackModel.getStatus() == 0) {
            //成功
            LogUtils.e("创建订单成功");
            try {
                JSONObject dataObject = jsonObjectChannelCallBackModel.getDataObject();
                long orderSn = dataObject.getLong("orderSn");
                String payFlag = dataObject.getString("payFlag");
                String extraInfo = dataObject.getString("extraInfo");
                String payParm = dataObject.getString("payParm");
                boolean payAuth = dataObject.getBoolean("payAuth");
                ApplicationCache.getInstance().setPayAuth(payAuth);
                //设置订单号
                ApplicationCache.getInstance().getGamePayInfo().setUnionOrderNo(orderSn + "");
                //设置支付渠道
                ApplicationCache.getInstance().getGamePayInfo().setPayFlag(payFlag);
                //设置payparam
                ApplicationCache.getInstance().getGamePayInfo().setPayParm(payParm);
                //设置附加信息
                ApplicationCache.getInstance().getGamePayInfo().setExtraInfo(extraInfo);

                //判断是否需要实名验证
                if (ApplicationCache.getInstance().isPayAuth() &&
                        ApplicationCache.getInstance().getUserModel() != null &&
                        TextUtils.isEmpty(ApplicationCache.getInstance().getUserModel().getCardID())) {
                    ApplicationCache.getInstance().setAuthType(2);//支付验证
                    realNameRegister(ApplicationCache.getInstance().getmActivity());
                } else {
                    startPayment();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onPayFailed();
            }
        } else {
            LogUtils.e("创建订单失败：" + jsonObjectChannelCallBackModel.getMsg());
            onPayFailed();
            //失败
        }
    }

    /**
     * Generic payment failure: action 3, code 1, sent to the listener stored under "pay_callback".
     */
    private void onPayFailed() {
        notifyCallBack(3, false, "", 1, "支付失败",
                ApplicationCache.getInstance().getCallBackListenerMap().get("pay_callback"));
    }

    private void registerInitListener() {
        // InitRequestListener, bound to this instance, receives the server init response; init
        // calls this last, after the channel dispatcher is registered.
        InitManager.getInstance().requestInit(new InitRequestListener(this));
    }

    /**
     * Posts PluginLoadTask to the main thread so plugin loading runs on the UI thread regardless
     * of the caller's thread.
     */
    final void postInitRunnable() {
        runOnMainThread(new PluginLoadTask(this));
    }

    private void markReleased() {
        released = true;
    }

    final void initStatistics() {
        // The cast throws ClassCastException if slot 10 holds something other than an IStatistics;
        // a null slot leaves statistics null and reporting off.
        statistics = (IStatistics) PluginManager.getInstance().getPlugin(10);
    }

    /**
     * Every result to the game goes through here. The values are captured in a CallBackTask and
     * delivered later on the main thread, never inline.
     */
    public void notifyCallBack(final int action, final boolean isSuccess, final String result, final int code,
                               final String message, final CallBackListener<String> callBackListener) {
        runOnMainThread(new CallBackTask(this, action, callBackListener, isSuccess, result,
                code, message));
    }

    public void showCommonPage(Activity activity, String page, CallBackListener<String> iCallBack) {
        // The listener is stored before the login check, so even a call that only shows the toast
        // replaces the previously stored common-page listener.
        ApplicationCache.getInstance().getCallBackListenerMap().put("common_page_callback", iCallBack);
        if (!ApplicationCache.isLogined) {
            UiToast.show(activity, loginFirstTip);
            return;
        }
        // MMSdk is fetched with the activity cached by init, while the page is shown on the
        // activity passed in.
        MMSdk.getInstance(this.activity).showCommonPage(activity, page);
    }

    public void onApplicationCreate(Application application) {
        if (null != applicationListener) {
            applicationListener.onProxyCreate();
        }
    }

    /**
     * Has to run before init so metaData is ready to cache. When the manifest names
     * UNION_Game_Application, that class is instantiated and its attachBaseContext proxy is run at
     * once.
     */
    public void attachBaseContext(Application application, Context context) {
        //插入game侧的Application
        metaData = MetaDataUtil.getMetaData(context);
        if (metaData.containsKey("UNION_Game_Application")) {
            String application_name = metaData.getString("UNION_Game_Application");
            Log.e("union", "UNION_Game_Application:" + application_name);
            applicationListener = createApplicationListener(application, application_name);
            if (null != applicationListener) {//重新加载game侧的Application
                LogUtils.d("ChannelManager-add new game Application:" + application_name);
                applicationListener.onProxyAttachBaseContext(context);
            }
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration configuration) {
        if (null != applicationListener) {
            applicationListener.onProxyConfigurationChanged(configuration);
        }
    }

    /**
     * Consulted only by init's already-initialised path when that call passes no listener.
     */
    public void setCallBackListener(CallBackListener<String> callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Success builds the game result from the stats pay info, not the game pay info, with a null
     * extraInfo sent as "". After notifying, it reports the order number through MMReportTask when
     * statistics is loaded. A JSON error turns it into a failure that keeps the server status and
     * message.
     */
    public void onPayResult(ChannelCallBackModel<JSONObject> callBackModel) {
        if (callBackModel.getStatus() == 0) {
            //成功
            try {
                JSONObject jsonObject = new JSONObject();
                PayInfo payInfo = ApplicationCache.getInstance().getStatsPayInfo();
                jsonObject.put("billNo", payInfo.getBillNo());
                jsonObject.put("unionOrderNo", payInfo.getUnionOrderNo());
                jsonObject.put("extraInfo", payInfo.getExtraInfo() != null ? payInfo.getExtraInfo() : "");
                jsonObject.put("money", payInfo.getMoney());
                notifyCallBack(3, true, jsonObject.toString(), callBackModel.getStatus(), callBackModel.getMsg(),
                        ApplicationCache.getInstance().getCallBackListenerMap().get("pay_callback"));
                if (statistics != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("orderSn", payInfo.getUnionOrderNo());
                    MMReportTask reportTask = new MMReportTask(params, statistics);
                    reportTask.report();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyCallBack(3, false, null, callBackModel.getStatus(), callBackModel.getMsg(),
                        ApplicationCache.getInstance().getCallBackListenerMap().get("pay_callback"));
            }

        } else {
            //失败
            notifyCallBack(3, false, null, callBackModel.getStatus(), callBackModel.getMsg(),
                    ApplicationCache.getInstance().getCallBackListenerMap().get("pay_callback"));
        }
    }

    public void isBindPhone(String username, CallBackListener<String> callBackListener) {
        // The answer comes back under "is_bind_phone_callback"; only the username is sent.
        ApplicationCache.getInstance().getCallBackListenerMap().put("is_bind_phone_callback", callBackListener);
        AccountManager.getInstance().isBindPhone(
                username
        );
    }

    public void loginWithAccount(String userName, String password, CallBackListener<String> iCallBack) {
        // Uses the same "login_callback" key as login, quickRegister and tokenLogin, so the most
        // recent of these calls owns the login result.
        ApplicationCache.getInstance().getCallBackListenerMap().put("login_callback", iCallBack);
        AccountManager.getInstance().userLogin(userName, password);
    }

    public void setSandBoxEnv(boolean isOpen) {
        sandBox = isOpen;
    }

    /**
     * Reads the developer_config.properties asset into a new ChannelConfig and shares it through
     * ApplicationCache. Each call replaces the previous config. App id, SDK id, ET and SDK version
     * are all read from it.
     */
    public ChannelConfig loadChannelConfig() {
        Map<String, String> configMap = AssetsUtil.getAssetPropConfig(context,
                "developer_config.properties");

        channelConfig = new ChannelConfig(context, configMap);
        ApplicationCache.getInstance().setmChannelConfig(channelConfig);
        return channelConfig;
    }

    public void quickRegister(CallBackListener<String> iCallBack) {
        // Stores the listener where the login result handlers look for it; login also calls this
        // on a first launch.
        ApplicationCache.getInstance().getCallBackListenerMap().put("login_callback", iCallBack);
        AccountManager.getInstance().quickRegister();
    }

    public void bindPhone(String phone, String code, CallBackListener<String> iCallBack) {
        ApplicationCache.getInstance().getCallBackListenerMap().put("bind_phone_callback", iCallBack);
        // The user id comes from the cache, so the result depends on a prior successful login.
        String userId = ApplicationCache.getInstance().getUserId();
        AccountManager.getInstance().bindPhone(userId, phone, code);
    }

    public void onApplicationTerminate() {
        if (null != applicationListener) {
            applicationListener.onProxyTerminate();
        }
    }

    public void tokenLogin(CallBackListener<String> iCallBack) {
        // Without a cached user model, empty token and username are sent. The iCallBack parameter
        // is not stored here; the result reaches whatever login already stored under
        // "login_callback".
        String token = "";
        if (ApplicationCache.getInstance().getUserModel() == null) {
            token = "";
        } else {
            token = ApplicationCache.getInstance().getUserModel().getToken();
        }
        LogUtils.e("kag========", token + ":::" + (ApplicationCache.getInstance().getUserModel() == null ? "" :
                ApplicationCache.getInstance().getUserModel().toString()));
        String userName = ApplicationCache.getInstance().getUserModel() == null ? "" : ApplicationCache.getInstance().getUserModel().getUserName();
        AccountManager.getInstance().tokenLogin(userName, token);
    }

    public int getAppId() {
        // Defaults to 0 when there is no config or no Union_APPID key; init caches it as text, so
        // that case becomes "0".
        return channelConfig != null && channelConfig.contains("Union_APPID") ?
                channelConfig.getInt("Union_APPID") :
                0;
    }

    @Override
    public void dismissFloatView(Activity activity) {
        super.dismissFloatView(activity);
        // Projection's version runs first; the view work itself is posted as DismissFloatViewTask
        // on the main thread.
        runOnMainThread(new DismissFloatViewTask(this));
    }

    public int getSdkId() {
        // Defaults to -1, which matches none of the ids 2, 3 or 4 tested by initPlugins, login and
        // pay, so those calls take their plugin-only paths.
        return channelConfig != null && channelConfig.contains("Union_SDK_ID") ?
                channelConfig.getInt("Union_SDK_ID") :
                -1;
    }

    @Override
    public void exit(Activity activity, CallBackListener<String> callBackListener) {
        // Without a user plugin nothing happens: the listener is not stored and no callback is
        // ever sent.
        if (userPlugin != null) {
            ApplicationCache.getInstance().getCallBackListenerMap().put("exit_callback", callBackListener);
            userPlugin.exit();
            dismissFloatView(activity);
        }
    }

    public String getSdkVersion() {
        // Missing or empty Union_SDK_VERSION gives "1.0.0".
        String versionName = channelConfig.getString("Union_SDK_VERSION");
        return TextUtils.isEmpty(versionName) ? "1.0.0" : versionName;
    }

    public int getEt() {
        return channelConfig != null && channelConfig.contains("ET") ?
                channelConfig.getInt("ET") :
                0;
    }

    @Override
    public String getChannelId() {
        return ChannelHelper.getInstance().getChannelId();
    }

    public void onLoginSuccess() {
        // Builds the login result from the cached user model, with nickName always "". It notifies
        // action 2 with code 0 and then shows the float view. New accounts are reported to
        // statistics as a registration, others as a login. Quick-login accounts have their
        // username and password saved through QuickLoginHelper. A JSON error becomes a failure
        // with code 1.
        try {
            UserModel userModel = ApplicationCache.getInstance().getUserModel();
            JSONObject result = new JSONObject();
            result.put("userId", userModel.getUserId());
            result.put("sign", userModel.getSign());
            result.put("headImgUrl", userModel.getHeadImgUrl());
            result.put("nickName", "");
            result.put("userAccount", userModel.getUserName());
            result.put("phoneNo", userModel.getPhoneNo());
            notifyCallBack(2, true, result.toString(), 0, "", ApplicationCache.getInstance()
                    .getCallBackListenerMap().get("login_callback"));
            showFloatView(ApplicationCache.getInstance().getmActivity());
            if (statistics != null) {
                if (userModel.isNewAccount()) {
                    statistics.userReg(result);
                } else {
                    statistics.userLogin(result);
                }
            }

            boolean isQuickLogin = userModel.isQuickLogin();
            if (isQuickLogin) {
                QuickLoginHelper.saveAccount(activity, isQuickLogin, userModel.getUserName(),
                        userModel.getPassword());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyCallBack(2, false, "", 1, "数据出错",
                    ApplicationCache.getInstance().getCallBackListenerMap().get("login_callback"));
        }
    }

    public void startPayment() {
        try {
            // Returns silently without a pay plugin, so no pay callback is sent in that case.
            if (null == payPlugin) {
                return;
            }
            payPlugin.pay(ApplicationCache.getInstance().getGamePayInfo());
            if (statistics != null) {
                try {
                    // Statistics receives the pay info serialised by reflection; reflection errors
                    // are only printed, since the payment has already been handed to the plugin.
                    statistics.startPay(JsonParams.toJson(ApplicationCache.getInstance().getGamePayInfo()));
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void init(Activity activity, HashMap<String, Object> params, CallBackListener<String> callBackListener) {
        // A repeat call answers success at once, to the passed listener or else to the fallback
        // listener. Nothing is cached or re-registered on that path.
        if (inited) {
            if (callBackListener != null)
                callBackListener.onCallBack(1, true, "", 0, "初始化成功");
            else {
                if (this.callBackListener != null) {
                    this.callBackListener.onCallBack(1, true, "", 0, "初始化成功");
                }
            }
            return;
        }
        // The first call caches the activity, listener, metadata, app ids, zip version,
        // orientation and sandbox flag. It then starts the permission check and SDK startup. It
        // registers the channel dispatcher before requesting init, so the init response has a
        // handler. An unset QQ id is cached as the text "null", because null is concatenated with
        // "".
        this.activity = activity;
        //缓存操作回调接口
        ApplicationCache.getInstance().getCallBackListenerMap().put("init_callback", callBackListener);
        ApplicationCache.getInstance().setMetaData(metaData);
        ApplicationCache.getInstance().setGameActivity(activity);
        ApplicationCache.getInstance().setAppID(getAppId() + "");
        ApplicationCache.getInstance().setWXAppId(MetaDataUtil.getString(activity, "mmsdk_wxAppId"));
        ApplicationCache.getInstance().setQQAppid(MetaDataUtil.getValue(activity, "mmsdk_qqAppId") + "");
        String zipVersion = SharePreferenceUtils.readZipVersion(activity, "zipVersion");
        ApplicationCache.getInstance().setZipVersion(zipVersion);
        ApplicationCache.getInstance().setPortrait(DeviceUtil.isPortrait(activity));
        ApplicationCache.getInstance().setSandBoxEnv(sandBox);
        PluginManager.getInstance().init(activity);
        //申请全局权限
        PermissionUtil.getmInstance().setGlobalPermissionListener(new GlobalPermissionListener(this));
        PermissionUtil.getmInstance().checkPermission(activity, permissions, new PermissionResultListener(this));
        SdkInitializer.getInstance().init(activity.getApplication(), getChannelId());
        SdkStartup.start();
        //添加通道回调接口
        CallBackManager.getInstance().setChannelCallBackListerner(channelCallBackListener);
        registerInitListener();

        LogUtils.e("当前线程1：" + Thread.currentThread());
    }

    @Override
    public boolean isSupport(int function) {
        // Always false: no function is reported as supported.
        return false;
    }

    public String getApkUrl() {
        // Empty string when there is no init model or no APK URL.
        return ApplicationCache.getInstance().getInitModel() != null &&
                !TextUtils.isEmpty(ApplicationCache.getInstance().getInitModel().getApkUrl()) ?
                ApplicationCache.getInstance().getInitModel().getApkUrl() : "";
    }

    public String getBirthday() {
        // "0" when no user is cached or the birthday is empty.
        return ApplicationCache.getInstance().getUserModel() != null &&
                !TextUtils.isEmpty(ApplicationCache.getInstance().getUserModel().getBirthday()) ?
                ApplicationCache.getInstance().getUserModel().getBirthday() : "0";
    }

    public void checkInited() {
        if (inited) {
        }
    }

    @Override
    public void login(Activity activity, CallBackListener<String> callBackListener) {
        // Before init completes, the passed listener gets action 2, code -1 at once; it must not
        // be null here, and it is not stored.
        if (!inited) {
            callBackListener.onCallBack(2, false, "", -1, "初始化未完成");
        } else {
            //缓存操作回调接口
            ApplicationCache.getInstance().getCallBackListenerMap().put("login_callback", callBackListener);
            // For SDK ids 2, 3 and 4, the first launch (the first_open preference still false)
            // runs a quick register and sets the flag. Later launches use token login when the
            // server's isFastLogin is 1 and a cached token exists, and fall back to the plugin's
            // own login otherwise. Any other id goes straight to the plugin.
            if (2 == getSdkId() || 3 == getSdkId() || 4 == getSdkId()) {
                boolean first_open = SharePreferenceUtils.getBoolean(activity, "first_open");
                if (first_open) {
                    //直登
                    if (ApplicationCache.getInstance().getInitModel() != null &&
                            ApplicationCache.getInstance().getInitModel().getIsFastLogin() == 1
                            && ApplicationCache.getInstance().getUserModel() != null &&
                            !TextUtils.isEmpty(ApplicationCache.getInstance().getUserModel().getToken())) {
                        tokenLogin(callBackListener);
                    } else {
                        if (ApplicationCache.getInstance().getUserModel() != null &&
                                !TextUtils.isEmpty(ApplicationCache.getInstance().getUserModel().getToken())
                                && ApplicationCache.getInstance().getInitModel() != null &&
                                ApplicationCache.getInstance().getInitModel().getIsFastLogin() == 1) {
                            tokenLogin(callBackListener);
                        } else {
                            if (null != userPlugin) userPlugin.login();
                        }
                    }
                } else {
                    //快速登录
                    quickRegister(callBackListener);
                    SharePreferenceUtils.save(activity, "first_open", true);
                }
            } else if (null != userPlugin) userPlugin.login();
        }
    }

    @Override
    public void logout(Activity activity, CallBackListener<String> callBackListener) {
        // Without a user plugin the call is ignored and the listener is not stored.
        if (userPlugin != null) {
            ApplicationCache.getInstance().getCallBackListenerMap().put("logout_callback", callBackListener);
            userPlugin.logout();
            dismissFloatView(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each lifecycle override below calls Projection first, then forwards to lifeCycle when it
        // is set.
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (lifeCycle != null) {
            lifeCycle.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        super.onBackPressed(activity);
        if (lifeCycle != null) {
            lifeCycle.onBackPressed(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lifeCycle != null) {
            lifeCycle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (lifeCycle != null) {
            lifeCycle.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Drops the active plugins, resets inited and clears ApplicationCache, so the next init
        // takes the full path again. statistics, defaultUserPlugin and channelConfig keep their
        // values.
        super.onDestroy(activity);
        if (lifeCycle != null) {
            lifeCycle.onDestroy(activity);
        }
        switchUserPlugin = null;
        switchPayPlugin = null;
        payPlugin = null;
        userPlugin = null;
        inited = false;
        ApplicationCache.getInstance().clear();
        markReleased();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        if (lifeCycle != null) {
            lifeCycle.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (lifeCycle != null) {
            lifeCycle.onPause(activity);
        }
        if (statistics != null) {
            // Statistics is paused after the lifeCycle forward, and only once initStatistics has
            // loaded it.
            statistics.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to PermissionUtil so the check started in init can finish; without
        // this, its listeners never hear the outcome.
        PermissionUtil.getmInstance().onPermissionResult(requestCode, permissions, grantResults);
        if (lifeCycle != null) {
            lifeCycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        if (lifeCycle != null) {
            lifeCycle.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if (lifeCycle != null) {
            lifeCycle.onResume(activity);
        }
        if (statistics != null) {
            // Every resume reports an app open to statistics, then its resume.
            statistics.openApp(null);
        }
        if (statistics != null) {
            statistics.onResume();
        }
        LogUtils.e("======Channel", "onResume");
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        if (lifeCycle != null) {
            lifeCycle.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        if (lifeCycle != null) {
            lifeCycle.onStop(activity);
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, CallBackListener<String> callBackListener) {
        // A user who is not logged in only gets the toast; the listener is not stored and no pay
        // callback follows. With no pay plugin the call is ignored.
        if (!ApplicationCache.isLogined) {
            UiToast.show(activity, loginFirstTip);
        } else if (null != payPlugin) {
            ApplicationCache.getInstance().getCallBackListenerMap().put("pay_callback", callBackListener);
            ApplicationCache.getInstance().setGamePayInfo(payInfo);
            // SDK id 2 pays straight through the plugin. Other ids first request the pay list for
            // the amount; onPayListResult handles that response.
            if (2 == getSdkId()) {
                payPlugin.pay(payInfo);
            } else {
                PurchaseManager.getInstance().requestPayList(payInfo.getMoney());
            }
        }

    }

    @Override
    public void realNameRegister(Activity activity) {
        // Opens the "realName" page through MMSdk; login and payment both reach this when the
        // server requires identity verification.
        super.realNameRegister(activity);
        if (!ApplicationCache.isLogined) {
            UiToast.show(activity, loginFirstTip);
            return;
        }
        MMSdk.getInstance(activity).showCommonPage(activity, "realName");
    }

    @Override
    public void showFloatView(Activity activity) {
        super.showFloatView(activity);

        // Projection's version runs first; the view work is posted as ShowFloatViewTask on the
        // main thread.
        runOnMainThread(new ShowFloatViewTask(this));
    }

    @Override
    public void showService(Activity activity) {
        super.showService(activity);
        // Needs a logged-in user, then forwards to the user plugin if one is active.
        if (!ApplicationCache.isLogined) {
            UiToast.show(activity, loginFirstTip);
            return;
        }
        if (userPlugin != null) {
            userPlugin.showService();
        }
    }

    @Override
    public void showUserCenter(Activity activity) {
        // Shows the toast when not logged in; otherwise opens the plugin's account center, if a
        // plugin is loaded.
        if (!ApplicationCache.isLogined) {
            UiToast.show(activity, loginFirstTip);

        } else if (userPlugin != null) {
            userPlugin.showAccountCenter();
        }
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData, CallBackListener<String> callBackListener) {
        // The extra data is cached only when non-null, but it is passed to the plugin either way.
        // The listener is stored only when a plugin exists.
        if (userExtraData != null) {
            ApplicationCache.getInstance().setUserExtraData(userExtraData);
        }

        if (userPlugin != null) {
            ApplicationCache.getInstance().getCallBackListenerMap().put("submit_role_info_callback", callBackListener);
            userPlugin.submitExtraData(userExtraData);
            if (statistics != null) {
                try {
                    // The role report to statistics takes the data type and a JSON copy of the
                    // extra data; a parse error is only printed.
                    statistics.reportRole(userExtraData.getDataType(), new JSONObject(
                            userExtraData.toJsonString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void switchAccount(Activity activity, CallBackListener<String> callBackListener) {
        // Stores the listener under "switch_account_callback"; no handler in this class reads that
        // key.
        if (userPlugin != null) {
            ApplicationCache.getInstance().getCallBackListenerMap().put("switch_account_callback", callBackListener);
            userPlugin.switchLogin();
        }
    }
}
