package com.selrivex.mobillo.appinterface;

/**
 * Called when the user asks to deactivate their account.
 */
public interface IUserLogout {
    /**
     * if user want to in-active its account from application.
     * */
    void onUserLogout();
}
