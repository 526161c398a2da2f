/*
 * Sends the balance POST through LimeRequest with the tag "balance", adding the username as a
 * request parameter through setUserName. parseJson then turns the reply text into BalanceResponse
 * with Gson.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.balance.BalanceResponse;

/**
 * POST request to the provisioned balance_link carrying the username, parsed into BalanceResponse.
 */
public class VolleyBalanceRequest extends LimeRequest<BalanceResponse> {
    public VolleyBalanceRequest(String requestURL, LimeResponse.Listener<BalanceResponse> listener, BaseActivity activity) {
        super(Method.POST, requestURL, listener, "balance", activity);
    }

    public void setUserName(String userName) {
        // Call this before the request is sent, so the parameter goes out with it.
        addParams("username", userName);
    }

    @Override
    protected BalanceResponse parseJson(String json) throws Exception {
        // Malformed JSON makes Gson throw, and parseJson passes that exception on to its caller.
        return new GsonBuilder().create().fromJson(json, BalanceResponse.class);
    }

    @Override
    public LimeRequest<BalanceResponse> getInstance(LimeResponse.Listener<BalanceResponse> listener, Object tag, BaseActivity activity) {
        return null;
    }
}
