/*
 * Builds a GET signup request that carries device details, and stores the raw reply before parsing
 * it. Callers fill the parameters through setInternetType and setUuid, both of which go through
 * the inherited addParams. On a reply, parseJson saves the JSON as a TableProvion row and as
 * provision URLs in TableProvisionsList. It then maps the JSON onto SignupResponse with Gson.
 */
package com.selrivex.mobillo.volleyrequest;

import android.os.Build;

import com.google.gson.Gson;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.flowdb.TableProvisionsList;
import com.selrivex.mobillo.network.LimeRequest;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;

public class SignupRequest extends LimeRequest<SignupResponse> {

    /**
     * Not read anywhere in this class; the constructor sends to its requestURL argument instead.
     */
    public static String URL = "http://www.google.com:81";

    /**
     * Parameter keys are public, non-final statics, so reassigning one changes the key used by
     * every later call.
     */
    public static String MANUFACTURER = "manufacturer";
    public static String DEVICE_UUID = "uuid";
    public static String DEVICE_NAME = "device_name";
    public static String DEVICE_TYPE = "device_type";
    public static String NETWORK = "network";
    public static String KEY_VALUE = "key_value";

    public SignupRequest(String requestURL, LimeResponse.Listener<SignupResponse> listener, BaseActivity activity) {
        super(Method.GET, requestURL, listener, "Signup", activity);


    }

    /**
     * The network type is the only value taken from the caller. This one call also adds the
     * manufacturer, the lower-cased model, the fixed device type, the key value and the version.
     */
    public void setInternetType(String type) {


        String manufacture = Build.MANUFACTURER;
        String model = Build.MODEL;
        addParams(MANUFACTURER, manufacture);
        // The model is lower-cased with the default locale, so "Pixel 3" is sent as "pixel 3".
        addParams(DEVICE_NAME, model.toLowerCase());
        addParams(DEVICE_TYPE, "android");
        addParams(KEY_VALUE, "abc");
        addParams(NETWORK, type);
        addParams("version", "1.0.8");
    }

    public void setUuid(String uuid) {
        addParams(DEVICE_UUID, uuid);
    }

    @Override
    public LimeRequest<SignupResponse> getInstance(LimeResponse.Listener<SignupResponse> signupResponseListener, Object tag, BaseActivity activity) {
        return null;
    }

    @Override
    protected boolean isKeyRequired() {
        return false;
    }


    @Override
    protected SignupResponse parseJson(String json) throws Exception {


        // The reply is written to storage before Gson runs, so it is kept even if parsing then
        // throws.
        TableProvion tableProvion = new TableProvion();

        tableProvion.setData(json);
        tableProvion.save();

        new TableProvisionsList().setProvisionUrls(json).save();

        Gson gson = new Gson();
        // A plain Gson instance; fields missing from the JSON stay at their defaults in
        // SignupResponse.
        return gson.fromJson(json, SignupResponse.class);
    }

}
