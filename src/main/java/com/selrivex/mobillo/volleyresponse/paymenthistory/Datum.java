/*
 * One payment of the payment history. All fields are text, shown as they come.
 */
package com.selrivex.mobillo.volleyresponse.paymenthistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("payment_date")
    @Expose
    private String paymentDate;
    @SerializedName("recharge_amount")
    @Expose
    private String rechargeAmount;
    @SerializedName("description")
    @Expose
    private String description;

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getDescription() {
        return description;
    }
}
