/*
 * Timer task that, when run, sets the title bar of the given MMJSInteractive to the "title" string
 * from the JSON params captured at construction.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import java.util.TimerTask;

import com.solvivik.union.sdk.project_util.utils.json.JsonParams;

class TitleUpdateTask extends TimerTask {

    final JsonParams params;
    final MMJSInteractive interactive;

    TitleUpdateTask(MMJSInteractive interactive, JsonParams params) {
        this.interactive = interactive;
        this.params = params;
    }

    @Override
    public void run() {
        interactive.mMmTitleBarView.setTitle(this.params.getString("title"));
    }

}
