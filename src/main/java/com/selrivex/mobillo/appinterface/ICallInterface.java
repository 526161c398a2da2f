/*
 * Callback for call progress: trying, ringing, accepted, hung up, or failed.
 */
package com.selrivex.mobillo.appinterface;

public interface ICallInterface {
    void onTrying();
    void onRinging();
    void onAccepted();
    void onHangup();
    void onErrorCall(String msg);

}
