/*
 * Hooks that mirror the Application lifecycle (attach base context, create, configuration change
 * and terminate), each prefixed onProxy.
 */
package com.solvivik.union.sdk.project_util.base_interface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏侧的Application逻辑，由meta-data UNION_Game_Application指定，游戏提供
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration configuration);

    void onProxyTerminate();
}
