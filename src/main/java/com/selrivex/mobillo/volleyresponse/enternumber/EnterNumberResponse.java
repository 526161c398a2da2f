/*
 * Gson target for the enter-number reply: whether a code was sent to the number, and a message.
 */
package com.selrivex.mobillo.volleyresponse.enternumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

public class EnterNumberResponse implements BaseResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Spelled as its callers spell it; true only for a case-insensitive "success" status.
     */
    public boolean isScuess() {
        return "success".equalsIgnoreCase(status);
    }

    public String getMessage() {
        return message;
    }
}
