/*
 * Collects string key constants for this package, covering server URLs, SIP proxy, domain and
 * transport, codec and jitter-buffer values, EC and noise options, and random call, ping and
 * publish switches. Each field is static but not final, so none is a compile-time constant: none
 * can be a switch case label, and any class in the package can reassign them.
 */
package com.selrivex.mobillo.appservice;

public class NotificationKeys {

    /**
     * Values are lower snake case copies of the field names except where noted below, so a
     * case-sensitive lookup depends on every letter.
     */
    static String PORT_GENERATE_URL = "port_generate_url";
    static String NUMBER_SEND_OTP = "number_send_otp";
    static String OTP_VERIFICATION = "otp_verification";
    static String PAYMENT_HISTORY = "payment_history";
    static String CHANGE_NUMBER = "change_number";
    static String IMAGE_URL = "image_url";
    static String SIP_PROXY = "sip_proxy";
    static String DOMAIN = "domain";
    static String DOMAIN_NEW = "domain_new";
    static String TRANSPORT = "transport";
    static String T2C = "t2c";
    static String EC_OPTION = "ec_option";
    static String EC_TAIL = "ec_tail";
    static String CHANGE_NUMBER_OTP = "change_number_otp";
    static String PROMO_CODE = "promo_code";
    static String BALANCE_LINK = "balance_link";
    static String CHECK_RATES = "check_rates";
    static String TRANSPORT_TYPE = "transport_type";
    static String FUND_TRANSFER = "fund_transfer";
    static String RECHARGE_NO = "recharge_no";
    static String ALLOWED_COUNTRY = "allowed_country";
    static String TUNNEL_IP = "tunnel_ip";
    static String C2T = "c2t";
    static String EVENT_POLLING_TIME = "event_polling_time";
    static String CREDIT_TIME = "credit_time";
    static String PROMPT_MESSAGE = "prompt_message";
    static String LOG_URL = "log_url";
    static String CODEC = "codec";

    static String PTIME = "ptime";

    static String RX_LEVEL = "rx_level";
    static String TX_LEVEL = "tx_level";

    static String JBMAXPRE = "jbmaxpre";
    static String JBMINPRE = "jbminpre";
    static String JBINIT = "jbinit";
    static String JBMAX = "jbmax";
    static String NO_VAD = "no_vad";

    static String NO_OF_SOCKETS = "no_of_sockets";
    static String RAW_RTP_RESEND = "raw_rtp_resend";
    static String NOISE_RED = "noise_red";
    /**
     * The value keeps a capital R, unlike its field name, so it reads random_Register_enable
     * rather than random_register_enable.
     */
    static String RANDOM_REGISTER_ENABLE = "random_Register_enable";

    static String RANDOM_CALL_ENABLE = "random_call_enable";
    static String RANDOM_CALL_DELAY = "random_call_delay";
    /**
     * This value also starts with a capital R.
     */
    static String REGISTER_ENABLE = "Register_enable";
    static String RANDOM_INVITE_ENABLE = "random_invite_enable";

    static String RANDOM_PING_ENABLE = "random_ping_enable";
    static String RANDOM_PING_DELAY = "random_ping_delay";
    static String RANDOM_PING_SIZE = "random_ping_size";
    static String RANDOM_PING_TIME = "random_ping_time";

    /**
     * This value has a capital P, and the next value keeps OK in capitals.
     */
    static String RANDOM_PUBLISH_ENABLE = "random_Publish_enable";
    static String RANDOM_RESPONSEOK_ENABLE = "random_responseOK_enable";
    static String EMERGENCY_URL = "emergency_url";

}
