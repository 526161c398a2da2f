/*
 * A POST request, tagged "ivr", that sends the logged-in username and a destination number, and
 * parses the reply into IvrResponse with Gson. Each of the two setters adds one parameter, and
 * both are meant to be called before sending.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.ivr.IvrResponse;

public class VolleyIvrRequest extends LimeRequest<IvrResponse> {
    public VolleyIvrRequest(String requestURL, LimeResponse.Listener<IvrResponse> listener, BaseActivity activity) {
        super(Method.POST, requestURL, listener, "ivr", activity);
    }

    @Override
    protected IvrResponse parseJson(String json) throws Exception {
        // A default builder, equivalent to new Gson(); malformed JSON throws out of parseJson.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, IvrResponse.class);
    }

    /**
     * Sent as "username", the same key the call-charge request uses.
     */
    public void addLoggedInUserName(String userName) {
        addParams("username", userName);
    }

    /**
     * Forwarded as given under destination_number, with no normalising.
     */
    public void setDestinationNumber(String destinationNumber) {
        addParams("destination_number", destinationNumber);
    }

    @Override
    public LimeRequest<IvrResponse> getInstance(LimeResponse.Listener<IvrResponse> ivrResponseListener, Object tag, BaseActivity activity) {
        return null;
    }
}
