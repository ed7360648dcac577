/*
 * Hosts one SDK web page in a WebView built in code. onCreate reads the settings PayWebHelper put
 * in the intent, adds a title bar unless the style is NORMAL, exposes MMJSInteractive to page
 * scripts and sizes the window. It then registers the page with PayWebHelper and loads the URL. A
 * pay page also intercepts links for QQ and other pay apps, relays their activity results and, as
 * the PayCallback, queries the order or reports failure. onDestroy unregisters the page, so
 * PayWebHelper's list keeps matching the pages that are open.
 */
package com.solvivik.union.sdk.project_mm.web_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.solvivik.union.sdk.channelManager.ChannelManager;
import com.solvivik.union.sdk.channelManager.OrderQueryCallBack;
import com.solvivik.union.sdk.project_mm.web_ui.view.MMTitleBarView;
import com.solvivik.union.sdk.project_mm.web_ui.view.WebViewStyle;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.MMJSInteractive;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayCallback;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.PayUrlHandler;
import com.solvivik.union.sdk.project_mm.web_ui.web_logic.QqPayHandler;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.module_account.AccountManager;
import com.solvivik.union.sdk.service_manager.utils.http.UnionHttpManager;

import java.util.HashMap;

/**
 * SDK网页：WebView的脚本通过MMJSInteractive("MMSdk")与客户端交互，有标题的页面带标题栏；支付页还处理链接和支付应用的返回
 */
public class MMWebActivity extends Activity implements PayCallback {
    /**
     * Name page scripts use to reach MMJSInteractive.
     */
    public static final String JS_INTERFACE = "MMSdk";
    /**
     * Request code PayUrlHandler uses for the pay apps it launches; their results come back
     * through onActivityResult.
     */
    public static final int THIRD_APP_REQUEST_CODE = 19995;

    private WebView webView;
    private boolean isPayPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Set only for pages opened through PayWebHelper.showPayPage.
        isPayPage = intent.getBooleanExtra(PayWebHelper.EXTRA_PAY, false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        MMTitleBarView titleBar = null;
        // valueOf needs the style extra to name a WebViewStyle constant, which PayWebHelper.open
        // sets from style.name().
        if (WebViewStyle.valueOf(intent.getStringExtra(PayWebHelper.EXTRA_STYLE)) != WebViewStyle.NORMAL) {
            // titleBar stays null for NORMAL pages and is passed to MMJSInteractive in both cases.
            titleBar = new MMTitleBarView(this);
            titleBar.setTitle(intent.getStringExtra(PayWebHelper.EXTRA_TITLE));
            root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        webView = new WebView(this);
        // Scripts must be enabled for the page to call the MMSdk interface.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new MMJSInteractive(webView, intent.getStringExtra(PayWebHelper.EXTRA_PARAM),
                titleBar), JS_INTERFACE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-pay pages never intercept links. On pay pages the QQ handler is asked first,
                // and the general pay handler only if QQ declines. A true result stops the WebView
                // from loading the URL itself.
                return isPayPage && (QqPayHandler.handleQqUrl(MMWebActivity.this, url, view)
                        || PayUrlHandler.handlePayUrl(MMWebActivity.this, url, view, THIRD_APP_REQUEST_CODE));
            }
        });
        // Height 0 with weight 1 lets the WebView fill whatever space the title bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        int width = intent.getIntExtra(PayWebHelper.EXTRA_WIDTH, -1);
        int height = intent.getIntExtra(PayWebHelper.EXTRA_HEIGHT, -1);
        // A width or height of 0 or less means match parent, so the -1 from PayWebHelper gives
        // full screen. For example, width 600 and height -1 give a window 600 pixels wide and full
        // height.
        getWindow().setLayout(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        // Registered before the URL loads, so PayWebHelper can close or reload this page while it
        // is still loading.
        PayWebHelper.register(this, isPayPage);
        if (isPayPage) {
            // Only pay pages become the PayUrlHandler callback, so the most recently created pay
            // page receives onPaySuccess and onPayFailed.
            PayUrlHandler.setCallback(this);
        }
        load(intent.getStringExtra(PayWebHelper.EXTRA_URL));
    }

    void load(String url) {
        // Every load, including a reset to the pay URL, is recorded as the last loaded URL.
        ApplicationCache.getInstance().setLastLoadUrl(url);
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On pay pages the result is offered to both handlers; other pages ignore it.
        if (isPayPage) {
            PayUrlHandler.onActivityResult(requestCode, resultCode, data);
            QqPayHandler.handleQqResult(requestCode, resultCode, data);
        }
    }

    /**
     * 向服务器查询订单并回调结果
     */
    @Override
    public void onPaySuccess() {
        // Queries the order by the union order number of the pay info cached in ApplicationCache.
        // The server reply, read by OrderQueryCallBack, decides success, not the pay app's return.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderSn", ApplicationCache.getInstance().getGamePayInfo().getUnionOrderNo());
        UnionHttpManager.getInstance().post(3004, params, null, new OrderQueryCallBack(ChannelManager.getInstance()));
    }

    @Override
    public void onPayFailed() {
        // Failure is reported without asking the server.
        AccountManager.getInstance().sendWebResult(3004, 1, null, "支付失败");
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy. PayWebHelper.close also unregisters, and removing a
        // page twice has no further effect.
        PayWebHelper.unregister(this);
        super.onDestroy();
    }
}
