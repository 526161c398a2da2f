/*
 * Keeps one process-wide server that owns the Volley queue and checks connectivity with the
 * application context before queueing a LimeRequest. initialize must run before any request's
 * execute, because getInstance only returns what initialize stored.
 */
package com.selrivex.mobillo.network;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.selrivex.mobillo.httprequest.AppConstant;

/**
 * Singleton server that adds requests to the queue when a connection is available
 */

public class LimeServer extends Server {
    private static LimeServer limeServer;
    private Context context;

    private LimeServer(Context context) {
        super(context.getApplicationContext());
        setContext(context);
    }

    public static LimeServer initialize(Context context) {
        // Later calls return the first instance and ignore the context passed in.
        if (limeServer == null) {
            limeServer = new LimeServer(context.getApplicationContext());
        }
        return limeServer;
    }

    static LimeServer getInstance() {
        return limeServer;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public ImageLoader getImageLoader() {
        return imageLoader();
    }

    void addLimeRequest(LimeRequest request) {
        if (AppConstant.hasInternetConnection(context)) {
            getRequestQueue().add(request);
        } else {
            // This path skips the queue entirely; the request's LimeResponse runs synchronously on
            // the caller's thread.
            request.getErrorListener().onErrorResponse(new LimeException(LimeException.NO_NETWORK, "No internet connection!"));
        }
    }

    public void cancel(Object tag) {
        // Cancels every queued request whose tag equals this one, the tag set in
        // LimeRequest.initialize.
        getRequestQueue().cancelAll(tag);
    }
}
