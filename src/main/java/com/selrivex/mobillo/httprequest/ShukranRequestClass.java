/*
 * Returns the endpoint URLs that SignUpRequest.parse saved in shared preferences, with one getter
 * for each stored key. init must run first, because every getter reads preferences through the
 * static context it sets. Each getter takes a flag: true returns the stored string unchanged, and
 * false returns it with "https" replaced by "http".
 */
package com.selrivex.mobillo.httprequest;

import android.content.Context;

public class ShukranRequestClass {

    /**
     * Set only by init and shared by every getter; it stays null until init has been called.
     */
    private static Context context;

    /**
     * Call this once before any getter, e.g. with the application context.
     */
    public static void init(Context context) {
        ShukranRequestClass.context = context;
    }

    public static String getEnterNumberRequest(boolean https) {
        return https ? AppConstant.getSharedPrefData(context, "number_send_otp") : AppConstant.getSharedPrefData(context, "number_send_otp").replace("https", "http");
    }

    public static String getPromoCodeRequestUrl(boolean https) {
        return https ? AppConstant.getSharedPrefData(context, "promo_code") : AppConstant.getSharedPrefData(context, "promo_code").replace("https", "http");
    }

    public static String getOtpRequestUrl(boolean https) {
        return https ? AppConstant.getSharedPrefData(context, "otp_verification") : AppConstant.getSharedPrefData(context, "otp_verification").replace("https", "http");
    }

    public static String getChangeNumberOtp(boolean https) {
        return https ? AppConstant.getSharedPrefData(context, "change_number_otp") : AppConstant.getSharedPrefData(context, "change_number_otp").replace("https", "http");
    }

    public static String getRechangeCoupon(boolean https) {
        return https ? AppConstant.getSharedPrefData(context, "recharge_no") : AppConstant.getSharedPrefData(context, "recharge_no").replace("https", "http");
    }

    public static String getCheckRates(boolean https) {
        return https ? AppConstant.getSharedPrefData(context, "check_rates") : AppConstant.getSharedPrefData(context, "check_rates").replace("https", "http");
    }

    public static String getTransferCreadit(boolean https) {
        return https ? AppConstant.getSharedPrefData(context, "fund_transfer") : AppConstant.getSharedPrefData(context, "fund_transfer").replace("https", "http");
    }

    public static String getPaymentHistory(boolean https) {
        return https ? AppConstant.getSharedPrefData(context, "payment_history") : AppConstant.getSharedPrefData(context, "payment_history").replace("https", "http");
    }

    public static String getChangeNumber(boolean https) {
        return https ? AppConstant.getSharedPrefData(context, "change_number") : AppConstant.getSharedPrefData(context, "change_number").replace("https", "http");
    }

    /**
     * Reads the "credit_time" key, which parse fills from the response field of the same name.
     */
    public static String getIvrRequest(boolean https) {
        return https ? AppConstant.getSharedPrefData(context, "credit_time") : AppConstant.getSharedPrefData(context, "credit_time").replace("https", "http");
    }

    /**
     * The "emergency_url" value is stored by parse alongside a separate "emergency_no" key.
     */
    public static String getEmergencyUrl(boolean https) {
        return https ? AppConstant.getSharedPrefData(context, "emergency_url") : AppConstant.getSharedPrefData(context, "emergency_url").replace("https", "http");
    }
}
