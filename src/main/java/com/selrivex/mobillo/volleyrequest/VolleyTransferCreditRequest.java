/*
 * Posts a transfer of credit, carrying the sender's username and password, the recipient's
 * username and an amount. The reply is parsed into a TransferCreditResponse, and LimeRequest does
 * the transport.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.transfercredit.TransferCreditResponse;

public class VolleyTransferCreditRequest extends LimeRequest<TransferCreditResponse> {
    public VolleyTransferCreditRequest(String url, LimeResponse.Listener<TransferCreditResponse> listener, BaseActivity baseActivity) {
        super(Method.POST, url, listener, "fundtransfer", baseActivity);
    }

    /**
     * The amount is a String, so no parsing, range or sign check happens here. Text such as
     * "10.50" is sent exactly as passed.
     */
    public void setAmount(String amount) {
        addParams("amount", amount);
    }

    /**
     * to_username names the receiving account.
     */
    public void setToUserName(String touserName) {
        addParams("to_username", touserName);
    }

    /**
     * This fills from_password, the sending account's password, to match setUserName, which fills
     * from_username.
     */
    public void setPassword(String password) {
        addParams("from_password", password);
    }

    public void setUserName(String userName) {
        addParams("from_username", userName);
    }

    @Override
    protected TransferCreditResponse parseJson(String json) throws Exception {
        // A new Gson parses each reply, and malformed JSON throws back into LimeRequest.
        return new GsonBuilder().create().fromJson(json, TransferCreditResponse.class);
    }

    @Override
    public LimeRequest<TransferCreditResponse> getInstance(LimeResponse.Listener<TransferCreditResponse> responseListener, Object tag, BaseActivity baseActivity) {
        return null;
    }

}
