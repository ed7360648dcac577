/*
 * A centred, white-on-blue text strip used as a page title bar. setTitle only replaces its text.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 有标题页面的标题栏，文字由页面设置(204)
 */
public class MMTitleBarView extends TextView {

    public MMTitleBarView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(33, 150, 243));
        setTextColor(Color.WHITE);
        setTextSize(18);
        // Padding is in pixels: 24 above and below, none at the sides.
        setPadding(0, 24, 0, 24);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
