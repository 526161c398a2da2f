/*
 * A POST request, tagged "messagecenter", that fetches messages for one account and maps the JSON
 * reply onto MessageCenterResponse with Gson. setAccountId supplies the only parameter this class
 * adds.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.messagecenter.MessageCenterResponse;

public class VolleyMessageCenter extends LimeRequest<MessageCenterResponse> {
    public VolleyMessageCenter(String requestURL, LimeResponse.Listener<MessageCenterResponse> listener, BaseActivity activity) {
        super(Method.POST, requestURL, listener, "messagecenter", activity);
    }

    @Override
    protected MessageCenterResponse parseJson(String json) throws Exception {
        // A default builder, behaving like new Gson(); the reply is parsed and not stored.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, MessageCenterResponse.class);
    }

    @Override
    public LimeRequest<MessageCenterResponse> getInstance(LimeResponse.Listener<MessageCenterResponse> messageCenterResponseListener, Object tag, BaseActivity activity) {
        return null;
    }

    /**
     * The account id goes out unchanged as account_id; there is no check for null or empty.
     */
    public void setAccountId(String accountId) {
        addParams("account_id", accountId);
    }
}
