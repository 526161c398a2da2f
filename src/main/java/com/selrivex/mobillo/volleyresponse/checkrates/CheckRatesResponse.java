/*
 * Gson target for the rate check: the per-minute rate to a country under a rate sheet.
 */
package com.selrivex.mobillo.volleyresponse.checkrates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

public class CheckRatesResponse implements BaseResponseModel {

    /**
     * "success" or "failure"; the dialer compares it with "failure" itself.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Text such as "0.02", because callers hand it to Float.parseFloat.
     */
    @SerializedName("rate")
    @Expose
    private String rate;

    /**
     * Spelled as its callers spell it; true only for a case-insensitive "success" status.
     */
    public boolean isScuess() {
        return "success".equalsIgnoreCase(status);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getRate() {
        return rate;
    }
}
