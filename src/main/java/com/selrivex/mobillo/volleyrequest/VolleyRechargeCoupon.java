/*
 * Posts a username, a password and a coupon number, and parses the reply into a
 * RechargeCouponResponse. LimeRequest handles sending and listener delivery.
 */
package com.selrivex.mobillo.volleyrequest;

import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyresponse.rechargecoupon.RechargeCouponResponse;

public class VolleyRechargeCoupon extends LimeRequest<RechargeCouponResponse> {
    public VolleyRechargeCoupon(String url, LimeResponse.Listener<RechargeCouponResponse> listener, BaseActivity baseActivity) {
        super(Method.POST, url, listener, "rechargecoupon", baseActivity);
    }

    @Override
    protected RechargeCouponResponse parseJson(String json) throws Exception {
        // Each parse builds a new Gson. Fields follow @SerializedName, and @Expose is ignored
        // because this builder does not filter on it.
        return new GsonBuilder().create().fromJson(json, RechargeCouponResponse.class);
    }

    /**
     * The keys here are username and password, whereas the transfer request uses from_username and
     * from_password. Setters with the same names send different keys in the two classes.
     */
    public void setUserName(String userName) {
        addParams("username", userName);
    }

    public void setPassword(String password) {
        addParams("password", password);
    }

    /**
     * The argument is named couponCode but is sent under coupon_number.
     */
    public void setCouponCode(String couponCode) {
        addParams("coupon_number", couponCode);
    }

    @Override
    public LimeRequest<RechargeCouponResponse> getInstance(LimeResponse.Listener<RechargeCouponResponse> responseListener, Object tag, BaseActivity baseActivity) {
        return null;
    }
}
