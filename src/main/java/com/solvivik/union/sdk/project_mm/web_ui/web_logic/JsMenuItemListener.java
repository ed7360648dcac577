/*
 * Dialog button listener that reports the chosen menu entry back to page script. On click it calls
 * the stored JavaScript callback through MMJSInteractive with a JSON object holding the menu
 * index.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import android.view.View;

import com.solvivik.union.sdk.project_mm.web_ui.dialog.AlertBuilder;
import com.solvivik.union.sdk.project_mm.web_ui.dialog.ClickListener;
import com.solvivik.union.sdk.project_util.utils.json.JsonBuilder;

class JsMenuItemListener implements ClickListener {

    final int menuItem;
    final String callbackName;
    final MMJSInteractive interactive;

    JsMenuItemListener(MMJSInteractive interactive, String callbackName, int menuItem) {
        this.interactive = interactive;
        this.callbackName = callbackName;
        this.menuItem = menuItem;
    }


    @Override
    public void onClick(AlertBuilder dialog, View which) {
        // The dialog and clicked view are not read, so the payload is always {"menuItem": n} for
        // the index fixed at construction.
        interactive.callJs(callbackName, JsonBuilder.create().put("menuItem", menuItem).build());
    }
}
