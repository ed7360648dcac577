/*
 * Maps the done, cancelled and failed pay outcomes onto the same page handling in PayWebHelper.
 * Each either finishes the pay page, or resets it and shows it again.
 */
package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import com.solvivik.union.sdk.project_mm.web_ui.PayWebHelper;

public class PayResultDispatcher {


    public static void onPayDone(boolean finishPage) {
        // When finishPage is false the page is kept, and it is reset before it is shown so it is
        // not made visible in its previous state.
        if (finishPage) {
            PayWebHelper.finishPayPage();
        } else {
            PayWebHelper.resetPayPage();
            PayWebHelper.showPayPage();

        }
    }

    public static void onPayCancelled(boolean finishPage) {
        if (finishPage) {
            PayWebHelper.finishPayPage();
        } else {
            PayWebHelper.resetPayPage();
            PayWebHelper.showPayPage();
        }
    }

    public static void onPayFailed(boolean finishPage) {
        if (finishPage) {
            PayWebHelper.finishPayPage();
        } else {
            PayWebHelper.resetPayPage();
            PayWebHelper.showPayPage();
        }
    }
}
