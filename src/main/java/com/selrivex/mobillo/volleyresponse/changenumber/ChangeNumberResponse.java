/*
 * Gson target for the change-number replies (the code sent to the new number, and its check).
 */
package com.selrivex.mobillo.volleyresponse.changenumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

public class ChangeNumberResponse implements BaseResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * True only for a case-insensitive "success" status.
     */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(status);
    }

    public String getMessage() {
        return message;
    }
}
