/*
 * Account actions the user plugin must provide. submitExtraData passes a UserExtraData role
 * report, and no method returns a value.
 */
package com.solvivik.union.sdk.service_manager.plugin_interface;

import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;

/**
 * 用户插件，每个结果按action交给CallBackManager
 */
public interface IUser {
    void login();

    void logout();

    void exit();

    void switchLogin();

    void showAccountCenter();

    void showService();

    void submitExtraData(UserExtraData extraData);
}
