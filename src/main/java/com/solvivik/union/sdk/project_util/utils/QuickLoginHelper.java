package com.solvivik.union.sdk.project_util.utils;

import android.content.Context;

/**
 * Keeps the account a quick register made, so the player can log in with it later.
 */
public class QuickLoginHelper {

    public static void saveAccount(Context context, boolean isQuickLogin, String userName, String password) {
        SharePreferenceUtils.save(context, "quick_login", isQuickLogin);
        SharePreferenceUtils.save(context, "quick_user_name", userName);
        SharePreferenceUtils.save(context, "quick_password", password);
    }
}
