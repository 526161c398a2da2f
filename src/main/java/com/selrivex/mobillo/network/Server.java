/*
 * Creates one Volley request queue from the given context and exposes it, along with an image
 * loader field, to subclasses and callers.
 */
package com.selrivex.mobillo.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Holds the Volley request queue
 */

public class Server {
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public Server(Context context) {
        // Volley.newRequestQueue starts the queue's dispatcher threads as part of building it.
        requestQueue = Volley.newRequestQueue(context);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader imageLoader() {
        return imageLoader;
    }

}
