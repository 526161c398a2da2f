/*
 * Gson target for a reply whose provision_array becomes a list of strings.
 */
package com.selrivex.mobillo.volleyresponse.emergancy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

import java.util.List;

public class EmergancyResponse implements BaseResponseModel {
    /**
     * Starts as null, so a reply without provision_array leaves getProvision returning null rather
     * than an empty list.
     */
    @SerializedName("provision_array")
    @Expose
    private List<String> Provision = null;

    public List<String> getProvision() {
        return Provision;
    }

    public void setProvision(List<String> provision) {
        Provision = provision;
    }
}
