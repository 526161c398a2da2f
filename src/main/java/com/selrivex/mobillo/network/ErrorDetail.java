/*
 * Holds the two error strings a server reply can carry, one for diagnostics and one meant for
 * display, plus an open map of extra properties. Fields can be filled through plain setters,
 * through the chaining with* methods that return the same object, or by parseServerError from a
 * JSON error object.
 */
package com.selrivex.mobillo.network;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ErrorDetail {

    private Map<String,Object> additionalProperties = new HashMap<>();
    private String errorMessage;
    private String errorMessageShow;

    public ErrorDetail(){

    }

    public ErrorDetail(String errorMessage, String errorMessageShow){
        this.errorMessage = errorMessage;
        this.errorMessageShow = errorMessageShow;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ErrorDetail withErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public String getErrorMessageShow() {
        return errorMessageShow;
    }

    public void setErrorMessageShow(String errorMessageShow) {
        this.errorMessageShow = errorMessageShow;
    }

    public ErrorDetail withErrorMessageShow(String errorMessageShow) {
        this.errorMessageShow = errorMessageShow;
        return this;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public ErrorDetail withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

    /**
     * optString returns an empty string for an absent key, so both messages are non-null after
     * parsing; the additional properties map is left empty here.
     */
    public static ErrorDetail parseServerError(JSONObject jsonObject){
        ErrorDetail errorDetail = new ErrorDetail();
        errorDetail.setErrorMessage(jsonObject.optString("error_message"));
        errorDetail.setErrorMessageShow(jsonObject.optString("error_message_show"));
        return errorDetail;
    }

}
