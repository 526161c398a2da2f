/*
 * Gson target for the coupon recharge reply. Callers read the status and the message, and close
 * the screen when the message contains "success".
 */
package com.selrivex.mobillo.volleyresponse.rechargecoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

public class RechargeCouponResponse implements BaseResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean isSuccess() {
        return "success".equalsIgnoreCase(status);
    }

    public String getMessage() {
        return message;
    }
}
