/*
 * Gson target for the call-charges reply: a status, a message and the charge entries of the call.
 * HomeActivity reads the status and the entries for the last-call report.
 */
package com.selrivex.mobillo.volleyresponse.callcharges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

import java.util.List;

public class CallChargesMessage implements BaseResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public String getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }
}
