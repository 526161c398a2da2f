/*
 * Gson target for the presence reply, holding alive as an unparsed string.
 */
package com.selrivex.mobillo.volleyresponse.presence;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

public class PresenceResponse implements BaseResponseModel {
    /**
     * Stays null when the reply has no alive key.
     */
    @SerializedName("alive")
    @Expose
    private String alive;

    public String getAlive() {
        return alive;
    }

    public void setAlive(String alive) {
        this.alive = alive;
    }
}
