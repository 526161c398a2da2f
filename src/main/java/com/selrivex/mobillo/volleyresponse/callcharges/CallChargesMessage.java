/*
 * Gson target for the call-charges reply: a status, a message and the charge entries of the call.
 * No caller reads a field of it, so it has no getters.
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
}
