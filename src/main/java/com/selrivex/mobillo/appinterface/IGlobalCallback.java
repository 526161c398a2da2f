package com.selrivex.mobillo.appinterface;

/**
 * App-wide events for updates, connectivity changes and observable requests.
 */
public interface IGlobalCallback {
    /**
     * when application needs to update.
     */
    void onApplicationUpdate();

    /**
     * when application has internet connected.
     */
    void onInternetConnect();

    /**
     * when application has internet disconnected.
     */
    void onInternetDisconnect();

    /**
     * when application has observable request.
     */
    void onObservableRequest();
}
