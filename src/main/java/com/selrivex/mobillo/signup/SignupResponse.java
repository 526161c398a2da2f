/*
 * Models a JSON response whose keys Gson binds to fields through @SerializedName, and exposes it
 * as a BaseResponseModel. An instance is filled in one of three ways: by Gson through the
 * no-argument constructor, by the positional all-arguments constructor, or field by field through
 * setters and the chaining with* methods. Most values are kept exactly as the JSON strings
 * arrived. Many getters convert them on every call into ints, booleans or a Double, so parsing and
 * its failures happen at read time, not at load time. Some of those getters fall back to fixed
 * numbers on bad text, while others let a null or malformed string throw, so a caller must know
 * which kind it is using.
 */
package com.selrivex.mobillo.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.mobillo.baseclass.BaseResponseModel;
import com.selrivex.mobillo.httprequest.AppConstant;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class SignupResponse implements BaseResponseModel {
    /**
     * Read and written only through getCall_charges and setCall_charges. The all-arguments
     * constructor takes no value for it and toString does not print it, so an object built by that
     * constructor leaves it null.
     */
    @SerializedName("call_charges")
    @Expose
    private String call_charges;
    /**
     * Bound to the JSON boolean key dualmode_enabled, so a missing key leaves it false. Its getter
     * isDualModeEnable has the same name as the field. Like call_charges, it is set by neither the
     * big constructor nor toString's output.
     */
    @SerializedName("dualmode_enabled")
    @Expose
    private boolean isDualModeEnable;
    /**
     * The JSON key notification_msg lands in a field named messageCenter; only getMessageCenter
     * and setMessageCenter touch it, and it is absent from the constructor and toString.
     */
    @SerializedName("notification_msg")
    @Expose
    private String messageCenter;

    /**
     * Has a getter and setter but no with* method, is not a constructor parameter, and is not
     * printed by toString, unlike tunnelIp.
     */
    @SerializedName("tunnel_ip2")
    @Expose
    private String tunnelIp2;


    /**
     * Starts explicitly null, so an absent whitelist key yields null rather than an empty list.
     * getWhitelist hands back this same reference, so a caller that changes the list changes this
     * object's state.
     */
    @SerializedName("whitelist")
    @Expose
    private List<String> whitelist = null;
    /**
     * Same null-when-absent rule as whitelist; Gson fills it from a JSON array of strings.
     */
    @SerializedName("provision_array")
    @Expose
    private List<String> provisionArray = null;

    /**
     * A JSON array of strings. It is separate from the single-string sipProxy and is not derived
     * from it.
     */
    @SerializedName("array_proxies")
    @Expose
    private List<String> arrayProxies = null;

    /**
     * Kept alongside the single-string wsServers. The two are independent fields filled from
     * different keys, and nothing here keeps them consistent.
     */
    @SerializedName("wsServers_array")
    @Expose
    private List<String> wsServersArray = null;

    /**
     * A plain string, returned unchanged by getAppstatus.
     */
    @SerializedName("appstatus")
    @Expose
    private String appstatus;
    @SerializedName("wss_server")
    @Expose
    private String wssServer;
    /**
     * Kept as text. getRandomPingEnable turns it into 1 or 0, and getRandomPingEnableBol into true
     * or false, both by a case-insensitive comparison with "true". A null value makes both throw
     * NullPointerException.
     */
    @SerializedName("random_ping_enable")
    @Expose
    private String randomPingEnable;
    /**
     * Raw text handed to AppConstant.getMinMaxFromCsv by getMinPingTime and getMaxPingTime;
     * getRandomPingTime still returns it unparsed.
     */
    @SerializedName("random_ping_time")
    @Expose
    private String randomPingTime;


    /**
     * Kept as text. getEventPollingTime parses it with Integer.parseInt and no fallback, so empty,
     * null or non-numeric text reaches the caller as NumberFormatException.
     */
    @SerializedName("event_polling_time")
    @Expose
    private String eventPollingTime;


    /**
     * Raw text handed to AppConstant.getMinMaxFromCsv by getMinPingSize and getMaxPingSize, with
     * 100 and 200 as the other two arguments.
     */
    @SerializedName("random_ping_size")
    @Expose
    private String randomPingSize;
    /**
     * Read back as an int, 1 for a case-insensitive "true" and 0 for anything else.
     */
    @SerializedName("random_invite_enable")
    @Expose
    private String randomInviteEnable;
    /**
     * Same 1/0 conversion as randomInviteEnable; a null value throws NullPointerException in the
     * getter.
     */
    @SerializedName("random_register_enable")
    @Expose
    private String randomRegisterEnable;
    /**
     * Converted to 1/0 by getRandomCallEnable, which sits near the end of the class rather than
     * beside this setter.
     */
    @SerializedName("random_call_enable")
    @Expose
    private String randomCallEnable;

    /**
     * The only random_* flag whose getter returns the raw string instead of a converted value.
     */
    @SerializedName("random_responseOK_enable")
    @Expose
    private String randomResponseOKEnable;
    /**
     * The JSON key has a capital P. The getter treats every value except a case-insensitive
     * "false" as enabled, the reverse default of the flags above.
     */
    @SerializedName("random_Publish_enable")
    @Expose
    private String randomPublishEnable;


    /**
     * Returned unchanged by getTunnelIp; tunnelIp2 is a separate field with its own key.
     */
    @SerializedName("tunnel_ip")
    @Expose
    private String tunnelIp;
    @SerializedName("raw_rtp_resend")
    @Expose
    private String rawRtpResend;
    @SerializedName("port_generate_url")
    @Expose
    private String portGenerateUrl;
    /**
     * Returned as the raw string by getEcOption.
     */
    @SerializedName("ec_option")
    @Expose
    private String ecOption;
    /**
     * Read as a boolean through getNoiseRed, true only for a case-insensitive "true".
     */
    @SerializedName("noise_red")
    @Expose
    private String noiseRed;
    @SerializedName("rx_level")
    @Expose
    private String rxLevel;
    @SerializedName("ec_tail")
    @Expose
    private String ecTail;
    /**
     * Read through getNoVad, which turns any exception, including the one from a null value, into
     * false.
     */
    @SerializedName("no_vad")
    @Expose
    private String noVad;
    /**
     * Only the minimum computed by AppConstant.getMinMaxFromCsv is ever returned by getC2t; any
     * maximum it produces is discarded.
     */
    @SerializedName("c2t")
    @Expose
    private String c2t;
    /**
     * Handled exactly like c2t, with the same 120 and 140 arguments and the same fallback of 120.
     */
    @SerializedName("t2c")
    @Expose
    private String t2c;
    /**
     * A JSON number, so a missing key leaves 0. getTransportTypeString maps 1, 2 and 3 to names
     * and everything else to an empty string.
     */
    @SerializedName("transport_type")
    @Expose
    private int transportType;
    /**
     * The blank line between the annotations and the declaration does not matter; both annotations
     * still apply to noOfSockets.
     */
    @SerializedName("no_of_sockets")
    @Expose

    private String noOfSockets;

    /**
     * jbinit, jbmax, jbminpre and jbmaxpre are all strings whose getters return a fixed int on
     * empty or non-numeric text: 200, 410, 110 and 290 respectively.
     */
    @SerializedName("jbinit")
    @Expose
    private String jbinit;
    @SerializedName("jbmax")
    @Expose
    private String jbmax;
    @SerializedName("jbminpre")
    @Expose
    private String jbminpre;
    @SerializedName("jbmaxpre")
    @Expose
    private String jbmaxpre;
    @SerializedName("tx_level")
    @Expose
    private String txLevel;
    /**
     * Returned unchanged as a string; no splitting or parsing of it happens in this class.
     */
    @SerializedName("allowed_country")
    @Expose
    private String allowedCountry;
    /**
     * The JSON key starts with a capital R. The getter treats anything except "false" as true, so
     * an empty string enables it.
     */
    @SerializedName("Register_enable")
    @Expose
    private String registerEnable;
    /**
     * Returned as raw text, while the neighbouring randomCallDelay is parsed to a Double.
     */
    @SerializedName("random_ping_delay")
    @Expose
    private String randomPingDelay;
    /**
     * Parsed with Double.valueOf on each call to getRandomCallDelay, so "2.5" gives 2.5 and
     * non-numeric text throws NumberFormatException.
     */
    @SerializedName("random_call_delay")
    @Expose
    private String randomCallDelay;

    @SerializedName("emergency_url")
    @Expose
    private String emergencyUrl;


    /**
     * A plain string carried through unchanged; this class never inspects it.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Bound to the capitalised key IsSpecial. A missing key leaves false. The getter is spelled
     * isIsSpecial.
     */
    @SerializedName("IsSpecial")
    @Expose
    private boolean isSpecial;
    @SerializedName("domain")
    @Expose
    private String domain;
    /**
     * Independent of domain; each comes from its own key and the class never chooses between them.
     */
    @SerializedName("domain_new")
    @Expose
    private String domainNew;
    @SerializedName("sip_proxy")
    @Expose
    private String sipProxy;
    @SerializedName("codec")
    @Expose
    private String codec;
    @SerializedName("transport")
    @Expose
    private String transport;
    @SerializedName("Recharge_ivr")
    @Expose
    private String rechargeIvr;
    @SerializedName("emergency_no")
    @Expose
    private String emergencyNo;
    @SerializedName("Referal_msg")
    @Expose
    private String referalMsg;
    @SerializedName("Share_msg")
    @Expose
    private String shareMsg;

    /**
     * Single-string form; see wsServersArray for the list form filled from a different key.
     */
    @SerializedName("wsServers")
    @Expose
    private String wsServers;

    /**
     * A JSON number, so a missing key leaves 0. It is returned unconverted by getPtime.
     */
    @SerializedName("ptime")
    @Expose
    private int ptime;

    @SerializedName("IceTransportsType")
    @Expose
    private String iceTransportsType;
    @SerializedName("stunServers")
    @Expose
    private String stunServers;
    /**
     * A nested JSON object that Gson maps onto TurnServers; the reference is stored and returned
     * as is.
     */
    @SerializedName("turnServers")
    @Expose
    private TurnServers turnServers;
    @SerializedName("Api_domain")
    @Expose
    private String apiDomain;
    @SerializedName("change_number_otp")
    @Expose
    private String changeNumberOtp;
    @SerializedName("change_number")
    @Expose
    private String changeNumber;
    @SerializedName("check_rates")
    @Expose
    private String checkRates;
    @SerializedName("credit_time")
    @Expose
    private String creditTime;
    @SerializedName("number_send_otp")
    @Expose
    private String numberSendOtp;
    @SerializedName("otp_verification")
    @Expose
    private String otpVerification;
    @SerializedName("promo_code")
    @Expose
    private String promoCode;
    @SerializedName("recharge_no")
    @Expose
    private String rechargeNo;
    @SerializedName("fund_transfer")
    @Expose
    private String fundTransfer;

    @SerializedName("payment_history")
    @Expose
    private String paymentHistory;

    @SerializedName("log_url")
    @Expose
    private String logUrl;

    @SerializedName("balance_link")
    @Expose
    private String balanceLink;

    /**
     * Kept as a string and returned unchanged by getMaxbitrate, unlike ptime, which is an int.
     */
    @SerializedName("maxbitrate")
    @Expose
    private String maxbitrate;

    /**
     * A nested JSON object mapped onto DeviceInfo. Note that the key deviceInfo is camelCase while
     * most others use underscores.
     */
    @SerializedName("deviceInfo")
    @Expose
    private DeviceInfo deviceInfo;

    /**
     * Gson can build instances through this constructor. Field initializers still run, so the four
     * list fields start null, the ints at 0 and the booleans false.
     */
    public SignupResponse() {
    }

    /**
     * Arguments are positional and many share the type String, so swapping two of them still
     * compiles and silently puts values in the wrong fields. It sets neither call_charges,
     * isDualModeEnable, messageCenter nor tunnelIp2.
     */
    public SignupResponse(String appstatus,
                          List<String> whitelist,
                          List<String> provisionArray,
                          String wssServer,
                          String randomPingEnable,
                          String randomPingTime,
                          String eventPollingTime,
                          String randomPingSize,
                          String randomInviteEnable,
                          String randomRegisterEnable,
                          String randomCallEnable,
                          String randomResponseOKEnable,
                          String randomPublishEnable,
                          String tunnelIp,
                          String rawRtpResend,
                          String portGenerateUrl,
                          String ecOption,
                          String noiseRed,
                          String rxLevel,
                          String ecTail,
                          String noVad,
                          String c2t,
                          String t2c,
                          int transportType,
                          String noOfSockets,
                          String jbinit,
                          String jbmax,
                          String jbminpre,
                          String jbmaxpre,
                          String txLevel,
                          String allowedCountry,
                          String registerEnable,
                          String randomPingDelay,
                          String randomCallDelay,
                          String emergencyUrl,
                          String status,
                          boolean isSpecial,
                          String domain,
                          String domainNew,
                          String sipProxy,
                          List<String> arrayProxies,
                          String codec,
                          String transport,
                          String rechargeIvr,
                          String emergencyNo,
                          String referalMsg,
                          String shareMsg,
                          List<String> wsServersArray,
                          String wsServers,
                          int ptime,
                          String iceTransportsType,
                          String stunServers,
                          TurnServers turnServers,
                          String apiDomain,
                          String changeNumberOtp,
                          String changeNumber,
                          String checkRates,
                          String creditTime,
                          String numberSendOtp,
                          String otpVerification,
                          String promoCode,
                          String rechargeNo,
                          String fundTransfer,
                          String payment_history,
                          String log_url,
                          String balance_link,
                          String maxBitrate, DeviceInfo deviceInfo) {
        // Each argument is stored by reference; list and nested-object arguments are not copied,
        // so later changes by the caller show through this object.
        this.appstatus = appstatus;
        this.whitelist = whitelist;
        this.provisionArray = provisionArray;
        this.wssServer = wssServer;
        this.randomPingEnable = randomPingEnable;
        this.randomPingTime = randomPingTime;
        this.eventPollingTime = eventPollingTime;
        this.randomPingSize = randomPingSize;
        this.randomInviteEnable = randomInviteEnable;
        this.randomRegisterEnable = randomRegisterEnable;
        this.randomCallEnable = randomCallEnable;
        this.randomResponseOKEnable = randomResponseOKEnable;
        this.randomPublishEnable = randomPublishEnable;
        this.tunnelIp = tunnelIp;
        this.rawRtpResend = rawRtpResend;
        this.portGenerateUrl = portGenerateUrl;
        this.ecOption = ecOption;
        this.noiseRed = noiseRed;
        this.rxLevel = rxLevel;
        this.ecTail = ecTail;
        this.noVad = noVad;
        this.c2t = c2t;
        this.t2c = t2c;
        this.transportType = transportType;
        this.noOfSockets = noOfSockets;
        this.jbinit = jbinit;
        this.jbmax = jbmax;
        this.jbminpre = jbminpre;
        this.jbmaxpre = jbmaxpre;
        this.txLevel = txLevel;
        this.allowedCountry = allowedCountry;
        this.registerEnable = registerEnable;
        this.randomPingDelay = randomPingDelay;
        this.randomCallDelay = randomCallDelay;
        this.emergencyUrl = emergencyUrl;
        this.status = status;
        this.isSpecial = isSpecial;
        this.domain = domain;
        this.domainNew = domainNew;
        this.sipProxy = sipProxy;
        this.arrayProxies = arrayProxies;
        this.codec = codec;
        this.transport = transport;
        this.rechargeIvr = rechargeIvr;
        this.emergencyNo = emergencyNo;
        this.referalMsg = referalMsg;
        this.shareMsg = shareMsg;
        this.wsServersArray = wsServersArray;
        this.wsServers = wsServers;
        this.ptime = ptime;
        this.iceTransportsType = iceTransportsType;
        this.stunServers = stunServers;
        this.turnServers = turnServers;
        this.apiDomain = apiDomain;
        this.changeNumberOtp = changeNumberOtp;
        this.changeNumber = changeNumber;
        this.checkRates = checkRates;
        this.creditTime = creditTime;
        this.numberSendOtp = numberSendOtp;
        this.otpVerification = otpVerification;
        this.promoCode = promoCode;
        this.rechargeNo = rechargeNo;
        this.fundTransfer = fundTransfer;
        // The snake_case parameters payment_history, log_url and balance_link feed the camelCase
        // fields paymentHistory, logUrl and balanceLink.
        this.paymentHistory = payment_history;
        this.logUrl = log_url;
        this.balanceLink = balance_link;
        // The parameter is maxBitrate, but the field it fills is maxbitrate in lower case,
        // matching its getter and setter.
        this.maxbitrate = maxBitrate;
        this.deviceInfo = deviceInfo;
    }

    public String getCall_charges() {
        return call_charges;
    }

    public void setCall_charges(String call_charges) {
        this.call_charges = call_charges;
    }

    public String getAppstatus() {
        return appstatus;
    }

    public void setAppstatus(String appstatus) {
        this.appstatus = appstatus;
    }

    /**
     * Each with* method mutates this same instance and returns it, so calls can be chained, e.g.
     * new SignupResponse().withAppstatus(a).withStatus(s). No copy is made.
     */
    public SignupResponse withAppstatus(String appstatus) {
        this.appstatus = appstatus;
        return this;
    }

    /**
     * Returns the stored reference itself, which is null when the JSON had no whitelist key.
     */
    public List<String> getWhitelist() {
        return whitelist;
    }

    public void setWhitelist(List<String> whitelist) {
        this.whitelist = whitelist;
    }

    public SignupResponse withWhitelist(List<String> whitelist) {
        this.whitelist = whitelist;
        return this;
    }

    public List<String> getProvisionArray() {
        return provisionArray;
    }

    public void setProvisionArray(List<String> provisionArray) {
        this.provisionArray = provisionArray;
    }

    public SignupResponse withProvisionArray(List<String> provisionArray) {
        this.provisionArray = provisionArray;
        return this;
    }

    public String getWssServer() {
        return wssServer;
    }

    public void setWssServer(String wssServer) {
        this.wssServer = wssServer;
    }

    public SignupResponse withWssServer(String wssServer) {
        this.wssServer = wssServer;
        return this;
    }

    /**
     * Returns 1 for "true", "TRUE" or "True" and 0 for anything else, including "yes" or an empty
     * string. A null field throws NullPointerException.
     */
    public int getRandomPingEnable() {
        return randomPingEnable.equalsIgnoreCase("true") ? 1 : 0;
    }

    /**
     * The same comparison as getRandomPingEnable, returned as a boolean for callers that need one.
     */
    public boolean getRandomPingEnableBol() {
        return randomPingEnable.equalsIgnoreCase("true");
    }

    public void setRandomPingEnable(String randomPingEnable) {
        this.randomPingEnable = randomPingEnable;
    }

    public SignupResponse withRandomPingEnable(String randomPingEnable) {
        this.randomPingEnable = randomPingEnable;
        return this;
    }

    public String getRandomPingTime() {
        return randomPingTime;
    }

    public void setRandomPingTime(String randomPingTime) {
        this.randomPingTime = randomPingTime;
    }

    public SignupResponse withRandomPingTime(String randomPingTime) {
        this.randomPingTime = randomPingTime;
        return this;
    }

    /**
     * No fallback: "30" gives 30, while "", " 30" or a null field throw NumberFormatException,
     * since Integer.parseInt rejects null and surrounding spaces.
     */
    public int getEventPollingTime() {
        return Integer.parseInt(eventPollingTime);
    }

    public void setEventPollingTime(String eventPollingTime) {
        this.eventPollingTime = eventPollingTime;
    }

    public SignupResponse withEventPollingTime(String eventPollingTime) {
        this.eventPollingTime = eventPollingTime;
        return this;
    }

    public String getRandomPingSize() {
        return randomPingSize;
    }

    public void setRandomPingSize(String randomPingSize) {
        this.randomPingSize = randomPingSize;
    }

    public SignupResponse withRandomPingSize(String randomPingSize) {
        this.randomPingSize = randomPingSize;
        return this;
    }

    /**
     * "True" gives 1 and "false", "1" or "" give 0; only the word true in any case counts.
     */
    public int getRandomInviteEnable() {
        return randomInviteEnable.equalsIgnoreCase("true") ? 1 : 0;
    }

    public void setRandomInviteEnable(String randomInviteEnable) {
        this.randomInviteEnable = randomInviteEnable;
    }

    public SignupResponse withRandomInviteEnable(String randomInviteEnable) {
        this.randomInviteEnable = randomInviteEnable;
        return this;
    }

    /**
     * Same rule as getRandomInviteEnable; a null field throws NullPointerException instead of
     * returning 0.
     */
    public int getRandomRegisterEnable() {
        return randomRegisterEnable.equalsIgnoreCase("true") ? 1 : 0;
    }

    public void setRandomRegisterEnable(String randomRegisterEnable) {
        this.randomRegisterEnable = randomRegisterEnable;
    }

    public SignupResponse withRandomRegisterEnable(String randomRegisterEnable) {
        this.randomRegisterEnable = randomRegisterEnable;
        return this;
    }

    public void setRandomCallEnable(String randomCallEnable) {
        this.randomCallEnable = randomCallEnable;
    }

    public SignupResponse withRandomCallEnable(String randomCallEnable) {
        this.randomCallEnable = randomCallEnable;
        return this;
    }

    public String getRandomResponseOKEnable() {
        return randomResponseOKEnable;
    }

    public void setRandomResponseOKEnable(String randomResponseOKEnable) {
        this.randomResponseOKEnable = randomResponseOKEnable;
    }

    public SignupResponse withRandomResponseOKEnable(String randomResponseOKEnable) {
        this.randomResponseOKEnable = randomResponseOKEnable;
        return this;
    }

    /**
     * Default-on: only "false", in any case, returns false. "FALSE" gives false, while "no", "0"
     * or "" give true. A null field throws NullPointerException.
     */
    public boolean getRandomPublishEnable() {
        return !this.randomPublishEnable.equalsIgnoreCase("false");
    }

    public void setRandomPublishEnable(String randomPublishEnable) {
        this.randomPublishEnable = randomPublishEnable;
    }

    public SignupResponse withRandomPublishEnable(String randomPublishEnable) {
        this.randomPublishEnable = randomPublishEnable;
        return this;
    }


    public String getTunnelIp2() {
        return tunnelIp2;
    }

    public void setTunnelIp2(String tunnelIp2) {
        this.tunnelIp2 = tunnelIp2;
    }


    /**
     * Reads the boolean from dualmode_enabled directly; no string parsing is involved.
     */
    public boolean isDualModeEnable() {
        return isDualModeEnable;
    }

    public void setDualModeEnable(boolean dualModeEnable) {
        isDualModeEnable = dualModeEnable;
    }

    public String getTunnelIp() {
        return tunnelIp;
    }

    public void setTunnelIp(String tunnelIp) {
        this.tunnelIp = tunnelIp;
    }

    public SignupResponse withTunnelIp(String tunnelIp) {
        this.tunnelIp = tunnelIp;
        return this;
    }

    public String getRawRtpResend() {
        return rawRtpResend;
    }

    public void setRawRtpResend(String rawRtpResend) {
        this.rawRtpResend = rawRtpResend;
    }

    public SignupResponse withRawRtpResend(String rawRtpResend) {
        this.rawRtpResend = rawRtpResend;
        return this;
    }

    public String getMessageCenter() {
        return messageCenter;
    }

    public void setMessageCenter(String messageCenter) {
        this.messageCenter = messageCenter;
    }

    public void setPortGenerateUrl(String portGenerateUrl) {
        this.portGenerateUrl = portGenerateUrl;
    }

    public SignupResponse withPortGenerateUrl(String portGenerateUrl) {
        this.portGenerateUrl = portGenerateUrl;
        return this;
    }

    public String getEcOption() {
        return ecOption;

    }

    public void setEcOption(String ecOption) {
        this.ecOption = ecOption;
    }

    public SignupResponse withEcOption(String ecOption) {
        this.ecOption = ecOption;
        return this;
    }

    /**
     * True only for a case-insensitive "true"; a null field throws NullPointerException, since
     * nothing here catches it.
     */
    public boolean getNoiseRed() {

        return noiseRed.equalsIgnoreCase("true") ? true : false;
    }

    public void setNoiseRed(String noiseRed) {
        this.noiseRed = noiseRed;
    }

    public SignupResponse withNoiseRed(String noiseRed) {
        this.noiseRed = noiseRed;
        return this;
    }

    public String getRxLevel() {
        return rxLevel;
    }

    public void setRxLevel(String rxLevel) {
        this.rxLevel = rxLevel;
    }

    public SignupResponse withRxLevel(String rxLevel) {
        this.rxLevel = rxLevel;
        return this;
    }

    public String getEcTail() {
        return ecTail;
    }

    public void setEcTail(String ecTail) {
        this.ecTail = ecTail;
    }

    public SignupResponse withEcTail(String ecTail) {
        this.ecTail = ecTail;
        return this;
    }

    /**
     * The catch of any Exception means a null field, which makes equalsIgnoreCase throw, returns
     * false instead of failing.
     */
    public boolean getNoVad() {
        try {
            return noVad.equalsIgnoreCase("true");
        } catch (Exception e) {
            return false;
        }
    }

    public void setNoVad(String noVad) {
        this.noVad = noVad;
    }

    public SignupResponse withNoVad(String noVad) {
        this.noVad = noVad;
        return this;
    }

    /**
     * The raw text goes to AppConstant.getMinMaxFromCsv together with 120 and 140, and the minimum
     * of the result is returned. If that call or getMin throws anything, 120 is returned.
     */
    public int getC2t() {
        try {
            return AppConstant.getMinMaxFromCsv(c2t, 120, 140).getMin();
        } catch (Exception e) {
            return 120;
        }
    }

    public void setC2t(String c2t) {
        this.c2t = c2t;
    }

    public SignupResponse withC2t(String c2t) {
        this.c2t = c2t;
        return this;
    }

    /**
     * Mirrors getC2t on the t2c text: the minimum from AppConstant.getMinMaxFromCsv with 120 and
     * 140, or 120 when any exception is thrown.
     */
    public int getT2c() {
        try {
            return AppConstant.getMinMaxFromCsv(t2c, 120, 140).getMin();
        } catch (Exception e) {
            return 120;
        }
    }

    public void setT2c(String t2c) {
        this.t2c = t2c;
    }

    public SignupResponse withT2c(String t2c) {
        this.t2c = t2c;
        return this;
    }

    public int getTransportType() {
        return transportType;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public SignupResponse withTransportType(int transportType) {
        this.transportType = transportType;
        return this;
    }

    /**
     * "4" gives 4; "", "abc" or a null field give 2, because Integer.parseInt reports all three
     * with NumberFormatException.
     */
    public int getNoOfSockets() {
        try {
            return Integer.parseInt(noOfSockets);
        } catch (NumberFormatException x) {
            return 2;
        }
    }

    public void setNoOfSockets(String noOfSockets) {
        this.noOfSockets = noOfSockets;
    }

    public SignupResponse withNoOfSockets(String noOfSockets) {
        this.noOfSockets = noOfSockets;
        return this;
    }

    /**
     * The empty-string check returns 200 before parsing. "250" gives 250, while " 250" or "x" make
     * parseInt throw and also yield 200. A null field throws NullPointerException from
     * equalsIgnoreCase, which the NumberFormatException catch does not cover.
     */
    public int getJbinit() {
        try {
            // equalsIgnoreCase against "" is true only for an empty string, so a string of spaces
            // still goes on to parseInt and reaches the catch.
            if (jbinit.equalsIgnoreCase("")) {
                return 200;
            }
            return Integer.parseInt(jbinit);
        } catch (NumberFormatException x) {
            return 200;
        }
    }

    public void setJbinit(String jbinit) {
        this.jbinit = jbinit;
    }

    public SignupResponse withJbinit(String jbinit) {
        this.jbinit = jbinit;
        return this;
    }

    /**
     * Same shape as getJbinit with 410: "" or "abc" give 410, "500" gives 500, and a null field
     * throws NullPointerException.
     */
    public int getJbmax() {
        try {
            if (jbmax.equalsIgnoreCase("")) {
                return 410;
            }
            return Integer.parseInt(jbmax);
        } catch (NumberFormatException x) {
            return 410;
        }
    }

    public void setJbmax(String jbmax) {
        this.jbmax = jbmax;
    }

    public SignupResponse withJbmax(String jbmax) {
        this.jbmax = jbmax;
        return this;
    }

    /**
     * Same shape with 110: empty or non-numeric text gives 110, digits give their value, and a
     * null field throws.
     */
    public int getJbminpre() {
        try {
            if (jbminpre.equalsIgnoreCase("")) {
                return 110;
            }
            return Integer.parseInt(jbminpre);
        } catch (NumberFormatException x) {
            return 110;
        }
    }

    public void setJbminpre(String jbminpre) {
        this.jbminpre = jbminpre;
    }

    public SignupResponse withJbminpre(String jbminpre) {
        this.jbminpre = jbminpre;
        return this;
    }


    /**
     * Same shape with 290. Together with the other three jb getters, an empty server response
     * yields 200, 410, 110 and 290.
     */
    public int getJbmaxpre() {
        try {
            if (jbmaxpre.equalsIgnoreCase("")) {
                return 290;
            }

            return Integer.parseInt(jbmaxpre);
        } catch (NumberFormatException x) {
            return 290;
        }
    }

    public void setJbmaxpre(String jbmaxpre) {
        this.jbmaxpre = jbmaxpre;
    }

    public SignupResponse withJbmaxpre(String jbmaxpre) {
        this.jbmaxpre = jbmaxpre;
        return this;
    }

    public String getTxLevel() {
        return txLevel;
    }

    public void setTxLevel(String txLevel) {
        this.txLevel = txLevel;
    }

    public SignupResponse withTxLevel(String txLevel) {
        this.txLevel = txLevel;
        return this;
    }

    public String getAllowedCountry() {
        return allowedCountry;
    }

    public void setAllowedCountry(String allowedCountry) {
        this.allowedCountry = allowedCountry;
    }

    public SignupResponse withAllowedCountry(String allowedCountry) {
        this.allowedCountry = allowedCountry;
        return this;
    }

    /**
     * Default-on like getRandomPublishEnable: "", "yes" or "1" give true, and only "false" in any
     * case gives false. A null field throws NullPointerException.
     */
    public boolean getRegisterEnable() {
        return !registerEnable.equalsIgnoreCase("false");
    }

    public void setRegisterEnable(String registerEnable) {
        this.registerEnable = registerEnable;
    }

    public SignupResponse withRegisterEnable(String registerEnable) {
        this.registerEnable = registerEnable;
        return this;
    }

    public String getRandomPingDelay() {
        return randomPingDelay;
    }

    public void setRandomPingDelay(String randomPingDelay) {
        this.randomPingDelay = randomPingDelay;
    }

    public SignupResponse withRandomPingDelay(String randomPingDelay) {
        this.randomPingDelay = randomPingDelay;
        return this;
    }

    public void setRandomCallDelay(String randomCallDelay) {
        this.randomCallDelay = randomCallDelay;
    }

    public SignupResponse withRandomCallDelay(String randomCallDelay) {
        this.randomCallDelay = randomCallDelay;
        return this;
    }

    public String getEmergencyUrl() {
        return emergencyUrl;
    }

    public void setEmergencyUrl(String emergencyUrl) {
        this.emergencyUrl = emergencyUrl;
    }

    public SignupResponse withEmergencyUrl(String emergencyUrl) {
        this.emergencyUrl = emergencyUrl;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SignupResponse withStatus(String status) {
        this.status = status;
        return this;
    }

    /**
     * The double "Is" comes from the field being named isSpecial; serialization uses the key
     * IsSpecial regardless.
     */
    public boolean isIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(boolean isSpecial) {
        this.isSpecial = isSpecial;
    }

    public SignupResponse withIsSpecial(boolean isSpecial) {
        this.isSpecial = isSpecial;
        return this;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public SignupResponse withDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public String getDomainNew() {
        return domainNew;
    }

    public void setDomainNew(String domainNew) {
        this.domainNew = domainNew;
    }

    public SignupResponse withDomainNew(String domainNew) {
        this.domainNew = domainNew;
        return this;
    }

    public String getSipProxy() {
        return sipProxy;
    }

    public void setSipProxy(String sipProxy) {
        this.sipProxy = sipProxy;
    }

    public SignupResponse withSipProxy(String sipProxy) {
        this.sipProxy = sipProxy;
        return this;
    }

    /**
     * Returns the stored list itself, or null when the key was absent, so callers should check for
     * null before iterating.
     */
    public List<String> getArrayProxies() {
        return arrayProxies;
    }

    public void setArrayProxies(List<String> arrayProxies) {
        this.arrayProxies = arrayProxies;
    }

    public SignupResponse withArrayProxies(List<String> arrayProxies) {
        this.arrayProxies = arrayProxies;
        return this;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public SignupResponse withCodec(String codec) {
        this.codec = codec;
        return this;
    }

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public SignupResponse withTransport(String transport) {
        this.transport = transport;
        return this;
    }

    public String getRechargeIvr() {
        return rechargeIvr;
    }

    public void setRechargeIvr(String rechargeIvr) {
        this.rechargeIvr = rechargeIvr;
    }

    public SignupResponse withRechargeIvr(String rechargeIvr) {
        this.rechargeIvr = rechargeIvr;
        return this;
    }

    public String getEmergencyNo() {
        return emergencyNo;
    }

    public void setEmergencyNo(String emergencyNo) {
        this.emergencyNo = emergencyNo;
    }

    public SignupResponse withEmergencyNo(String emergencyNo) {
        this.emergencyNo = emergencyNo;
        return this;
    }

    public String getReferalMsg() {
        return referalMsg;
    }

    public void setReferalMsg(String referalMsg) {
        this.referalMsg = referalMsg;
    }

    public SignupResponse withReferalMsg(String referalMsg) {
        this.referalMsg = referalMsg;
        return this;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public SignupResponse withShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
        return this;
    }

    /**
     * Returns the stored list reference or null; it is unrelated to the value getWsServers
     * returns.
     */
    public List<String> getWsServersArray() {
        return wsServersArray;
    }

    public void setWsServersArray(List<String> wsServersArray) {
        this.wsServersArray = wsServersArray;
    }

    public SignupResponse withWsServersArray(List<String> wsServersArray) {
        this.wsServersArray = wsServersArray;
        return this;
    }

    public String getWsServers() {
        return wsServers;
    }

    public void setWsServers(String wsServers) {
        this.wsServers = wsServers;
    }

    public SignupResponse withWsServers(String wsServers) {
        this.wsServers = wsServers;
        return this;
    }

    public String getIceTransportsType() {
        return iceTransportsType;
    }

    public void setIceTransportsType(String iceTransportsType) {
        this.iceTransportsType = iceTransportsType;
    }

    public SignupResponse withIceTransportsType(String iceTransportsType) {
        this.iceTransportsType = iceTransportsType;
        return this;
    }

    public String getStunServers() {
        return stunServers;
    }

    public void setStunServers(String stunServers) {
        this.stunServers = stunServers;
    }

    public SignupResponse withStunServers(String stunServers) {
        this.stunServers = stunServers;
        return this;
    }

    public TurnServers getTurnServers() {
        return turnServers;
    }

    public void setTurnServers(TurnServers turnServers) {
        this.turnServers = turnServers;
    }

    public SignupResponse withTurnServers(TurnServers turnServers) {
        this.turnServers = turnServers;
        return this;
    }

    public String getApiDomain() {
        return apiDomain;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    public SignupResponse withApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
        return this;
    }

    public String getChangeNumberOtp() {
        return changeNumberOtp;
    }

    public void setChangeNumberOtp(String changeNumberOtp) {
        this.changeNumberOtp = changeNumberOtp;
    }

    public SignupResponse withChangeNumberOtp(String changeNumberOtp) {
        this.changeNumberOtp = changeNumberOtp;
        return this;
    }

    public String getChangeNumber() {
        return changeNumber;
    }

    public void setChangeNumber(String changeNumber) {
        this.changeNumber = changeNumber;
    }

    public SignupResponse withChangeNumber(String changeNumber) {
        this.changeNumber = changeNumber;
        return this;
    }

    public String getCheckRates() {
        return checkRates;
    }

    public void setCheckRates(String checkRates) {
        this.checkRates = checkRates;
    }

    public SignupResponse withCheckRates(String checkRates) {
        this.checkRates = checkRates;
        return this;
    }

    public String getCreditTime() {
        return creditTime;
    }

    public void setCreditTime(String creditTime) {
        this.creditTime = creditTime;
    }

    public SignupResponse withCreditTime(String creditTime) {
        this.creditTime = creditTime;
        return this;
    }

    public String getNumberSendOtp() {
        return numberSendOtp;
    }

    public void setNumberSendOtp(String numberSendOtp) {
        this.numberSendOtp = numberSendOtp;
    }

    public SignupResponse withNumberSendOtp(String numberSendOtp) {
        this.numberSendOtp = numberSendOtp;
        return this;
    }

    public String getOtpVerification() {
        return otpVerification;
    }

    public void setOtpVerification(String otpVerification) {
        this.otpVerification = otpVerification;
    }

    public SignupResponse withOtpVerification(String otpVerification) {
        this.otpVerification = otpVerification;
        return this;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public SignupResponse withPromoCode(String promoCode) {
        this.promoCode = promoCode;
        return this;
    }

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }

    public SignupResponse withRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
        return this;
    }

    public String getFundTransfer() {
        return fundTransfer;
    }

    public void setFundTransfer(String fundTransfer) {
        this.fundTransfer = fundTransfer;
    }

    public SignupResponse withFundTransfer(String fundTransfer) {
        this.fundTransfer = fundTransfer;
        return this;
    }

    public String getPaymentHistory() {
        return paymentHistory;
    }

    public void setPaymentHistory(String paymentHistory) {
        this.paymentHistory = paymentHistory;
    }

    public SignupResponse withPaymentHistory(String paymentHistory) {
        this.paymentHistory = paymentHistory;
        return this;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public SignupResponse withLogUrl(String logUrl) {
        this.logUrl = logUrl;
        return this;
    }

    public String getBalanceLink() {
        return balanceLink;
    }

    public void setBalanceLink(String balanceLink) {
        this.balanceLink = balanceLink;
    }

    public SignupResponse withBalanceLink(String balanceLink) {
        this.balanceLink = balanceLink;
        return this;
    }

    public String getMaxbitrate() {
        return maxbitrate;
    }

    public void setMaxbitrate(String maxbitrate) {
        this.maxbitrate = maxbitrate;
    }

    public SignupResponse withMaxbitrate(String maxbitrate) {
        this.maxbitrate = maxbitrate;
        return this;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public SignupResponse withDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    /**
     * "true" in any case gives 1 and anything else gives 0; this getter is placed away from
     * setRandomCallEnable but reads the same field.
     */
    public int getRandomCallEnable() {
        return randomCallEnable.equalsIgnoreCase("true") ? 1 : 0;
    }

    public String getPortGenerateUrl() {
        return portGenerateUrl;
    }

    /**
     * Parses on every call with Double.valueOf, so "1.5" gives 1.5 and "" throws
     * NumberFormatException. A null field throws rather than returning null.
     */
    public Double getRandomCallDelay() {
        return Double.valueOf(randomCallDelay);
    }

    /**
     * Returns the JSON number as stored, 0 when the key was missing.
     */
    public int getPtime() {
        return ptime;
    }

    public void setPtime(int ptime) {
        this.ptime = ptime;
    }

    public SignupResponse withPtime(int ptime) {
        this.ptime = ptime;
        return this;
    }

    /**
     * Passes the raw randomPingSize text and the numbers 100 and 200 to
     * AppConstant.getMinMaxFromCsv and returns the min. Nothing here catches exceptions, so any
     * failure in that call reaches the caller.
     */
    public int getMinPingSize() {
        return AppConstant.getMinMaxFromCsv(getRandomPingSize(), 100, 200).getMin();
    }

    /**
     * Repeats the same AppConstant.getMinMaxFromCsv call as getMinPingSize and returns its max, so
     * a caller asking for both parses the text twice.
     */
    public int getMaxPingSize() {
        return AppConstant.getMinMaxFromCsv(getRandomPingSize(), 100, 200).getMax();
    }

    /**
     * Same pattern as getMinPingSize, but on randomPingTime with 1 and 5 as the extra arguments,
     * returning the min.
     */
    public int getMinPingTime() {
        return AppConstant.getMinMaxFromCsv(getRandomPingTime(), 1, 5).getMin();
    }

    /**
     * Repeats the getMinPingTime call with 1 and 5 and returns the max; no exception handling,
     * unlike getC2t and getT2c.
     */
    public int getMaxPingTime() {
        return AppConstant.getMinMaxFromCsv(getRandomPingTime(), 1, 5).getMax();
    }

    /**
     * 1 gives "udp", 2 gives "tcp" and 3 gives "mixed". Any other number, including 0 when
     * transport_type was absent, leaves the empty string set on the next line.
     */
    public String getTransportTypeString() {
        // The empty string is the result for every transportType outside 1 to 3, because the
        // switch has no default branch.
        String ret = "";
        switch (getTransportType()) {
            case 1:
                ret = "udp";
                break;
            case 2:
                ret = "tcp";
                break;
            case 3:
                ret = "mixed";
                break;
        }
        return ret;
    }

    /**
     * Each separator string is appended as an unnamed value by ToStringBuilder, so the output
     * interleaves dashed lines with the field entries. call_charges, isDualModeEnable,
     * messageCenter and tunnelIp2 are not printed.
     */
    @Override
    public String toString() {
        // Prints raw field values rather than getter results, so for example jbinit shows ""
        // instead of 200, and calling it never throws because of an unparseable string.
        return new ToStringBuilder(this)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("ptime", ptime)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("maxbitrate", maxbitrate)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("deviceInfo", deviceInfo)
                .append("provisionArray", provisionArray)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("randomPingEnable", randomPingEnable)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("randomPingTime", randomPingTime)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("eventPollingTime", eventPollingTime)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("randomPingSize", randomPingSize)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("randomInviteEnable", randomInviteEnable)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("randomRegisterEnable", randomRegisterEnable)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("randomCallEnable", randomCallEnable)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("randomResponseOKEnable", randomResponseOKEnable)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("randomPublishEnable", randomPublishEnable)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("tunnelIp", tunnelIp)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("rawRtpResend", rawRtpResend)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("portGenerateUrl", portGenerateUrl)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("ecOption", ecOption)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("noiseRed", noiseRed)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("rxLevel", rxLevel)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("ecTail", ecTail)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("noVad", noVad)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("c2t", c2t)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("t2c", t2c)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("transportType", transportType)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("noOfSockets", noOfSockets)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("jbinit", jbinit)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("jbmax", jbmax)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("jbminpre", jbminpre)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("jbmaxpre", jbmaxpre)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("txLevel", txLevel)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("allowedCountry", allowedCountry)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("registerEnable", registerEnable)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("randomPingDelay", randomPingDelay)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("randomCallDelay", randomCallDelay)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("domain", domain)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("domainNew", domainNew)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("arrayProxies", arrayProxies)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("codec", codec)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("transport", transport)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("emergencyNo", emergencyNo)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("referalMsg", referalMsg)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("shareMsg", shareMsg)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("emergencyUrl", emergencyUrl)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("isSpecial", isSpecial)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("rechargeIvr", rechargeIvr)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("sipProxy", sipProxy)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("status", status)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("wsServersArray", wsServersArray)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("wsServers", wsServers)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("iceTransportsType", iceTransportsType)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("stunServers", stunServers)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("turnServers", turnServers)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("apiDomain", apiDomain)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("changeNumberOtp", changeNumberOtp)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("changeNumber", changeNumber)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("checkRates", checkRates)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("creditTime", creditTime)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("numberSendOtp", numberSendOtp)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("appstatus", appstatus)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("otpVerification", otpVerification)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("promoCode", promoCode)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("rechargeNo", rechargeNo)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("fundTransfer", fundTransfer)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("whitelist", whitelist)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("wssServer", wssServer)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("paymentHistory", paymentHistory)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("logUrl", logUrl)
                .append("\n ------------------------------ \n--------------------------- \n")
                .append("balanceLink", balanceLink)
                .append("\n ------------------------------ \n--------------------------- \n").toString();
    }
}
