/*
 * Adapts Volley's error callback to a Listener that receives a LimeException plus the request's
 * tag, and declares that Listener, which LimeRequest also uses for successes and completion.
 */
package com.selrivex.mobillo.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LimeResponse<T> implements Response.ErrorListener {

    Listener listener;
    Object tag;

    public LimeResponse(Listener listener, Object tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (error == null) {
            return;
        } else if (error instanceof LimeException && !((LimeException) error).isNetworkIssue()) {
            listener.onError((LimeException) error, tag);
        } else {
            listener.onError(new LimeException(error), tag);
        }
    }

    public interface Listener<T> {

        void onResponse(T response, Object tag);

        void onError(LimeException errorResponse, Object tag);

        void onFinish(Object tag);
    }
}
