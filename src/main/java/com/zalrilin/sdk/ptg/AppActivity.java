/*
 * Runs the game screen. onCreate prepares the shared reward-ad loader and builds the SDK entrance.
 * After that, each lifecycle override calls the base class first and then, when
 * SdkInterfaceAndroidMgr.isShowSDK() allows, hands the same event to the SDKAPI singleton. A back
 * press is turned into an exit request instead of going through normal back handling. The entrance
 * sits in a static field, so it is shared by every instance of this activity and replaced each
 * time onCreate runs.
 */
package com.zalrilin.sdk.ptg;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.WindowManager;

import cc.game.Market.TTAdManagerHolder;

import com.solvivik.union.sdk.api.SDKAPI;
import com.zalrilin.lib.GameActivityBase;
import com.zalrilin.lib.SdkEntranceBase;
import com.zalrilin.lib.SdkInterfaceAndroidMgr;

/**
 * Hosts the game and forwards lifecycle events to the Solvivik SDK, but only while
 * SdkInterfaceAndroidMgr.isShowSDK() returns true.
 */
public class AppActivity extends GameActivityBase {
    /**
     * Static, so a recreated activity overwrites the earlier entrance; this class touches it only
     * inside onCreate.
     */
    private static SdkEntranceBase sdkEntrance = null;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down half of a back press is caught and kept from the superclass; the
        // key-up still reaches super below. The exit flow gets an empty extra string, and false is
        // returned for the caught event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            SdkInterfaceAndroidMgr.onExitGame("");
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the other forwarders, this one does not call super, so only the SDK receives
        // activity results, and only when isShowSDK() is true.
        if(SdkInterfaceAndroidMgr.isShowSDK()) {
            SDKAPI.getmInstence().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(SdkInterfaceAndroidMgr.isShowSDK()) {
            SDKAPI.getmInstence().onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad native must exist before the entrance is built, because SolvivikSdkEntrance.initAD
        // loads reward videos through TTAdManagerHolder.mTTAdNative.
        TTAdManagerHolder.mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        // The constructor registers this entrance with SdkInterfaceAndroidMgr. gameInit then
        // installs the global SDK listener that routes logout and real-name results, so it follows
        // construction directly.
        sdkEntrance = new SolvivikSdkEntrance(this);
        sdkEntrance.gameInit();
    }

    @Override
    public void onDestroy() {
        // As in each forwarder below, the base class handles the event before the SDK is told.
        super.onDestroy();
        if(SdkInterfaceAndroidMgr.isShowSDK()) {
            SDKAPI.getmInstence().onDestroy(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(SdkInterfaceAndroidMgr.isShowSDK()) {
            SDKAPI.getmInstence().onNewIntent(this, intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(SdkInterfaceAndroidMgr.isShowSDK()) {
            SDKAPI.getmInstence().onPause(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(SdkInterfaceAndroidMgr.isShowSDK()) {
            SDKAPI.getmInstence().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if(SdkInterfaceAndroidMgr.isShowSDK()) {
            SDKAPI.getmInstence().onRestart(this);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(SdkInterfaceAndroidMgr.isShowSDK()) {
            SDKAPI.getmInstence().onResume(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(SdkInterfaceAndroidMgr.isShowSDK()) {
            SDKAPI.getmInstence().onStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(SdkInterfaceAndroidMgr.isShowSDK()) {
            SDKAPI.getmInstence().onStop(this);
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
