/*
 * A POST request, tagged "changeNumberOtpRequest", that sends a mobile number and maps the JSON
 * reply onto ChangeNumberResponse with Gson. setMobile is the only parameter setter, so without it
 * the request is sent with no parameters from this class.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.changenumber.ChangeNumberResponse;

public class VolleyChangeNumberOtpRequest extends LimeRequest<ChangeNumberResponse> {
    public VolleyChangeNumberOtpRequest(String requestURL, LimeResponse.Listener<ChangeNumberResponse> listener, BaseActivity activity) {
        super(Method.POST, requestURL, listener, "changeNumberOtpRequest", activity);
    }

    @Override
    public LimeRequest<ChangeNumberResponse> getInstance(LimeResponse.Listener<ChangeNumberResponse> changeNumberResponseListener, Object tag, BaseActivity activity) {
        return null;
    }

    @Override
    protected ChangeNumberResponse parseJson(String json) throws Exception {
        // A default builder, equivalent to new Gson(); nothing is stored before parsing.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, ChangeNumberResponse.class);
    }

    /**
     * Uses the key mobile_number, the same key used by the enter-number and OTP requests.
     */
    public void setMobile(String mobile) {
        addParams("mobile_number", mobile);
    }
}
