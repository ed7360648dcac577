/*
 * Removes the floating button that ShowFloatViewTask added to the activity's decor view, found by
 * their shared tag. Does nothing when there is no activity or no such view.
 */
package com.solvivik.union.sdk.channelManager;

import android.view.View;
import android.view.ViewGroup;

class DismissFloatViewTask implements Runnable {

    private final ChannelManager channelManager;

    DismissFloatViewTask(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public void run() {
        if (channelManager.activity == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) channelManager.activity.getWindow().getDecorView();
        View floatView = decor.findViewWithTag(ShowFloatViewTask.FLOAT_VIEW_TAG);
        if (floatView != null) {
            decor.removeView(floatView);
        }
    }
}
