/*
 * One message of the message centre, with an optional picture.
 */
package com.selrivex.mobillo.volleyresponse.messagecenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * A primitive, so a message without image_available has no picture.
     */
    @SerializedName("image_available")
    @Expose
    private boolean imageAvailable;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isImageAvailable() {
        return imageAvailable;
    }
}
