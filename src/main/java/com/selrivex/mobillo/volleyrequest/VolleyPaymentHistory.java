/*
 * Builds a POST request whose one parameter is an account id, and turns the JSON reply into a
 * PaymentHistoryResponse. Sending, parameter encoding and delivery to the listener are left to
 * LimeRequest.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.paymenthistory.PaymentHistoryResponse;

public class VolleyPaymentHistory extends LimeRequest<PaymentHistoryResponse> {

    public VolleyPaymentHistory(String url, LimeResponse.Listener<PaymentHistoryResponse> listener, BaseActivity baseActivity) {
        super(Method.POST, url, listener, "paymenthistory", baseActivity);
    }

    @Override
    protected PaymentHistoryResponse parseJson(String json) throws Exception {
        // A new Gson is built on each parse. Fields map through @SerializedName, and @Expose has
        // no effect because this builder never enables excludeFieldsWithoutExposeAnnotation.
        // Malformed JSON throws, and the exception goes back to LimeRequest.
        return new GsonBuilder().create().fromJson(json, PaymentHistoryResponse.class);
    }

    @Override
    public LimeRequest<PaymentHistoryResponse> getInstance(LimeResponse.Listener<PaymentHistoryResponse> responseListener, Object tag, BaseActivity baseActivity) {
        return null;
    }

    /**
     * The id is passed through unchanged, with no null or blank check.
     */
    public void setAccountId(String accountid) {
        addParams("account_id", accountid);
    }
}
