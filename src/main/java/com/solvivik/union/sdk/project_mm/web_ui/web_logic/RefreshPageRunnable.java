/*
 * Reloads the interactive's WebView when run. As a WebView call, it belongs on the UI thread.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

class RefreshPageRunnable implements Runnable {
    private final MMJSInteractive interactive;

    RefreshPageRunnable(MMJSInteractive interactive) {
        this.interactive = interactive;
    }

    @Override
    public void run() {
        interactive.mWebView.reload();
    }
}
