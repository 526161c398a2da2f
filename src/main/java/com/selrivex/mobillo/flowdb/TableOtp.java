package com.selrivex.mobillo.flowdb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Holds the OTP-verification reply as one JSON document in row 0; readers take the first row.
 */
public class TableOtp extends BaseModel {
    private int id;
    private String data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns null when the table has no row; otherwise Gson maps the stored text onto
     * OtpResponse.
     */
    public static OtpResponse getOtpTable() {
        TableOtp tableOtp = SQLite.select().from(TableOtp.class).querySingle();
        Gson gson = new GsonBuilder().create();
        if (tableOtp != null) {
            return gson.fromJson(tableOtp.getData(), OtpResponse.class);
        }
        return null;
    }
}
