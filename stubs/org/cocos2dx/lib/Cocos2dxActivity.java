/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (outside code, not rebuilt here): an Activity
 * that loads the game's native library and runs GL tasks in order on one background thread that,
 * like the engine's GL thread, has no Looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxActivity extends Activity {

    static {
        System.loadLibrary("cocos2djs");
    }

    private final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "GL");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
