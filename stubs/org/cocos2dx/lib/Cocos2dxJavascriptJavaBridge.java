/*
 * Stand-in for the cocos2d-x script engine's bridge (outside code, not rebuilt here): instead of
 * running the script it logs it, so runs and tests read what the game would have received.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        return 0;
    }
}
