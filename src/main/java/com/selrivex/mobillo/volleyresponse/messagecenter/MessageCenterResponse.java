/*
 * Gson target for one page of the message centre: a status and the messages of that page.
 */
package com.selrivex.mobillo.volleyresponse.messagecenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

import java.util.List;

public class MessageCenterResponse implements BaseResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Empty past the last page.
     */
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
