/*
 * Shows a short toast from any thread by routing the call through ThreadUtil.executeOnMain.
 */
package com.solvivik.union.sdk.project_util.utils.ui_util;

import android.content.Context;
import android.widget.Toast;

import com.solvivik.union.sdk.project_util.utils.thread.ThreadUtil;

public class UiToast {

    public static void show(final Context context, final String message) {
        ThreadUtil.executeOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
