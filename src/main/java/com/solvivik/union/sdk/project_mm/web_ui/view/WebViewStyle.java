package com.solvivik.union.sdk.project_mm.web_ui.view;

/**
 * How a page shows: bare, under a title bar, or as the customer-service page.
 */
public enum WebViewStyle {
    NORMAL, TITLE, SERVICE
}
