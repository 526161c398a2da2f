package com.selrivex.mobillo.appinterface;

/**
 * Callbacks shared by flows that need the network and a logged-in user.
 */
public interface IBaseCallbacks {
    /**
     * no network found in device.
     */
    void onNoNetworkConnectionFound();

    /**
     * when user not logged in.
     */
    void onUserNotLoggedIn();
}
