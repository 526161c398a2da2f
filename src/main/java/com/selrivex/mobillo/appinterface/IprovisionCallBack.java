package com.selrivex.mobillo.appinterface;

import com.selrivex.mobillo.signup.SignupResponse;

/**
 * Reports the start, failure message or successful response of a provisioning request.
 */
public interface IprovisionCallBack {
    /**
     * when request execute.
     */
    void onProvisionRequestExecute();
    /**
     * when request execute failed.
     */
    void onProvisionRequestFailed(String message);
    /**
     * when request successfully execute.
     */
    void onProvisionRequestSuccess(SignupResponse response);
}
