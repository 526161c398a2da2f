/*
 * Carries a string code next to the message so listeners can classify a failure with the boolean
 * checks instead of comparing codes themselves. Codes come from the server's response_code, from
 * LimeServer's no-connection path, or are set to NA when an arbitrary Volley error is wrapped.
 */
package com.selrivex.mobillo.network;

import com.android.volley.VolleyError;

public class LimeException extends VolleyError {

    public static final String USER_BANNED = "110";
    /**
     * Package-visible so the queueing code can tell a no-connection failure apart; LimeServer
     * passes it when there is no connection.
     */
    static final String NO_NETWORK = "-1";
    private static final String CUSTOM_ERROR = "104";
    private static final String NOT_VERIFIED = "106";
    private static final String INVALID_CRED = "105";
    private static final String NA = "100";
    private static final String INVALID_TOKEN = "403";
    private static final String INVALID_METHOD = "404";
    private static final String USER_EXISTS = "107";
    private static final String PARAMS_MISSING = "101";

    private String code;

    public LimeException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The cause constructor sets the message to the cause's toString, so wrapping a ParseError
     * yields a message containing "ParseError", which isParseIssue searches for.
     */
    public LimeException(VolleyError e) {
        super(e);
        code = NA;
    }

    public boolean isNetworkIssue() {
        return getCode().equals(NO_NETWORK);
    }

    public boolean isParseIssue() {
        return getMessage().contains("ParseError");
    }

    public boolean isInValidCred() {
        return getCode().equals(INVALID_CRED);
    }

    public boolean isNotVerified() {
        return getCode().equals(NOT_VERIFIED);
    }

    public boolean isUserExists() {
        return getCode().equals(USER_EXISTS);
    }

    /**
     * Any one of three codes, 403, 404 or 101, counts as needing an update.
     */
    public boolean isUpdateRequired() {
        return getCode().equals(INVALID_TOKEN) || getCode().equals(INVALID_METHOD) || getCode().equals(PARAMS_MISSING);
    }

    public boolean isCustom() {
        return getCode().equals(CUSTOM_ERROR);
    }

    public String toString() {
        return getMessage();
    }

}
