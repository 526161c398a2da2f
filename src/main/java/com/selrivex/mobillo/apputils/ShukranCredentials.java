/*
 * Holds call-server settings, account text fields and audio tuning values, and converts them to
 * and from one row of the table that CREATE_TABLE defines. getContentValues writes each stored
 * field under its column name, and parseFromCursor reads the same names back from the cursor's
 * current row, so the column strings in all three places must stay in step. The server list is a
 * list in memory but is stored as one JSON text, written by getJanusServersListToString and split
 * back into entries by getJanusServersListFromString. The audio tuning fields are never stored;
 * they come only from their setters and are read through the override checks, which treat null or
 * empty as not set.
 */
package com.selrivex.mobillo.apputils;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShukranCredentials {


    public static String TABLE_NAME = "shukranredentials";
    /**
     * The last column, oldPromoCode, carries no trailing comma, so a column appended here must add
     * one. Any new column also needs a matching key in getContentValues and a matching read in
     * parseFromCursor.
     */
    public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + "phoneNumber TEXT," + "domain TEXT," + "wsServers TEXT," + "stunServers TEXT,"
            + "turnUrl TEXT," + "turnUsername TEXT," + "turnPassword TEXT," + "oldReferencedBy TEXT," + "shareMessage TEXT," + "domainUrl TEXT,"
            + "rechargeIvr TEXT,"
            + "country TEXT,"
            + "referalMessage TEXT,"
            + "notification TEXT,"
            +"janusserverslist TEXT,"
            + "oldPromoCode TEXT "

            + ")";
    private String phoneNumber;

    /**
     * Null until set. getJanusServersListToString serialises whatever list is here, and
     * parseFromCursor always replaces it with a newly parsed list.
     */
    ArrayList<String> janusServersList;
    private String domain;
    private String wsServers;
    private String stunServers;
    private String turnUrl;
    private String turnUsername;
    private String turnPassword;
    private String oldPromoCode;
    private String oldReferencedBy;
    private String shareMessage;
    private String domainUrl;
    private String rechargeIvr;
    /**
     * Not read from the cursor, so an instance built by parseFromCursor has a null country.
     */
    private CountryCode country;
    private String referalMessage;
    private String notification;
    /**
     * The six audio fields below have no table column: getContentValues does not write them and
     * parseFromCursor does not restore them.
     */
    private String specialDevice;
    private String audioSource;
    private String sampleRate;
    private String frameRate;
    private String buffer;
    private String echoCanceller;
    private boolean hasNotification;

    public ArrayList<String> getJanusServersList() {
        return janusServersList;
    }

    public void setJanusServersList(ArrayList<String> janusServersList) {
        this.janusServersList = janusServersList;
    }

    public String getSpecialDevice() {
        return specialDevice;
    }

    public void setSpecialDevice(String specialDevice) {
        this.specialDevice = specialDevice;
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

    public String getBuffer() {
        return buffer;
    }

    public void setBuffer(String buffer) {
        this.buffer = buffer;
    }

    public String getEchoCanceller() {
        return echoCanceller;
    }

    public void setEchoCanceller(String echoCanceller) {
        this.echoCanceller = echoCanceller;
    }


    /**
     * Builds one entry per stored column from the getters, so the getters' defaults are what get
     * stored: an unset notification is written as "5", and an unset promo code or referrer as
     * empty text. Other unset fields are stored as null.
     */
    public static ContentValues getContentValues(ShukranCredentials credentials) {
        ContentValues values = new ContentValues();
        values.put("phoneNumber", credentials.getPhoneNumber());
        values.put("domain", credentials.getDomain());
        values.put("wsServers", credentials.getWsServers());
        values.put("stunServers", credentials.getStunServers());
        values.put("turnUrl", credentials.getTurnUrl());
        values.put("turnUsername", credentials.getTurnUsername());
        values.put("turnPassword", credentials.getTurnPassword());
        values.put("oldPromoCode", credentials.getOldPromoCode());
        values.put("oldReferencedBy", credentials.getOldReferencedBy());
        values.put("shareMessage", credentials.getShareMessage());
        values.put("domainUrl", credentials.getDomainUrl());
        values.put("notification", credentials.getNotification());
        values.put("rechargeIvr", credentials.getRechargeIvr());
        values.put("janusserverslist", credentials.getJanusServersListToString());
        // The country column gets this fixed literal rather than the country field, and
        // parseFromCursor does not read this column back.
        values.put("country","assd");
        values.put("referalMessage",credentials.getReferalMessage());
        return values;
    }

    /**
     * Puts the list under the key "uniqueArrays" and returns the object's text. If the put throws,
     * it returns the initial empty string, which getJanusServersListFromString cannot parse and so
     * reads back as an empty list.
     */
    private String getJanusServersListToString() {
        JSONObject jsonObject = new JSONObject();
        String s = "";
        try {
            jsonObject.put("uniqueArrays", janusServersList);
            s = jsonObject.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * Reads only the row the cursor already points at and does not move it, so the caller must
     * position the cursor first; a null cursor gives null instead of an object.
     */
    public static ShukranCredentials parseFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ShukranCredentials shukranCredentials = new ShukranCredentials();
        shukranCredentials.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
        shukranCredentials.setDomain(cursor.getString(cursor.getColumnIndex("domain")));
        shukranCredentials.setWsServers(cursor.getString(cursor.getColumnIndex("wsServers")));
        shukranCredentials.setStunServers(cursor.getString(cursor.getColumnIndex("stunServers")));
        shukranCredentials.setTurnUrl(cursor.getString(cursor.getColumnIndex("turnUrl")));
        shukranCredentials.setTurnUsername(cursor.getString(cursor.getColumnIndex("turnUsername")));
        shukranCredentials.setTurnPassword(cursor.getString(cursor.getColumnIndex("turnPassword")));
        shukranCredentials.setOldPromoCode(cursor.getString(cursor.getColumnIndex("oldPromoCode")));
        shukranCredentials.setOldReferencedBy(cursor.getString(cursor.getColumnIndex("oldReferencedBy")));
        shukranCredentials.setShareMessage(cursor.getString(cursor.getColumnIndex("shareMessage")));
        shukranCredentials.setDomainUrl(cursor.getString(cursor.getColumnIndex("domainUrl")));
        shukranCredentials.setNotification(cursor.getString(cursor.getColumnIndex("notification")));
        shukranCredentials.setRechargeIvr(cursor.getString(cursor.getColumnIndex("rechargeIvr")));
        // The stored JSON text is turned back into a list here; each row gets a list of its own.
        shukranCredentials.setJanusServersList(getJanusServersListFromString(cursor.getString(cursor.getColumnIndex("janusserverslist"))));
        shukranCredentials.setReferalMessage(cursor.getString(cursor.getColumnIndex("referalMessage")));
        return shukranCredentials;
    }
    /**
     * Parses into a new list on each call, so a failed parse returns an empty list, not the
     * previous servers.
     */
    public static ArrayList<String> getJanusServersListFromString(String string) {
        ArrayList<String> listdata = new ArrayList<String>();
        try {
            JSONObject rootobj = new JSONObject(string);
            // optString gives empty text when the key is absent. That text splits into one empty
            // piece, which the blank check below drops, leaving an empty list.
            String uniqueArrays = rootobj.optString("uniqueArrays");

            // The stored value is the JSON text of a list; strip the brackets and split on commas
            List<String> myList = Arrays.asList(uniqueArrays.split(","));
            for (String s : myList) {

                // Example: a stored value of "[a, b]" splits into "[a" and " b]"; removing the
                // brackets and trimming yields "a" and "b".
                String server = s.replace("[", "").replace("]", "").replace("]]", "").replace("[[", "");
                // Blank pieces are skipped, so "[]" yields an empty list rather than a list
                // holding one empty entry.
                if (!server.trim().equalsIgnoreCase("")) {
                    listdata.add(server.trim());
                }
            }


        }
        catch (JSONException e) {

            e.printStackTrace();
        }
        return listdata;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    public String getReferalMessage() {
        return referalMessage;
    }

    public void setReferalMessage(String referalMessage) {
        this.referalMessage = referalMessage;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    /**
     * Parses the notification text as a float and is true only for values above zero. An unset
     * value falls back to "5" and gives true, "0" gives false, and non-numeric text makes
     * Float.parseFloat throw NumberFormatException.
     */
    public boolean hasNotification() {
        return (Float.parseFloat(getNotification())) > 0;
    }

    public String getNotification() {
        // Null is replaced by "5", so hasNotification never parses null.
        return notification == null ? "5" : notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getOldReferencedBy() {
        // Returns empty text for null, so getContentValues never writes null to this column.
        return oldReferencedBy == null ? "" : oldReferencedBy;
    }

    public void setOldReferencedBy(String oldReferencedBy) {
        this.oldReferencedBy = oldReferencedBy;
    }

    public String getOldPromoCode() {
        // Same empty-text default as getOldReferencedBy, with the same effect on the stored
        // column.
        return oldPromoCode == null ? "" : oldPromoCode;
    }

    public void setOldPromoCode(String oldPromoCode) {
        this.oldPromoCode = oldPromoCode;
    }

    public String getRechargeIvr() {
        return rechargeIvr;
    }

    public void setRechargeIvr(String rechargeIvr) {
        this.rechargeIvr = rechargeIvr;
    }

    public CountryCode getCountry() {
        return country;
    }

    public void setCountry(CountryCode country) {
        this.country = country;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getWsServers() {
        return wsServers;
    }

    public void setWsServers(String wsServers) {
        this.wsServers = wsServers;
    }

    public String getStunServers() {
        return stunServers;
    }

    public void setStunServers(String stunServers) {
        this.stunServers = stunServers;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }

    public String getTurnUsername() {
        return turnUsername;
    }

    public void setTurnUsername(String turnUsername) {
        this.turnUsername = turnUsername;
    }

    public String getTurnPassword() {
        return turnPassword;
    }

    public void setTurnPassword(String turnPassword) {
        this.turnPassword = turnPassword;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


    public boolean isDeviceSpacial() {
        // False when specialDevice was never set, since getSpecialDevice may return null.
        return "true".equalsIgnoreCase(getSpecialDevice());
    }

    /**
     * Any non-null, non-empty value counts as an override, including whitespace or "false". The
     * four instance checks below apply the same rule to their own fields.
     */
    public boolean isOvverideSampleRate() {
        return getSampleRate() != null && !getSampleRate().equalsIgnoreCase("");
    }

    public boolean isOvverideFrameRate() {
        return getFrameRate() != null && !getFrameRate().equalsIgnoreCase("");
    }

    public boolean isAudioSourceOvveride() {
        return getAudioSource() != null && !getAudioSource().equalsIgnoreCase("");
    }

    public boolean isBufferSizeOverride() {
        return getBuffer() != null && !getBuffer().equalsIgnoreCase("");
    }

    public boolean isEchoCanclerOverride() {
        return getEchoCanceller() != null && !getEchoCanceller().equalsIgnoreCase("");
    }

    /**
     * These static forms apply the same non-null, non-empty test to a value passed in, so a
     * setting can be checked without an instance.
     */
    public static boolean isOvverideSampleRate(String sampleRate) {
        return sampleRate != null && !sampleRate.equalsIgnoreCase("");
    }

    public static boolean isOvverideFrameRate(String frameRate) {
        return frameRate != null && !frameRate.equalsIgnoreCase("");
    }

    public static boolean isAudioSourceOvveride(String audiosource) {
        return audiosource != null && !audiosource.equalsIgnoreCase("");
    }

    public static boolean isBufferSizeOverride(String buffer) {
        return buffer != null && !buffer.equalsIgnoreCase("");
    }

    public static boolean isEchoCanclerOverride(String echocanseller) {
        return echocanseller != null && !echocanseller.equalsIgnoreCase("");
    }

    /**
     * Unlike isEchoCanclerOverride, which is true for any non-empty value, this is true only for
     * "true" in any letter case. For example, "false" counts as an override there but returns
     * false here.
     */
    public boolean getEchoCancller() {
        return getEchoCanceller() != null && getEchoCanceller().equalsIgnoreCase("true");
    }
}
