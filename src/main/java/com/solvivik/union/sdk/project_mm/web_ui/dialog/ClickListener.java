/*
 * Callback for a button added through AlertBuilder; it receives the builder and the clicked view.
 */
package com.solvivik.union.sdk.project_mm.web_ui.dialog;

import android.view.View;

public interface ClickListener {
    void onClick(AlertBuilder dialog, View which);
}
