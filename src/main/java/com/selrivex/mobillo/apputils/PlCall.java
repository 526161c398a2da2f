package com.selrivex.mobillo.apputils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Serializable call record holding ids, timestamps in epoch milliseconds as strings, and state.
 */
public class PlCall implements Serializable {


     private String callId;
     private String name;
     private String number;
     private String time;
     private String hangup_time;
     private CallState state;
     private String picked;
     private boolean sdpSend = false;

    public boolean isSdpSend() {
        return sdpSend;
    }

    /**
     * Private so sdpSend can only change together with the state through the two-argument
     * setState.
     */
    private void setSdpSend(boolean input) {
        sdpSend = input;
    }

    public CallState getState() {
        return state;
    }

    public void setState(CallState state) {
        this.state = state;
    }
    public void setState(CallState state,boolean sdpSend) {
        setState(state);
        setSdpSend(sdpSend);
    }

    public String getPicked() {
        return picked;
    }

    public void setPicked(String picked) {
        this.picked = picked;
    }
    /**
     * Picked is a string flag; only "true" in any letter case counts as picked, and null counts as
     * not picked.
     */
    private boolean callPicked(){
        return picked!=null&&picked.equalsIgnoreCase("true");
    }

    public String getHangup_time() {
        return hangup_time;
    }

    public void setHangup_time(String hangup_time) {
        this.hangup_time = hangup_time;
    }

    /**
     * Needed by getContactName; the no-argument constructor leaves it null until setContext is
     * called. Not serialized: a deserialized record has none until setContext is called.
     */
    private transient Context context;

    public enum CallState{

        IDEAL,
        TRYING,
        CALLING,
        PROCEEDING,
        ACCEPT,
        HANGUP,
        HANGINGUP;

        @Override
        public String toString() {
            return name();
        }


    }


    public PlCall(Context context) {
        this.context = context;
    }

    public PlCall() {
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    /**
     * Uses the HH pattern, a 24-hour clock, so 13:05 and 01:05 print apart; a null or non-numeric
     * time throws.
     */
    public String getReadableTime(){
        long timeMilliSec = Long.parseLong(time);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMilliSec);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(c.getTime());
    }

    /**
     * Example: time 1000 and hangup 3723000 give a difference of 3722000 ms, which prints "1 hr 2
     * min 2 sec". Hours wrap at 24 and days are dropped.
     */
    public String getCallDuration(){
        if(!callPicked()){
            return "0 sec";
        }
        // Both timestamps must parse as longs once the call is picked, or this throws.
        Date dateBefore = new Date(Long.parseLong(time));
        Date dateAfter =  new Date(Long.parseLong(getHangup_time()));
        long difference = dateAfter.getTime() - dateBefore.getTime();

        long seconds = difference / 1000 % 60;
        long minutes = difference / (60 * 1000) % 60;
        long hours = difference / (60 * 60 * 1000) % 24;

        if(hours == 0){
            if (minutes == 0){
                return seconds+" sec";
            }else{
                return minutes+" min "+seconds+" sec";
            }

        }else{
            return hours+" hr "+minutes+" min "+seconds+" sec";
        }

    }

    /**
     * Falls back to the raw number when no contact name is found.
     */
    public String getCallieName() throws Exception {
        String contactName = getContactName();
        if (contactName.equalsIgnoreCase("")) {
            return getNumber();
        } else {
            return contactName;
        }
    }

    public void setTime(String time) {
        this.time = time;

    }

    public String getContactName() {

        // Starts with the older Contacts URI and projection, which are replaced if PhoneLookup can
        // be loaded.
        Uri uri = Contacts.Phones.CONTENT_FILTER_URL;
        String[] projection = new String[]{"name"};

        try {

            // prefer the newer PhoneLookup API when it is available
            Class clasz = Class.forName("android.provider.ContactsContract$PhoneLookup");
            Field f = clasz.getField("CONTENT_FILTER_URI");
            // The field is static, so the argument passed to get is ignored.
            uri = (Uri) f.get(uri);
            projection = new String[]{ContactsContract.Data.DISPLAY_NAME};

        } catch (Exception e) {
            Log.e("PlCall", e.toString());
        }

        // The number is URL-encoded so characters such as + or # survive in the path.
        Uri contactUri = Uri.withAppendedPath(uri, Uri.encode(number));

        Cursor contact = context.getContentResolver().query(contactUri, projection, null, null, null);

        String name = "";

        // Only the first matching row is used; the cursor is always closed when it is not null.
        if (contact != null && contact.moveToFirst()) {
            name = contact.getString(0);
        }

        if(contact != null){
            contact.close();
        }

        return name;
    }
}
