/*
 * Gson target for the IVR balance reply: the whole minutes the balance buys to the dialled number.
 */
package com.selrivex.mobillo.volleyresponse.ivr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

public class IvrResponse implements BaseResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Text, shown as it comes in "you have N Minutes".
     */
    @SerializedName("credit_time")
    @Expose
    private String creditTime;

    public String getCreditTime() {
        return creditTime;
    }
}
