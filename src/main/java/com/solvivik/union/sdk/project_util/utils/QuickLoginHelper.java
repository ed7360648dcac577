/*
 * Stores a quick-login flag, user name and password under fixed keys in the SDK preference file.
 */
package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;

/**
 * 保存快速注册的账号，供之后登录
 */
public class QuickLoginHelper {

    public static void saveAccount(Context context, boolean isQuickLogin, String userName, String password) {
        SharePreferenceUtils.save(context, "quick_login", isQuickLogin);
        // Through SharePreferenceUtils.save, a null name or password is stored as the text "null".
        SharePreferenceUtils.save(context, "quick_user_name", userName);
        SharePreferenceUtils.save(context, "quick_password", password);
    }
}
