/*
 * A POST request, tagged "checkrates", that asks for call rates for a rate sheet and country code,
 * and parses the reply into CheckRatesResponse with Gson. The two setters each add one parameter,
 * so both are called before sending to fill the query.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.checkrates.CheckRatesResponse;

public class VolleyCheckRatesRequest extends LimeRequest<CheckRatesResponse> {
    public VolleyCheckRatesRequest(String requestURL, LimeResponse.Listener<CheckRatesResponse> listener, BaseActivity activity) {
        super(Method.POST, requestURL, listener, "checkrates", activity);
    }

    @Override
    protected CheckRatesResponse parseJson(String json) throws Exception {
        // A default builder, which behaves like new Gson(); the reply is only parsed, never
        // stored.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, CheckRatesResponse.class);
    }


    /**
     * The argument is sent as given under ratesheet_id, with no check for null or empty.
     */
    public void setRateSheet(String ratesheet_id) {
        addParams("ratesheet_id", ratesheet_id);
    }

    /**
     * The code is forwarded unchanged as country_code.
     */
    public void setCountryCode(String country_code) {
        addParams("country_code", country_code);
    }

    @Override
    public LimeRequest<CheckRatesResponse> getInstance(LimeResponse.Listener<CheckRatesResponse> checkRatesResponseListener, Object tag, BaseActivity activity) {
        return null;
    }
}
