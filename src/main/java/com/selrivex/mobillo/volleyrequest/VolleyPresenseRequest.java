/*
 * Sends a GET presence check that carries a device id, and parses the reply into a
 * PresenceResponse holding the alive value. Unlike the POST requests, it overrides isKeyRequired.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.presence.PresenceResponse;

public class VolleyPresenseRequest extends LimeRequest<PresenceResponse> {
    public VolleyPresenseRequest(String url, LimeResponse.Listener<PresenceResponse> listener, BaseActivity baseActivity) {
        super(Method.GET, url, listener, "presence", baseActivity);
    }

    @Override
    protected PresenceResponse parseJson(String json) throws Exception {
        // Gson maps alive by its @SerializedName. Bad JSON throws back to LimeRequest.
        return new GsonBuilder().create().fromJson(json, PresenceResponse.class);
    }

    @Override
    public LimeRequest<PresenceResponse> getInstance(LimeResponse.Listener<PresenceResponse> responseListener, Object tag, BaseActivity baseActivity) {
        return null;
    }

    /**
     * The key is deviceid with no underscore, unlike the snake_case keys the POST requests send.
     */
    public void addDeviceId(String deviceId) {
        addParams("deviceid", deviceId);
    }
    /**
     * Answers false to LimeRequest's isKeyRequired query, as VolleyTunnelRequest does. What a true
     * answer would change is decided in the base class.
     */
    @Override
    protected boolean isKeyRequired() {
        return false;
    }
}
