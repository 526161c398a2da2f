/*
 * Chooses a host:port proxy string the same way SignUpRequest chooses a provisioning URL.
 * getSipProxy returns "" for an empty list, and otherwise calls getProxy. getProxy refills the
 * static proxyIpList from the "array_proxies" preference, written by SignUpRequest.parse as
 * {"proxy": [...]}, when that preference holds a non-empty array, and picks an entry at random.
 * The pick is kept in currentProxy, and the list and the pick are shared by every caller.
 */
package com.selrivex.mobillo.httprequest;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SipProxyUpi {


    private static boolean isLoaded;
    private static String currentProxy = "";


    public static String getSipProxy(Context activity) {

        String proxy;
        if (proxyIpList.size() == 0) {
            return "";
        } else {
            proxy = getProxy(activity);
        }

        return proxy;
    }

    /**
     * Three built-in entries, used until a stored non-empty "proxy" array replaces them.
     */
    static ArrayList<String> proxyIpList = new ArrayList<String>() {{

        add("203.0.113.21:443");
        add("203.0.113.28:443");
        add("203.0.113.22:443");
    }

    };


    /**
     * Returns a random trimmed entry; if it is blank, it draws once more, and that entry may also
     * be blank. It needs at least one entry, or nextInt throws.
     */
    private static String getRandomProxy() {

        Random objGenerator = new Random();
        if (proxyIpList == null) {
            return "";
        }
        int random = new Random().nextInt(proxyIpList.size());

        if (!proxyIpList.get(random).trim().equalsIgnoreCase("")) {
            return proxyIpList.get(random).trim();
        } else {
            return proxyIpList.get(objGenerator.nextInt(proxyIpList.size())).trim();
        }
    }

    /**
     * If the preference is missing or empty, the JSON is invalid, or the array is absent or empty,
     * it picks from the current list unchanged. Every path stores its pick in currentProxy.
     */
    private static String getProxy(Context activity) {

        Random objGenerator = new Random();

        if (AppConstant.getSharedPrefData(activity, "array_proxies") == null || AppConstant.getSharedPrefData(activity, "array_proxies").equalsIgnoreCase("")) {
            currentProxy = proxyIpList.get(objGenerator.nextInt(proxyIpList.size())).trim();
            return currentProxy;
        } else {
            String sharedPreferencesRequest = AppConstant.getSharedPrefData(activity, "array_proxies");
            JSONObject sharedPrefJsonObject = null;
            try {
                sharedPrefJsonObject = new JSONObject(sharedPreferencesRequest);
                JSONArray ja = sharedPrefJsonObject.optJSONArray("proxy");
                if (ja != null && ja.length() > 0) {
                    // Clearing first lets the stored array fully replace the built-in entries,
                    // which are not restored later.
                    proxyIpList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        proxyIpList.add(ja.optString(i));
                        isLoaded = true;
                    }
                    currentProxy = getRandomProxy().trim();
                } else {
                    currentProxy = proxyIpList.get(objGenerator.nextInt(proxyIpList.size())).trim();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                currentProxy = proxyIpList.get(objGenerator.nextInt(proxyIpList.size())).trim();
            }
            return currentProxy;

        }

    }

}
