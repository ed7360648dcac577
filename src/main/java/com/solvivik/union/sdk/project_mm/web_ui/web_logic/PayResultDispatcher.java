package com.solvivik.union.sdk.project_mm.web_ui.web_logic;

import com.solvivik.union.sdk.project_mm.web_ui.PayWebHelper;

public class PayResultDispatcher {


    public static void onPayDone(boolean faceTask) {
        if (faceTask) {
            PayWebHelper.finishPayPage();
        } else {
            PayWebHelper.resetPayPage();
            PayWebHelper.showPayPage();

        }
    }

    public static void onPayCancelled(boolean faceTask) {
        if (faceTask) {
            PayWebHelper.finishPayPage();
        } else {
            PayWebHelper.resetPayPage();
            PayWebHelper.showPayPage();
        }
    }

    public static void onPayFailed(boolean faceTask) {
        if (faceTask) {
            PayWebHelper.finishPayPage();
        } else {
            PayWebHelper.resetPayPage();
            PayWebHelper.showPayPage();
        }
    }
}
