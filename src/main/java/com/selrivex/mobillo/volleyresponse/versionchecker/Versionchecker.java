/*
 * Gson target for the version check: a status, and in data whether a newer version exists.
 */
package com.selrivex.mobillo.volleyresponse.versionchecker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

public class Versionchecker implements BaseResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * True only for a case-insensitive "success" status.
     */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(status);
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("updated")
        @Expose
        private boolean updated;

        public boolean getUpdated() {
            return updated;
        }
    }
}
