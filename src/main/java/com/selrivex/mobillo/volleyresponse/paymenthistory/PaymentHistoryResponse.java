/*
 * Gson target for one page of the payment history: a status and the payments of that page.
 */
package com.selrivex.mobillo.volleyresponse.paymenthistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

import java.util.List;

public class PaymentHistoryResponse implements BaseResponseModel {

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
