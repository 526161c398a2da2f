package com.selrivex.mobillo.appinterface;

/**
 * Registration progress callbacks, plus the network and login callbacks inherited from
 * IBaseCallbacks.
 */
public interface IUserRegisterCallbacks extends IBaseCallbacks {

    /**
     * when user registered started.
     */
    void onUserRegisteredConnecting();

    /**
     * create user account on our end.
     */
    void onAccountCreateOnOurEnd();

    /**
     * account created on main sever.
     */
    void onUserRegisteredSuccess();

    /**
     * account not created successfully on main sever.
     */
    void onUserRegisteredFailed();

}
