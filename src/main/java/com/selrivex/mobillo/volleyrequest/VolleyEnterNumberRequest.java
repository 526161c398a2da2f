/*
 * A POST request, tagged "enternumber", that submits a mobile number and parses the JSON reply
 * into EnterNumberResponse with a plain Gson instance. setNumber is the only setter, so the
 * request carries a number only if it is called before sending.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.Gson;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.enternumber.EnterNumberResponse;

public class VolleyEnterNumberRequest extends LimeRequest<EnterNumberResponse> {
    public VolleyEnterNumberRequest(String requestURL, LimeResponse.Listener<EnterNumberResponse> listener, BaseActivity activity) {
        super(Method.POST, requestURL, listener, "enternumber", activity);
    }

    @Override
    protected EnterNumberResponse parseJson(String json) throws Exception {
        // Parsing only: unlike the signup and OTP requests, nothing is saved to storage here.
        Gson gson = new Gson();
        return gson.fromJson(json, EnterNumberResponse.class);
    }

    @Override
    public LimeRequest<EnterNumberResponse> getInstance(LimeResponse.Listener<EnterNumberResponse> enterNumberResponseListener, Object tag, BaseActivity activity) {
        return null;
    }

    /**
     * The number is passed through unformatted under mobile_number.
     */
    public void setNumber(String number) {
        addParams("mobile_number", number);
    }
}
