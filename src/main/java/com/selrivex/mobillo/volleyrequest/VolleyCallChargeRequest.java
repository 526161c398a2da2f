/*
 * A POST request, tagged "fundtransfer", that sends a username, destination number and call id,
 * and parses the reply into CallChargesMessage with Gson. Each setter adds exactly one parameter
 * and checks nothing itself, so callers should set all three before sending.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.callcharges.CallChargesMessage;

public class VolleyCallChargeRequest extends LimeRequest<CallChargesMessage> {
    public VolleyCallChargeRequest(String requestURL, LimeResponse.Listener<CallChargesMessage> listener, BaseActivity activity) {
        super(Method.POST, requestURL, listener, "fundtransfer", activity);
    }

    /**
     * Sent under the key "username"; the IVR request uses the same key.
     */
    public void setusername(String name) {
        addParams("username", name);
    }

    public void setdestination_number(String number) {
        addParams("destination_number", number);
    }

    /**
     * The call id is passed through as given, with no parsing or formatting.
     */
    public void setcall_id(String id) {
        addParams("call_id", id);
    }

    @Override
    public LimeRequest<CallChargesMessage> getInstance(LimeResponse.Listener<CallChargesMessage> callChargesMessageListener, Object tag, BaseActivity activity) {
        return null;
    }

    @Override
    protected CallChargesMessage parseJson(String json) throws Exception {
        // Malformed JSON makes Gson throw; parseJson declares Exception, so that failure passes up
        // to the base class.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, CallChargesMessage.class);
    }
}
