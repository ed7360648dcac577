/*
 * Re-exports string ids from the R class of com.zalrilin.sdk.ptg, so other packages can reference
 * ResourceIds instead of that R. GameActivityBase reads bugly_app_id here to start the crash
 * reporter.
 */
package com.zalrilin.res;

import com.zalrilin.sdk.ptg.R;

/**
 * Resource ids the game's Java side reads, kept in one place.
 */
public class ResourceIds {

    public static class StringIds {
        public static final int alert_dialog_title = R.string.alert_dialog_title;
        public static final int confirm = R.string.confirm;
        public static final int cancle = R.string.cancle;
        public static final int client_protocol_error = R.string.client_protocol_error;
        public static final int server_error = R.string.server_error;
        public static final int coding_error = R.string.coding_error;
        public static final int bugly_app_id = R.string.bugly_app_id;
    }
}
