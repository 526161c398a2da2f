/*
 * Callback that signals some work has finished, carrying no data.
 */
package com.selrivex.mobillo.appinterface;

public interface FragmentWorkDone {
    void onWorkDone();
}
