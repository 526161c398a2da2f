/*
 * Posts a mobile number and a reference code, and parses the reply into a PromocodeResponse.
 * LimeRequest does the transport and calls the listener.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.promocode.PromocodeResponse;

public class VolleyPromoCodeRequest extends LimeRequest<PromocodeResponse> {
    public VolleyPromoCodeRequest(String url, LimeResponse.Listener<PromocodeResponse> listener, BaseActivity baseActivity) {
        // The fourth argument given to the base is "otp" here, not a promo-code name.
        super(Method.POST, url, listener, "otp", baseActivity);
    }

    @Override
    protected PromocodeResponse parseJson(String json) throws Exception {
        // A new Gson is built per call, and a parse failure propagates to LimeRequest.
        return new GsonBuilder().create().fromJson(json, PromocodeResponse.class);
    }

    @Override
    public LimeRequest<PromocodeResponse> getInstance(LimeResponse.Listener<PromocodeResponse> responseListener, Object tag, BaseActivity baseActivity) {
        return null;
    }

    /**
     * Each setter writes one key, mobile_number or reference_code, with no validation, so an empty
     * or null value is passed on as given.
     */
    public void setMobileNumber(String mobileNumber) {
        addParams("mobile_number", mobileNumber);
    }
    public void setReferenceCode(String referenceCode) {
        addParams("reference_code", referenceCode);
    }
}
