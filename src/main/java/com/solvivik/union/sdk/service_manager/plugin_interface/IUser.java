package com.solvivik.union.sdk.service_manager.plugin_interface;

import com.solvivik.union.sdk.service_manager.module_account.model.UserExtraData;

/**
 * A user plugin; each result goes to CallBackManager under its action.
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
