/*
 * Gson target for the balance reply: the account's balance (USD, as text).
 */
package com.selrivex.mobillo.volleyresponse.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

public class BalanceResponse implements BaseResponseModel {

    /**
     * Read through getStatus; Gson leaves a field null when the reply lacks its key.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Kept as text, so a caller converts it before any arithmetic, and gets null when the key is
     * absent.
     */
    @SerializedName("balance")
    @Expose
    private String balance;

    public String getStatus() {
        return status;
    }

    public String getBalance() {
        return balance;
    }
}
