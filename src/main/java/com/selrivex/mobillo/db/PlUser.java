/*
 * Plain holder for one user's account fields: login name, password, phone number, one-time code,
 * referral code, rate sheet id, balance and balance link. Every accessor reads or writes its field
 * directly, except getBalance, which substitutes a display value when no balance is set. The class
 * holds no logic that ties the fields together, so callers decide which fields to fill and when.
 */
package com.selrivex.mobillo.db;

public class PlUser {

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    private String ratesheet_id;

    public String getRatesheet_id() {
        return ratesheet_id;
    }

    public void setRatesheet_id(String ratesheet_id) {
        this.ratesheet_id = ratesheet_id;
    }

    private String balance;
    /**
     * Returns "N/A" when balance is null or empty (case-insensitive compare against ""), so
     * callers can show the result without their own null check; setBalance stores the raw value
     * unchanged.
     */
    public String getBalance() {
        if (balance!=null && !balance.equalsIgnoreCase(""))
            return balance;
        else
            return "N/A";
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    private String balance_link;

    public String getBalance_link() {
        return balance_link;
    }

    public void setBalance_link(String balance_link) {
        this.balance_link = balance_link;
    }

        /**
         * Nested enum of named constants only; it carries no fields or methods here, and nothing
         * in this class reads or stores a value of it.
         */
        public enum State {
        DISABLED, OFFLINE, CREATE, ATTACH, CONNECTING, ONLINE, NO_INTERNET, REGISTRATION_FAILED, ERROR ,TRYING , CHECKING, NOTHING
    }

    private String otp;
    private String username;
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    private String password;
    private String phonenumber;
    private String referralCode;
    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
