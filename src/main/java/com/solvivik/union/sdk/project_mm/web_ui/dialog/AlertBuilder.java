/*
 * Builds a modal dialog with an optional title and message and a vertical column of buttons, one
 * per addButton call in call order. The setters only configure the wrapped builder and the button
 * layout. show() creates the dialog on the main thread. Each button click dismisses that dialog
 * and then calls its listener with this builder and the clicked view.
 */
package com.solvivik.union.sdk.project_mm.web_ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvivik.union.sdk.project_util.utils.thread.ThreadUtil;

/**
 * 对话框：标题或内容，按添加顺序每个选项一个按钮；点击先关闭对话框再回调
 */
public class AlertBuilder {
    private final AlertDialog.Builder builder;
    private final LinearLayout buttons;
    /**
     * Assigned only inside show(). The click handlers read it, so a button works only after show()
     * has run.
     */
    private AlertDialog dialog;

    private AlertBuilder(Activity activity) {
        builder = new AlertDialog.Builder(activity);
        buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.VERTICAL);
    }

    public static AlertBuilder create(Activity activity) {
        return new AlertBuilder(activity);
    }

    /**
     * Same as create(); each call returns a new, independent builder.
     */
    public static AlertBuilder with(Activity activity) {
        return new AlertBuilder(activity);
    }

    public AlertBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertBuilder addButton(String text, final ClickListener listener) {
        Button button = new Button(buttons.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dialog.dismiss();
                listener.onClick(AlertBuilder.this, v);
            }
        });
        buttons.addView(button);
        return this;
    }

    /**
     * Alias of addButton. Repeated calls add more buttons rather than replacing one.
     */
    public AlertBuilder setButton(String text, ClickListener listener) {
        return addButton(text, listener);
    }

    public void show() {
        ThreadUtil.executeOnMain(new Runnable() {
            @Override
            public void run() {
                // The button column becomes the content view only here, so every button added
                // before show() appears. With setCancelable(false), back presses and outside taps
                // do not close the dialog, which leaves the buttons as the only way out.
                dialog = builder.setView(buttons).setCancelable(false).create();
                dialog.show();
            }
        });
    }
}
