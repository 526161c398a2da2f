/*
 * Gson target for the OTP check reply: the account's SIP username and password, its rate sheet and
 * its own referral code. The raw JSON is kept in TableOtp and read back through this class.
 */
package com.selrivex.mobillo.volleyresponse.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;

public class OtpResponse implements BaseResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("ratesheet_id")
    @Expose
    private String ratesheetId;
    @SerializedName("reference_code")
    @Expose
    private String referenceCode;

    /**
     * Only a case-insensitive "success" status counts; a missing status is a failure.
     */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(status);
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getRatesheetId() {
        return ratesheetId;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    /**
     * One field per line, as the About screen shows it; the password is left out.
     */
    @Override
    public String toString() {
        return "status : " + status + "\nmessage : " + message + "\nusername : " + username
                + "\nratesheet_id : " + ratesheetId + "\nreference_code : " + referenceCode;
    }
}
