package com.solvivik.union.sdk.project_util.base_interface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's own Application logic, named by the meta-data UNION_Game_Application and handed in by
 * the game.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration configuration);

    void onProxyTerminate();
}
