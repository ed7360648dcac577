/*
 * Three page layout choices; no behaviour is attached to them here.
 */
package com.solvivik.union.sdk.project_mm.web_ui.view;

/**
 * 页面样式：无标题、带标题栏或客服页
 */
public enum WebViewStyle {
    NORMAL, TITLE, SERVICE
}
