/*
 * A POST request, tagged "otp_request", that carries the phone number, OTP, country, IP address,
 * referral fields, device token and a Facebook-verified flag. On a reply, parseJson first saves
 * the raw JSON in a TableOtp row, then maps it onto OtpResponse with Gson.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;

public class VolleyOtpRequest extends LimeRequest<OtpResponse> {
    public VolleyOtpRequest(String requestURL, LimeResponse.Listener<OtpResponse> listener, BaseActivity activity) {
        super(Method.POST, requestURL, listener, "otp_request", activity);
    }

    @Override
    protected OtpResponse parseJson(String json) throws Exception {
        // Stored before Gson runs, so the raw reply is kept even when parsing throws.
        TableOtp tableOtp = new TableOtp();
        tableOtp.setData(json);
        tableOtp.save();
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, OtpResponse.class);
    }

    /**
     * Shares the mobile_number key with the enter-number and change-number requests.
     */
    public void setPhoneNumber(String phone) {
        addParams("mobile_number", phone);
    }

    public void setOtp(String otp) {
        addParams("otp", otp);
    }

    public void setCountry(String country) {
        addParams("country", country);
    }

    public void setIpAddress(String ip) {
        addParams("ip_address", ip);
    }

    public void setReferenceCode(String code) {
        addParams("reference_code", code);
    }

    /**
     * Note the key is referenced_by, while the setter is named ReferenceBy.
     */
    public void setReferenceBy(String by) {
        addParams("referenced_by", by);
    }

    public void setDeviceToken(String token) {
        addParams("device_token", token);
    }

    /**
     * Writes straight into the inherited params map rather than through addParams, encoding the
     * flag as "1" or "0". For example, setFacebook_verified(true) puts facebook_verified=1.
     */
    public void setFacebook_verified(boolean value) {

        if (value) {
            params.put("facebook_verified", "1");
        } else {
            params.put("facebook_verified", "0");

        }
    }

    @Override
    public LimeRequest<OtpResponse> getInstance(LimeResponse.Listener<OtpResponse> otpResponseListener, Object tag, BaseActivity activity) {
        return null;
    }
}
