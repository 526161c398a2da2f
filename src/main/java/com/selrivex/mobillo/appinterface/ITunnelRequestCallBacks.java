package com.selrivex.mobillo.appinterface;

import com.selrivex.mobillo.apputils.ParamsInitLibs;

/**
 * Reports the lifecycle of a tunnel request; on success it hands over the parameters for library
 * setup.
 */
public interface ITunnelRequestCallBacks {
    /**
     * when request execute.
     */
    void onTunnelRequestExecute();

    /**
     * when request successfully execute.
     */
    void onTunnelRequestSuccess(ParamsInitLibs paramsInitLibs);

    /**
     * when request execute failed.
     */
    void onTunnelRequestFail(String error);

    /**
     * when user not logged in.
     */
    void onUserNotLoggedIn();
}
