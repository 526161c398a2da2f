/*
 * A POST request that reports the app's version and device type, and maps the JSON reply onto
 * Versionchecker with Gson. Callers fill the parameters with setCurrentVersion before sending.
 * parseJson only parses and stores nothing.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.versionchecker.Versionchecker;

public class VersionCheckerRequest extends LimeRequest<Versionchecker> {
    public VersionCheckerRequest(String requestURL, LimeResponse.Listener<Versionchecker> listener, BaseActivity activity) {
        super(Method.POST, requestURL, listener, "VersionCheckerURL", activity);
    }

    /**
     * This one call adds both the given version and the fixed android device type, which are all
     * the parameters this class sends.
     */
    public void setCurrentVersion(String currentVersion) {
        addParams("version", currentVersion);
        addParams("device_type", "android");
    }

    @Override
    public LimeRequest<Versionchecker> getInstance(LimeResponse.Listener<Versionchecker> versioncheckerListener, Object tag, BaseActivity activity) {
        return null;
    }

    @Override
    protected Versionchecker parseJson(String json) throws Exception {
        // A builder with no options set behaves the same as new Gson().
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, Versionchecker.class);
    }
}
