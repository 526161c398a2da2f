/*
 * Issues a GET carrying ip, port, device id, type and the c2t and t2c values, and parses the reply
 * into a TunnelResponse with IP and port lists. Like the presence request, it answers false to
 * isKeyRequired.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.tunnel.TunnelResponse;

public class VolleyTunnelRequest extends LimeRequest<TunnelResponse> {
    public VolleyTunnelRequest(String url, LimeResponse.Listener<TunnelResponse> listener, BaseActivity baseActivity) {
        super(Method.GET, url, listener, "tunnel", baseActivity);
    }

    @Override
    protected TunnelResponse parseJson(String json) throws Exception {
        // Gson fills the TunnelResponse. Because that class has a no-args constructor, its field
        // defaults such as error="" survive when a key is absent.
        return new GsonBuilder().create().fromJson(json, TunnelResponse.class);
    }

    @Override
    public LimeRequest<TunnelResponse> getInstance(LimeResponse.Listener<TunnelResponse> responseListener, Object tag, BaseActivity baseActivity) {
        return null;
    }

    /**
     * Returns false, the same answer VolleyPresenseRequest gives to LimeRequest's key query.
     */
    @Override
    protected boolean isKeyRequired() {
        return false;
    }

    /**
     * Every setter hands its String straight to addParams with no checks. port is text here, even
     * though TunnelResponse reports ports as integers.
     */
    public void setIp(String ip) {
        addParams("ip", ip);
    }

    public void setPort(String port) {
        addParams("port", port);
    }

    public void setDeviceId(String deviceId) {
        addParams("deviceid", deviceId);
    }

    /**
     * Sent unchanged under the keys c2t and t2c.
     */
    public void setC2t(String c2t) {
        addParams("c2t", c2t);
    }

    public void setT2c(String t2c) {
        addParams("t2c", t2c);
    }

    public void setType(String type) {
        addParams("type", type);
    }
}
