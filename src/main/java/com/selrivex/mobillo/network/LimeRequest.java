/*
 * Builds Volley requests whose form parameters live in one string map and whose JSON reply is
 * turned into a model by a subclass's parseJson. A caller creates a subclass instance, chains the
 * add calls, then calls execute, which appends the device and key parameters and hands the request
 * to LimeServer. For GET the map is appended to the URL as a query string; for POST it becomes a
 * multipart body in which values naming existing files are sent as file parts. Parsed models reach
 * the listener through deliverResponse, while failures travel through the LimeResponse built in
 * the constructor.
 */
package com.selrivex.mobillo.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.baseclass.BaseResponseModel;
import com.selrivex.mobillo.httprequest.AppConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class LimeRequest<T extends BaseResponseModel> extends Request<T> {
    public static final String VERSION = "v";
    public static final String USERID = "userid";
    public static final String FROM = "from";
    public static final String TO = "to";

    public static final String ACCESS_TOKEN = "key";
    public static final String TOKEN = "YOUR_API_KEY";

    public static final String twoHyphens = "--";
    /**
     * Computed once when the class loads, so every request shares one boundary; getBodyContentType
     * and getBody must both use it or the server cannot split the parts.
     */
    public static final String boundary = "apiclient-" + System.currentTimeMillis();
    public static final String mimeType = "multipart/form-data;boundary=" + boundary;
    public static final String lineEnd = "\r\n";

    /**
     * Null until the first addParams call with a non-null key or a setParams call; getParams,
     * getUrl and getBody all read this same map.
     */
    public HashMap<String, String> params;
    public BaseActivity baseActivity;

    LimeResponse.Listener<T> listener;

    public LimeRequest(int method, String url,
                       LimeResponse.Listener<T> resultListener, Object tag, BaseActivity baseActivity) {
        // The LimeResponse given to Volley serves as the error listener; successes go through the
        // listener field in deliverResponse instead.
        super(method, url, new LimeResponse<T>(resultListener, tag));
        initialize(resultListener, tag, baseActivity);
    }

    public LimeRequest(String url, LimeResponse.Listener<T> resultListener, Object tag, BaseActivity baseActivity) {
        super(Request.Method.GET, url, new LimeResponse<T>(resultListener, tag));
        initialize(resultListener, tag, baseActivity);
    }

    public void initialize(LimeResponse.Listener<T> resultListener, Object tag, BaseActivity baseActivity) {
        listener = resultListener;
        this.baseActivity = baseActivity;
        setTag(tag);
    }

    /**
     * The clone is a fresh instance from the subclass's getInstance but receives this request's
     * params map by reference, so when params is non-null, later addParams calls on either request
     * change both.
     */
    public LimeRequest<T> makeClone() {
        LimeRequest<T> request = getInstance(listener, getTag(), baseActivity);
        request.setParams(params);
        return request;
    }

    /**
     * A null key is ignored; a non-null key creates the map even when the value is null, but a
     * null value is not stored. Values are kept as toString text, so addUserId(42) stores "42".
     */
    public LimeRequest<T> addParams(String key, Object value) {
        if (key != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            if (value != null) {
                params.put(key, value.toString());
            }
        }
        return this;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public LimeRequest<T> addVersion(String version) {
        return addParams(VERSION, version);
    }

    public LimeRequest<T> addUserId(Object userId) {
        return addParams(USERID, userId);
    }

    public LimeRequest<T> addFrom(Object from) {
        return addParams(FROM, from);
    }

    public LimeRequest<T> addTo(Object to) {
        return addParams(TO, to);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (params == null) {
            return null;
        }
        // Only POST replaces values; for GET, paths stay as text and getUrl sends them unchanged.
        if (getMethod() == Method.POST) {
            // Replace values that point to existing files with the Base64-encoded image
            for (Map.Entry<String, String> entry : params.entrySet()) {
                File file = new File(entry.getValue());
                if (file.exists()) {

                    Bitmap bitmap = BitmapFactory.decodeFile(entry.getValue());
                    String image = getStringImage(bitmap);
                    // getStringImage already recycles the bitmap, so this check keeps it from
                    // being recycled a second time.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // From here on the value is Base64 text rather than a path, so getBody, if run
                    // after this, no longer sees a file for this key.
                    entry.setValue(image);

                }
            }
        }
        return params;
    }

    private String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG at maximum quality; Base64.DEFAULT inserts line breaks into
        // the encoded text.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        bmp.recycle();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public void image() {
    }

    @Override
    public String getBodyContentType() {
        if (getMethod() == Request.Method.POST) {
            return mimeType;
        }
        return super.getBodyContentType();
    }

    /**
     * Add text part to DataOutputStream
     */
    private void buildTextPart(DataOutputStream dataOutputStream, String name, String value) throws IOException {
        // Each part opens with "--" plus the boundary, then its headers, a blank line and the
        // value encoded as UTF-8 followed by CRLF.
        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + lineEnd);
        dataOutputStream.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd);
        dataOutputStream.writeBytes(lineEnd);
        dataOutputStream.write((value + lineEnd).getBytes("UTF-8"));
    }

    /**
     * Add file part to DataOutputStream
     */
    private void buildPart(DataOutputStream dataOutputStream, String name, String fileName) throws IOException {

        File file = new File(fileName);

        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
        // Only the base name of the path is sent as the filename, not its directories.
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=" + name + "; filename=\"" + file.getName() + "\"" + lineEnd);
        dataOutputStream.writeBytes(lineEnd);

        FileInputStream fileInputStream = new FileInputStream(file);

        // The whole file is read into memory before being copied out in chunks of at most 1 MiB.
        byte[] b = new byte[(int) file.length()];
        fileInputStream.read(b);
        fileInputStream.close();

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(b);

        int bytesAvailable = byteArrayInputStream.available();

        int maxBufferSize = 1024 * 1024;
        // For a 2.5 MiB file the loop writes 1 MiB, 1 MiB and 0.5 MiB; an empty file writes no
        // data bytes, only the headers and the trailing CRLF.
        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
        byte[] buffer = new byte[bufferSize];

        int bytesRead = byteArrayInputStream.read(buffer, 0, bufferSize);

        while (bytesRead > 0) {
            dataOutputStream.write(buffer, 0, bufferSize);
            bytesAvailable = byteArrayInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            bytesRead = byteArrayInputStream.read(buffer, 0, bufferSize);
        }

        dataOutputStream.writeBytes(lineEnd);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // Each entry is checked against the file system: a value naming an existing file
            // becomes a file part and anything else a text part, so a text value that matches a
            // real path is uploaded as that file.
            if (getMethod() == Method.POST && params != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {

                        File file = new File(entry.getValue());
                        if (file.exists()) {
                            buildPart(dataOutputStream, entry.getKey(), entry.getValue());
                        } else {
                            buildTextPart(dataOutputStream, entry.getKey(), entry.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If any part throws, the partial stream is dropped and Volley's default body,
                    // built from getParams, is sent instead.
                    return super.getBody();
                }
                // The closing delimiter is the boundary with "--" on both sides, written once
                // after all parts.
                dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                return byteArrayOutputStream.toByteArray();
            }
            return super.getBody();
        } catch (Exception e) {
            e.printStackTrace();
            return super.getBody();
        }
    }

    @Override
    public String getUrl() {
        // Only GET appends params to the URL; other methods return the base URL.
        if (getMethod() == Method.GET) {
            try {
                StringBuilder getUrl = new StringBuilder(super.getUrl());
                // i marks the first entry, which gets "?"; later ones get "&". HashMap order is
                // not fixed, so base /api with {v=2, userid=7} gives /api?v=2&userid=7 or the two
                // in reverse order.
                int i = 1;
                for (Map.Entry<String, String> entry : getParams().entrySet()) {
                    if (i == 1) {
                        getUrl.append("?");
                        getUrl.append(entry.getKey());
                        getUrl.append("=");
                        getUrl.append(entry.getValue());
                    } else {
                        getUrl.append("&");
                        getUrl.append(entry.getKey());
                        getUrl.append("=");
                        getUrl.append(entry.getValue());
                    }
                    i++;
                }
                // Escaping is applied to the whole URL after joining: a value 50% becomes 50%25, a
                // space becomes %20, while &, =, ? and / stay as written.
                String url = getUrl.toString();
                //added to encode % sign
                url = url.replace("%", "%25");

                // Characters in the allowed list, "%" among them, are left as they are, so the
                // "%25" above and the escapes Uri.encode writes are not encoded again.
                url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");

                // Log only the base URL so the access key in the query is not written to the log
                Log.e("LimeRequest", super.getUrl());
                return url;
            } catch (Exception e) {
                // Also reached when params is null, since getParams then returns null and the loop
                // throws.
                return super.getUrl();
            }
        }
        return super.getUrl();
    }

    /**
     * An override returning false stops execute from adding model_no and the key parameter.
     */
    protected boolean isKeyRequired() {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        try {

            // Uses the charset named in the response headers, falling back to getParamsEncoding
            // when none is given.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, getParamsEncoding()));
            Log.e(AppConstant.LOGCAT, json);
            return Response.success(parseJson(json),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (LimeException e) {
            Log.d(AppConstant.LOGCAT, e.toString());
            return Response.error(e);
        } catch (Exception e) {

            Log.d(AppConstant.LOGCAT, e.toString());
            return Response.error(new ParseError(e));
        }
    }

    public void execute() {
        // The key parameters must be in the map before queueing, since getUrl and getBody read
        // params once Volley dispatches the request.
        if (isKeyRequired()) {
            addParams("model_no", AppConstant.getDeviceName());
            addParams(ACCESS_TOKEN, TOKEN);
        }
        // An initial timeout of 0 and a retry count of -1 leave no retry attempts, so a failed
        // request is reported after one try.
        setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
        // getInstance is null until LimeServer.initialize has run. With no connection the error
        // listener is called at once on this thread and the request is never queued.
        LimeServer.getInstance().addLimeRequest(this);

        // When params is null, copying it throws and the catch only prints the stack trace, so
        // nothing is logged.
        try {
            // Log the params without the access key
            // A copy of params, not getParams(), which would swap image paths in the map the
            // queued request is still building its body from
            Map<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove(ACCESS_TOKEN);
            Log.d(AppConstant.LOGCAT, loggedParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from parseNetworkResponse on Volley's worker thread; throwing a LimeException passes
     * its code to the listener through LimeResponse.
     */
    protected abstract T parseJson(String json) throws Exception;

    @Override
    protected void deliverResponse(T response) {
        // A null response delivers nothing, so onFinish is skipped too; onFinish only follows
        // onResponse.
        if (listener == null) {
            return;
        } else if (response != null) {
            listener.onResponse(response, getTag());
            listener.onFinish(getTag());
        }
    }

    /**
     * Returns true only when the JSON has an error_detail object and a listener exists; onError is
     * then called directly with the top-level response_code as code and error_message_show as
     * message. A missing response_code gives an empty code, which matches none of the
     * LimeException checks.
     */
    public boolean checkError(JSONObject jsonObject) throws LimeException {
        JSONObject jsonError = jsonObject.optJSONObject("error_detail");
        if (jsonError != null) {
            if (listener == null) {
                return false;
            }
            ErrorDetail errorDetail = ErrorDetail.parseServerError(jsonError);
            listener.onError(new LimeException(jsonObject.optString("response_code"), errorDetail.getErrorMessageShow()),
                    getTag());
            return true;
        }
        return false;
    }

    /**
     * makeClone relies on this to build a new request of the same subclass, passing on the current
     * listener, tag and activity.
     */
    public abstract LimeRequest<T> getInstance(LimeResponse.Listener<T> resultListener, Object tag, BaseActivity baseActivity);
}
