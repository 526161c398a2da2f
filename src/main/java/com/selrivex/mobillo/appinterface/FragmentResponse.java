/*
 * Callback that hands a JSON object result to its implementer.
 */
package com.selrivex.mobillo.appinterface;

import org.json.JSONObject;

public interface FragmentResponse {
    void onResponse(JSONObject jsonObject);
}
