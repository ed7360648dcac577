/*
 * Handles QQ contact links from the pay web page. handleQqUrl starts the QQ app for mqqwpa: links
 * once isQqInstalled finds its package, tagging the launch with qqRequestCode. handleQqResult
 * closes the pay page when that request returns, and openQqUrl sends matching web links to
 * PayWebHelper instead.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.solvivik.union.sdk.project_mm.web_ui.PayWebHelper;
import com.solvivik.union.sdk.project_util.utils.ui_util.UiToast;
import com.solvivik.union.sdk.service_manager.ApplicationCache;

import java.util.List;

public class QqPayHandler {

    public final static String qqNotInstalledMessage = "您未安装QQ，请安装后再试！";

    public static int qqRequestCode = 19994;

    public static void handleQqResult(int activityRequestCode, int resultCode, Intent data) {
        // Only the request code is checked; resultCode and data are ignored.
        if (activityRequestCode == qqRequestCode) {
            PayWebHelper.closePayPage();
        }
    }

    public static void openQqUrl(String webUrl) {
        // URLs without wpa.b.qq are ignored; matching ones go to openThirdAppWeb with request code
        // 500.
        if (webUrl.contains("wpa.b.qq")) {
            PayWebHelper.openThirdAppWeb(webUrl, 500);


        }
    }

    public static boolean handleQqUrl(Activity activity, String
            url, WebView webView) {
        // Returns true only after a launch succeeds. A non-mqqwpa URL, a missing QQ package or a
        // failed launch returns false, and the failed launch also shows the not-installed toast.
        if (url.startsWith("mqqwpa:") && isQqInstalled
                (activity)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);

                activity.startActivityForResult(intent, qqRequestCode);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                UiToast.show(ApplicationCache.getInstance().getmActivity(), qqNotInstalledMessage);
            }
        }
        return false;
    }


    /**
     * 判断是否安装了QQ
     */
    public static boolean isQqInstalled(Context context) {

        // Linear scan of every installed package for the QQ package name; a null or empty list
        // yields false.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }

        return false;
    }
}
