/*
 * An emergency-data request built with the base constructor that takes no HTTP method, so the
 * method is left to the base class. On a reply, parseJson saves the JSON as provision URLs in
 * TableProvisionsList, then maps it onto EmergancyResponse with Gson.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.flowdb.TableProvisionsList;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.emergancy.EmergancyResponse;

public class VolleyEmergancyRequest extends LimeRequest<EmergancyResponse> {
    public VolleyEmergancyRequest(String requestURL, LimeResponse.Listener<EmergancyResponse> listener, BaseActivity activity) {
        super(requestURL, listener, "emergancy", activity);
    }

    @Override
    protected EmergancyResponse parseJson(String json) throws Exception {


        // Saved before parsing, so a reply that Gson rejects is still stored.
        new TableProvisionsList().setProvisionUrls(json).save();

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        return gson.fromJson(json, EmergancyResponse.class);
    }

    @Override
    protected boolean isKeyRequired() {
        return false;
    }

    /**
     * The only parameter this class adds, and only when a caller invokes this method.
     */
    public void setDeviceType() {
        addParams("device_type", "android");
    }

    @Override
    public LimeRequest<EmergancyResponse> getInstance(LimeResponse.Listener<EmergancyResponse> emergancyResponseListener, Object tag, BaseActivity activity) {
        return null;
    }
}
