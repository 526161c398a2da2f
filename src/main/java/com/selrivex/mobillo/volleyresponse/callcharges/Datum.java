/*
 * Holds one call-charges entry, the charge and the duration. Gson fills both as raw JSON strings
 * with no numeric conversion.
 */
package com.selrivex.mobillo.volleyresponse.callcharges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Both fields are Strings, so a value like "0.25" stays text and must be parsed before any
     * arithmetic.
     */
    @SerializedName("call_charges")
    @Expose
    private String callCharges;
    @SerializedName("duration")
    @Expose
    private String duration;

    public String getCallCharges() {
        return callCharges;
    }

    public void setCallCharges(String callCharges) {
        this.callCharges = callCharges;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
