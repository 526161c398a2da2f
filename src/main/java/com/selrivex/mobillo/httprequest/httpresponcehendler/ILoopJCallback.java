/*
 * Declares the callbacks a request's caller receives: a failure throwable, an exception, a JSON
 * success body, or an SSL error.
 */
package com.selrivex.mobillo.httprequest.httpresponcehendler;

import org.json.JSONObject;

public interface ILoopJCallback {
    abstract void onFailure(Throwable throwable);
    abstract void onException(Exception exception);
    abstract void onSuccess(JSONObject response);
    void onSslError();
}
