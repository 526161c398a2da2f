/*
 * Chooses a provisioning server URL and turns the provisioning JSON response into a settings
 * object plus many shared-preference entries. getProvisionUrl calls getUrl, which refills the
 * static unBlockedurlList from the "SIGN_UP_URL2" preference when it holds a non-empty "url"
 * array, picks one entry at random, records it in currentProvisonRequest and then gets a random
 * query pair appended. parse writes a fresh "SIGN_UP_URL2" from the response's "provision_array",
 * so later getUrl calls draw from the list the server sent. addIntoBlock and createErrorLogs both
 * act on currentProvisonRequest, so they refer to whichever URL getUrl picked last. The lists and
 * the current URL are static and shared by every caller.
 */
package com.selrivex.mobillo.httprequest;

import android.content.Context;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.views.ShukranLogger;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpRequest {


    private static boolean isLoaded;
    private String status;
    private String domain;
    private String wsServers;
    private String stunServers;
    private String turnUrl;
    private String turnUsername;
    private String turnPassword;
    private String keyValue;
    private String networkType;
    private String domainUrl;
    private String rechargeIvr;
    private String ReferalMsg;
    private String Share_msg;
    /**
     * Filled by parse from the static listdata, so the instance holds the same list object that
     * parse built.
     */
    ArrayList<String> janusServersList;
    public static String REQUEST_URL = "https://provision-f.example/";
    public static String KEY_VALUE = "key_value";
    public static String NETWORK = "network";
    public static String DEVICE_UUID = "uuid";
    public static String MANUFACTURER = "manufacturer";
    public static String DEVICE_NAME = "device_name";
    public static String DEVICE_TYPE = "device_type";
    public static String TYPE = "GET";
    /**
     * Empty until getUrl runs; after that it holds the trimmed URL picked last, which addIntoBlock
     * moves and createErrorLogs records.
     */
    public static String currentProvisonRequest = "";


    //audio handling
    private String isSpacial;
    private String audioSource;
    private String sampleRate;
    private String frameRate;
    private String bufferSize;
    private String echoCancller;

    /**
     * Only valid after parse has set echoCancller, which it does only when "IsSpecial" is "true";
     * the result is true only for the text "true" in any letter case.
     */
    public boolean getEchoCancller() {
        if (echoCancller.equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }
    }

    public ArrayList<String> getJanusServersList() {
        return janusServersList;
    }

    public void setJanusServersList(ArrayList<String> janusServersList) {
        this.janusServersList = janusServersList;
    }

    /**
     * Raw text form, used by isEchoCanclerOverride to test for an empty value.
     */
    public String getEchoCancllerHere() {
        return echoCancller;
    }

    public void setEchoCancller(String echoCancller) {
        this.echoCancller = echoCancller;
    }

    public String getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(String bufferSize) {
        this.bufferSize = bufferSize;
    }

    public String getIsSpacial() {
        return isSpacial;
    }

    public void setIsSpacial(String isSpacial) {
        this.isSpacial = isSpacial;
    }

    public String getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    public String getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    public String getReferalMsg() {
        return ReferalMsg;
    }

    public void setReferalMsg(String referalMsg) {
        ReferalMsg = referalMsg;
    }

    public String getShare_msg() {
        return Share_msg;
    }

    public void setShare_msg(String share_msg) {
        Share_msg = share_msg;
    }

    public String getRechargeIvr() {
        return rechargeIvr;
    }

    public void setRechargeIvr(String rechargeIvr) {
        this.rechargeIvr = rechargeIvr;
    }

    /**
     * Private, so instances come only from parse.
     */
    private SignUpRequest() {

    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * This setter and the other private setters are called only by parse.
     */
    private void setDomain(String domain) {
        this.domain = domain;
    }

    public String getWsServers() {
        return wsServers;
    }

    private void setWsServers(String wsServers) {
        this.wsServers = wsServers;
    }

    public String getStunServers() {
        return stunServers;
    }

    private void setStunServers(String stunServers) {
        this.stunServers = stunServers;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    private void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }

    public String getTurnUsername() {
        return turnUsername;
    }

    private void setTurnUsername(String turnUsername) {
        this.turnUsername = turnUsername;
    }

    public String getTurnPassword() {
        return turnPassword;
    }

    private void setTurnPassword(String turnPassword) {
        this.turnPassword = turnPassword;
    }


    public String getKeyValue() {
        return keyValue;
    }

    public String getNetworkType() {
        return networkType;
    }


    /**
     * Moves the last picked URL to blockedUrlList, but removes it from unBlockedurlList only while
     * that list has more than one entry, so this method never empties it. For example, with [A, B]
     * and A current, the lists become [B] and [A]; with B then current, [B] stays and blocked
     * becomes [A, B]. When "SIGN_UP_URL2" holds a non-empty "url" array, the next getUrl call
     * clears and refills the list, which puts a removed URL back.
     */
    public static void addIntoBlock() {

        if (unBlockedurlList.size() != 1) {
            unBlockedurlList.remove(currentProvisonRequest);
        }
        blockedUrlList.add(currentProvisonRequest);

    }

    /**
     * Returns exactly what getProvisionUrl returns, including the random query pair.
     */
    public static String getUnSecuredUrl(BaseActivity context) {

        return getProvisionUrl(context);
    }


    /**
     * Picks a random index and returns that entry trimmed; if it is blank, it draws one more
     * index, and that entry may also be blank. Random.nextInt throws on a size of zero, so the
     * list must hold at least one entry, which getUrl ensures before calling here.
     */
    private static String getRandomUrl() {

        Random objGenerator = new Random();
        if (unBlockedurlList == null) {
            return "";
        }
        int random = new Random().nextInt(unBlockedurlList.size());

        if (!unBlockedurlList.get(random).trim().equalsIgnoreCase("")) {
            return unBlockedurlList.get(random).trim();
        } else {
            return unBlockedurlList.get(objGenerator.nextInt(unBlockedurlList.size())).trim();
        }
    }

    /**
     * Static, and replaced in parse only when the response has "wsServers_array"; otherwise the
     * previous parse's list is handed to the new instance.
     */
    private static ArrayList<String> listdata = new ArrayList<>();
    static ArrayList<String> urlList = new ArrayList<String>() {{
        add("https://provision-a.example/");
        add("https://provision-b.example/");
        add("https://provision-c.example/");
        add("https://provision-d.example/");
        add("https://provision-e.example/");
        add("https://provision-f.example/");
        add("https://provision-g.example/");
    }

    };


    /**
     * Starts with a single entry chosen by AppConstant.isForOman when the class loads; getUrl can
     * later replace its contents with the preference list.
     */
    static ArrayList<String> unBlockedurlList = new ArrayList<String>() {{

        if (AppConstant.isForOman) {
            add("https://provision-om.example/");
        } else {
            add("https://provision-main.example/");
        }
    }

    };

    static ArrayList<String> urlArraList = new ArrayList<String>();

    public static String getProvisionUrl(BaseActivity activity) {

        String url;
        if (unBlockedurlList.size() == 0) {
            return "";
        } else {
            url = getUrl(activity);
        }

        // append a random query parameter
        String urls;
        // The choice of "&" or "?" keeps an existing query string valid.
        if (url.contains("?")) {
            urls = url + "&" + AppConstant.randomString(4) + "=" + AppConstant.randomString(4);
        } else {
            urls = url + "?" + AppConstant.randomString(4) + "=" + AppConstant.randomString(4);
        }

        ShukranLogger.readActivity("Provision Url Used :" + urls);

        return urls;
    }

    /**
     * Grows by one on each addIntoBlock call, so the same URL can appear more than once.
     */
    public static ArrayList<String> blockedUrlList = new ArrayList<>();


    /**
     * Compares ignoring case and scans the whole list, so it costs one pass per call.
     */
    private static boolean checkForBlockUrl(String actualUrl) {

        for (int i = 0; i < blockedUrlList.size(); i++) {
            if (actualUrl.equalsIgnoreCase(blockedUrlList.get(i))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Handles three cases. If the preference is missing or empty, it picks at random from the
     * current list. If it parses and holds a non-empty "url" array, it clears the list, adds every
     * entry untrimmed and picks through getRandomUrl, which trims. If the array is absent or
     * empty, or the JSON is invalid, it picks from the list unchanged. Every path sets
     * currentProvisonRequest and returns it, and nextInt throws if the list is empty.
     */
    public static String getUrl(BaseActivity activity) {

        Random objGenerator = new Random();

        if (AppConstant.getSharedPrefData(activity, "SIGN_UP_URL2") == null || AppConstant.getSharedPrefData(activity, "SIGN_UP_URL2").equalsIgnoreCase("")) {
            currentProvisonRequest = unBlockedurlList.get(objGenerator.nextInt(unBlockedurlList.size())).trim();
            return currentProvisonRequest;
        } else {
            String sharedPreferencesRequest = AppConstant.getSharedPrefData(activity, "SIGN_UP_URL2");
            JSONObject sharedPrefJsonObject = null;
            try {
                sharedPrefJsonObject = new JSONObject(sharedPreferencesRequest);
                JSONArray ja = sharedPrefJsonObject.optJSONArray("url");
                if (ja != null && ja.length() > 0) {
                    // Clearing first means the stored array fully replaces the built-in entry and
                    // any removals by addIntoBlock.
                    unBlockedurlList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        unBlockedurlList.add(ja.optString(i));
                        isLoaded = true;
                    }
                    // Relies on the loop above having added at least one entry, since the length
                    // was checked to be above zero.
                    currentProvisonRequest = getRandomUrl().trim();
                } else {
                    currentProvisonRequest = unBlockedurlList.get(objGenerator.nextInt(unBlockedurlList.size())).trim();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                currentProvisonRequest = unBlockedurlList.get(objGenerator.nextInt(unBlockedurlList.size())).trim();
            }
            return currentProvisonRequest;

        }

    }


    /**
     * Returns null for a null response. Otherwise it copies fields into a new instance and saves
     * the provisioning and proxy arrays as {"url": [...]} and {"proxy": [...]}, which getUrl and
     * SipProxyUpi read back. It then stores audio settings and many endpoint and flag values in
     * preferences. With org.json, optString gives "" for a missing key, so an absent field
     * overwrites an earlier stored value with "".
     */
    public static SignUpRequest parse(JSONObject response, Context context) {
        ShukranLogger.readActivity("Provision Request : response parse \n" + response);
        if (response == null) {
            return null;
        }
        SignUpRequest simSetting = new SignUpRequest();

        simSetting.setStatus(response.optString("status"));
        simSetting.setDomainUrl(response.optString("Api_domain"));
        simSetting.setDomain(response.optString("domain"));
        simSetting.setRechargeIvr(response.optString("Recharge_ivr"));
        simSetting.setReferalMsg(response.optString("Referal_msg"));
        simSetting.setShare_msg(response.optString("Share_msg"));
        simSetting.setWsServers(response.optString("wsServers"));
        JSONArray wsServersArray = response.optJSONArray("wsServers_array");
        if (wsServersArray != null) {
            listdata = new ArrayList<>();
            for (int i = 0; i < wsServersArray.length(); i++) {
                listdata.add(wsServersArray.optString(i).trim());
            }
        }
        JSONArray provisionArray = response.optJSONArray("provision_array");
        JSONObject provisionUrls = new JSONObject();
        try {
            // If "provision_array" is missing, the array is null and JSONObject.put removes the
            // key, so "{}" is stored; getUrl then finds no "url" array and keeps its current list.
            provisionUrls.put("url", provisionArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstant.insertIntoSharedPref(context, "SIGN_UP_URL2", provisionUrls.toString());
        //Ip port creating
        JSONArray proxyArray = response.optJSONArray("array_proxies");
        JSONObject proxies = new JSONObject();
        try {
            // The same rule applies here: without "array_proxies", "{}" is stored and SipProxyUpi
            // keeps its built-in proxies.
            proxies.put("proxy", proxyArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstant.insertIntoSharedPref(context, "array_proxies", proxies.toString());


        simSetting.setJanusServersList(listdata);
        simSetting.setStunServers(response.optString("stunServers"));

        AppConstant.insertIntoSharedPref(context, "IsSpecial", response.optString("IsSpecial"));
        simSetting.setIsSpacial(response.optString("IsSpecial"));
        // The device block is read only when "IsSpecial" is "true" in any case, and the response
        // must then carry a "deviceInfo" object, because each line dereferences optJSONObject
        // directly. Otherwise the audio fields stay null.
        if (response.optString("IsSpecial").equalsIgnoreCase("true")) {
            simSetting.setAudioSource(response.optJSONObject("deviceInfo").optString("source"));
            simSetting.setSampleRate(response.optJSONObject("deviceInfo").optString("samplerate"));
            simSetting.setFrameRate(response.optJSONObject("deviceInfo").optString("framerate"));
            simSetting.setBufferSize(response.optJSONObject("deviceInfo").optString("buffer"));
            simSetting.setEchoCancller(response.optJSONObject("deviceInfo").optString("echoCanceller"));

            AppConstant.insertIntoSharedPref(context, "source", response.optJSONObject("deviceInfo").optString("source"));
            AppConstant.insertIntoSharedPref(context, "samplerate", response.optJSONObject("deviceInfo").optString("samplerate"));
            AppConstant.insertIntoSharedPref(context, "framerate", response.optJSONObject("deviceInfo").optString("framerate"));
            AppConstant.insertIntoSharedPref(context, "buffer", response.optJSONObject("deviceInfo").optString("buffer"));
            AppConstant.insertIntoSharedPref(context, "echoCanceller", response.optJSONObject("deviceInfo").optString("echoCanceller"));
        }

        // The TURN fields are always set to "" rather than read from the response.
        simSetting.setTurnUrl("");
        simSetting.setTurnUsername("");
        simSetting.setTurnPassword("");
        // These keys are the ones ShukranRequestClass reads back by the same names.
        AppConstant.insertIntoSharedPref(context, "change_number_otp", response.optString("change_number_otp"));
        AppConstant.insertIntoSharedPref(context, "balance_link", response.optString("balance_link"));
        AppConstant.insertIntoSharedPref(context, "change_number", response.optString("change_number"));
        AppConstant.insertIntoSharedPref(context, "check_rates", response.optString("check_rates"));
        AppConstant.insertIntoSharedPref(context, "credit_time", response.optString("credit_time"));
        AppConstant.insertIntoSharedPref(context, "number_send_otp", response.optString("number_send_otp"));
        AppConstant.insertIntoSharedPref(context, "otp_verification", response.optString("otp_verification"));
        AppConstant.insertIntoSharedPref(context, "promo_code", response.optString("promo_code"));
        AppConstant.insertIntoSharedPref(context, "recharge_no", response.optString("recharge_no"));
        AppConstant.insertIntoSharedPref(context, "fund_transfer", response.optString("fund_transfer"));
        AppConstant.insertIntoSharedPref(context, "log_url", response.optString("log_url"));
        AppConstant.insertIntoSharedPref(context, "emergency_url", response.optString("emergency_url"));
        AppConstant.insertIntoSharedPref(context, "emergency_no", response.optString("emergency_no"));
        AppConstant.insertIntoSharedPref(context, "payment_history", response.optString("payment_history"));
        AppConstant.insertIntoSharedPref(context, "port_generate_url", response.optString("port_generate_url"));
        AppConstant.insertIntoSharedPref(context, "IceTransportsType", response.optString("IceTransportsType"));
        AppConstant.insertIntoSharedPref(context, "ptime", response.optString("ptime"));
        AppConstant.insertIntoSharedPref(context, "maxbitrate", response.optString("maxbitrate"));
        AppConstant.insertIntoSharedPref(context, "whitelist", response.optString("whitelist"));
        AppConstant.insertIntoSharedPref(context, "domain_new", response.optString("domain_new"));
        AppConstant.insertIntoSharedPref(context, "codec", response.optString("codec"));
        AppConstant.insertIntoSharedPref(context, "transport", response.optString("transport"));
        AppConstant.insertIntoSharedPref(context, "sip_proxy", response.optString("sip_proxy"));
        // Reset to false on every parse, whatever the response holds.
        AppConstant.insertIntoSharedPref(context, "isvaliduser_app_data", false);
        AppConstant.insertIntoSharedPref(context, "random_ping_enable", response.optBoolean("random_ping_enable"));
        AppConstant.insertIntoSharedPref(context, "random_ping_time", response.optString("random_ping_time"));
        AppConstant.insertIntoSharedPref(context, "random_ping_size", response.optString("random_ping_size"));
        AppConstant.insertIntoSharedPref(context, "random_ping_delay", response.optString("random_ping_delay"));
        AppConstant.insertIntoSharedPref(context, "tunnel_ip", response.optString("tunnel_ip"));
        AppConstant.insertIntoSharedPref(context, "raw_rtp_resend", response.optString("raw_rtp_resend"));
        // The stored key names differ from the response fields here, e.g. "random_Register_enable"
        // is saved as "registrationEnable", and optBoolean gives false when a field is missing.
        AppConstant.insertIntoSharedPref(context, "registrationEnable", response.optBoolean("random_Register_enable"));
        AppConstant.insertIntoSharedPref(context, "publishEnable", response.optBoolean("random_Publish_enable"));
        AppConstant.insertIntoSharedPref(context, "random_responseOK_enable", response.optBoolean("random_responseOK_enable"));
        AppConstant.insertIntoSharedPref(context, "random_invite_enable", response.optBoolean("random_invite_enable"));


        return simSetting;
    }

    /**
     * Status comes from optString, so a missing "status" gives "" and this returns false; only
     * "Success" in any letter case counts.
     */
    public boolean isScuess() {

        return getStatus().equalsIgnoreCase("Success");
    }

    /**
     * Like the override checks below, this needs parse to have set the field; the override checks
     * need "IsSpecial" to be "true", or their fields are null.
     */
    public boolean isDeviceSpacial() {
        return getIsSpacial().equalsIgnoreCase("true");
    }

    public boolean isOvverideSampleRate() {
        return !getSampleRate().equalsIgnoreCase("");
    }

    public boolean isOvverideFrameRate() {
        return !getFrameRate().equalsIgnoreCase("");
    }

    public boolean isAudioSourceOvveride() {
        return !getAudioSource().equalsIgnoreCase("");
    }

    public boolean isBufferSizeOverride() {
        return !getBufferSize().equalsIgnoreCase("");
    }

    public boolean isEchoCanclerOverride() {
        return !getEchoCancllerHere().equalsIgnoreCase("");
    }

    /**
     * Builds one log entry from the throwable's text, the last picked provisioning URL, and an
     * error code that AppConstant.getErrorCode derives with "PR" and "02", then saves it through
     * ShukranLogger.
     */
    public static void createErrorLogs(BaseActivity context, Throwable t) {

        ShukranLogger logger = new ShukranLogger();
        logger.setThrowable(t.toString());
        logger.setUrl(currentProvisonRequest);
        logger.setErrorCode(AppConstant.getErrorCode(context, t, "PR", "02"));
        ShukranLogger.saveLogs(logger);

    }
}
