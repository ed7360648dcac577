/*
 * Runs as the manifest Application, so the ChannelManager is created and its channel config loaded
 * before any activity. It then relays the application's lifecycle events to the manager.
 */
package com.solvivik.union.sdk.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solvivik.union.sdk.channelManager.ChannelManager;

/**
 * 清单中的Application：在Activity启动前创建ChannelManager并加载开发者配置
 */
public class UnionApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // create has to run before any getInstance call in this class. The config loads right
        // after super.attachBaseContext, so the base context is already set.
        ChannelManager.create(this).loadChannelConfig();
        ChannelManager.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ChannelManager.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelManager.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        // The manager is told before super.onTerminate, the reverse order of the other callbacks.
        ChannelManager.getInstance().onApplicationTerminate();
        super.onTerminate();
    }
}
