/*
 * Gson target for the promo-code reply: whether the code was accepted, a message, and the
 * reference code of the account that owns the promo code.
 */
package com.selrivex.mobillo.volleyresponse.promocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

public class PromocodeResponse implements BaseResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("referenced_by")
    @Expose
    private String referencedBy;

    /**
     * Spelled as its callers spell it; true only for a case-insensitive "success" status.
     */
    public boolean isScuess() {
        return "success".equalsIgnoreCase(status);
    }

    public String getMessage() {
        return message;
    }

    public String getReferencedBy() {
        return referencedBy;
    }
}
