/*
 * Opens MMWebActivity pages and keeps a static registry of them. open packs the URL, title, param,
 * style, size and pay flag into intent extras. Each page registers itself in onCreate and
 * unregisters in onDestroy, and the close methods finish pages by position. The pay page is
 * tracked on its own, with its URL and request code, so it can be reopened or reset. All of this
 * state is static and shared by every page.
 */
package com.solvivik.union.sdk.project_mm.web_ui;

import android.app.Activity;
import android.content.Intent;

import com.solvivik.union.sdk.project_mm.MMSdk;
import com.solvivik.union.sdk.project_mm.web_ui.view.WebViewStyle;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SDK网页栈(底层在前)及其中的支付页。不含"://"的地址为SDK页面，宽高≤0时全屏
 */
public class PayWebHelper {
    /**
     * Extra keys read back in MMWebActivity.onCreate; both classes must use the same names.
     */
    static final String EXTRA_URL = "url";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_PARAM = "param";
    static final String EXTRA_STYLE = "style";
    static final String EXTRA_WIDTH = "width";
    static final String EXTRA_HEIGHT = "height";
    static final String EXTRA_PAY = "pay";

    /**
     * Kept in registration order, so index 0 is the oldest open page and the last entry the
     * newest.
     */
    private static final List<MMWebActivity> pages = new ArrayList<>();
    /**
     * Set only by a page opened through showPayPage, and cleared when that page unregisters.
     */
    private static MMWebActivity payPage;
    /**
     * Kept after the pay page closes, so showPayPage() can reopen it.
     */
    private static String payUrl;
    private static int payRequestCode;

    public static void openWebPage(String url, String title, int requestCode) {
        open(url, title, null, requestCode, WebViewStyle.NORMAL, -1, -1, false);
    }

    /**
     * Takes height before width, and hands them to open in open's width, height order.
     */
    public static void openWebPage(String url, String title, int requestCode, int height, int width) {
        open(url, title, null, requestCode, WebViewStyle.NORMAL, width, height, false);
    }

    /**
     * Request code 0 starts the page without waiting for a result.
     */
    public static void openTitleWebPage(String url, String title, int height, int width, String param) {
        open(url, title, param, 0, WebViewStyle.TITLE, width, height, false);
    }

    public static void openWebPageWithParams(String url, String title, int height, int width, String param) {
        open(url, title, param, 0, WebViewStyle.NORMAL, width, height, false);
    }

    /**
     * The style argument applies only when showTitle is true; otherwise the page is NORMAL.
     */
    public static void openCustomerService(String url, String title, String param, int requestCode,
                                           WebViewStyle style, int width, int height,
                                           HashMap<String, Object> extra, boolean showTitle) {
        open(url, title, param, requestCode, showTitle ? style : WebViewStyle.NORMAL, width, height, false);
    }

    public static void openThirdAppWeb(String url, int requestCode) {
        open(url, "", null, requestCode, WebViewStyle.NORMAL, -1, -1, false);
    }

    /**
     * Stores the URL and request code before opening, so the no-argument overload can reopen the
     * same page.
     */
    public static void showPayPage(String url, int requestCode) {
        payUrl = url;
        payRequestCode = requestCode;
        open(url, "", null, requestCode, WebViewStyle.NORMAL, -1, -1, true);
    }

    /**
     * 支付页已关闭时重新打开
     */
    public static void showPayPage() {
        // Does nothing while a pay page is registered, or if no pay page has ever been shown.
        if (payPage == null && payUrl != null) {
            showPayPage(payUrl, payRequestCode);
        }
    }

    /**
     * 支付页回到初始地址
     */
    public static void resetPayPage() {
        // Reloads the stored pay URL through load, which also records it as the last loaded URL.
        if (payPage != null) {
            payPage.load(payUrl);
        }
    }

    public static void finishPayPage() {
        if (payPage != null) {
            close(payPage);
        }
    }

    public static void closePayPage() {
        finishPayPage();
    }

    /**
     * Closes the newest registered page; an empty list is ignored.
     */
    public static void closePage() {
        if (!pages.isEmpty()) {
            close(pages.get(pages.size() - 1));
        }
    }

    /**
     * Indexes outside the list are ignored.
     */
    public static void closePageAt(int index) {
        if (index >= 0 && index < pages.size()) {
            close(pages.get(index));
        }
    }

    public static void closeBottomPage() {
        closePageAt(0);
    }

    /**
     * Ends because close removes each page from the list before finishing it.
     */
    public static void closeAllPages() {
        while (!pages.isEmpty()) {
            closePage();
        }
    }

    /**
     * A later pay page replaces payPage, so only the newest one is tracked.
     */
    static void register(MMWebActivity page, boolean isPayPage) {
        pages.add(page);
        if (isPayPage) {
            payPage = page;
        }
    }

    static void unregister(MMWebActivity page) {
        pages.remove(page);
        // Compared by identity, so unregistering any other page leaves payPage set.
        if (payPage == page) {
            payPage = null;
        }
    }

    /**
     * Unregisters at once rather than waiting for onDestroy, so loops such as closeAllPages see
     * the list shrink.
     */
    private static void close(MMWebActivity page) {
        unregister(page);
        page.finish();
    }

    private static void open(String url, String title, String param, int requestCode, WebViewStyle style,
                             int width, int height, boolean isPayPage) {
        // Pages start from the activity cached in ApplicationCache, which must be set before any
        // page opens.
        Activity activity = ApplicationCache.getInstance().getmActivity();
        Intent intent = new Intent(activity, MMWebActivity.class);
        // A URL without :// is treated as a page name and resolved by MMSdk.pageUrl, so "cashier"
        // becomes Union_URL + "h5/cashier". Full URLs pass through unchanged.
        intent.putExtra(EXTRA_URL, url.contains("://") ? url : MMSdk.pageUrl(url));
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_STYLE, style.name());
        intent.putExtra(EXTRA_WIDTH, width);
        intent.putExtra(EXTRA_HEIGHT, height);
        intent.putExtra(EXTRA_PAY, isPayPage);
        // Only positive request codes use startActivityForResult, so 0 or -1 start the page
        // without a result.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
