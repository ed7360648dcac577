/*
 * Adds a floating 用户 button to the left edge of the game's decor view, and a tap opens the user
 * centre. The button is tagged so a later run finds it instead of adding a second one, and
 * DismissFloatViewTask uses the same tag to remove it.
 */
package com.solvivik.union.sdk.channelManager;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * 在游戏上显示悬浮按钮，点击打开用户中心
 */
class ShowFloatViewTask implements Runnable {

    /**
     * Shared with DismissFloatViewTask, which finds the button by this tag.
     */
    static final String FLOAT_VIEW_TAG = "union_float_view";
    private final ChannelManager channelManager;

    ShowFloatViewTask(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public void run() {
        if (channelManager.activity == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) channelManager.activity.getWindow().getDecorView();
        // A view with the tag means the button is already shown, so repeated runs add at most one
        // button.
        if (decor.findViewWithTag(FLOAT_VIEW_TAG) != null) {
            return;
        }
        Button button = new Button(channelManager.activity);
        button.setTag(FLOAT_VIEW_TAG);
        button.setText("用户");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager's activity is read at tap time, so it may differ from the activity
                // the button was added to.
                channelManager.showUserCenter(channelManager.activity);
            }
        });
        // Added straight into the decor view, at the start edge and vertically centred, using
        // FrameLayout params to match the decor view.
        decor.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }
}
