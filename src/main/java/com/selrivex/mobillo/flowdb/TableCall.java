/*
 * DBFlow model for one call record, stored in LimeDatabase with a string id as primary key, the
 * dialled number, start and end times as epoch-millisecond strings, and a picked flag. Static
 * helpers read and delete rows through the column properties in TableCall_Table. Instance helpers
 * turn the stored times into display text and resolve the contact name off the UI thread. equals
 * also accepts a String, so search code can match records by number text.
 */
package com.selrivex.mobillo.flowdb;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Contacts;
import android.util.Log;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.dbflow.LimeDatabase;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@Table(database = LimeDatabase.class)
public class TableCall extends BaseModel {
    /**
     * Lookups and deleteCall identify a row only by this id.
     */
    @PrimaryKey
    @Column
    private String id;
    @Column
    private String number;
    @Column
    private String startTime;
    @Column
    private String endTime;
    @Column
    private boolean isPicked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isPicked() {
        return isPicked;
    }

    public void setPicked(boolean picked) {
        isPicked = picked;
    }

    public static List<TableCall> getCallListByNumber(String number) {
        // Exact match on the stored number string, not a substring match as in equals.
        return SQLite.select().from(TableCall.class).where(TableCall_Table.number.eq(number)).queryList();
    }

    public static List<TableCall> getCallList() {
        List<TableCall> calls = SQLite.select().from(TableCall.class).queryList();
        // The query has no ORDER BY; the list is simply reversed from the order the rows come back
        // in.
        Collections.reverse(calls);
        return calls;
    }

    public static void deleteCall(TableCall tableCall) {
        // Only the argument's id is used; its other fields are ignored.
        SQLite.delete(TableCall.class).where(TableCall_Table.id.eq(tableCall.getId())).query();
    }

    public String getReadableTime() {
        try {
            Calendar calendar = Calendar.getInstance();
            // The start time is epoch milliseconds; "0", for example, formats as 1970-01-01
            // 00:00:00 shifted into the device's default time zone. A null or non-numeric value
            // throws NumberFormatException, which returns "".
            calendar.setTimeInMillis(Long.parseLong(getStartTime()));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return dateFormat.format(calendar.getTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getCallDuration() {
        Date start = new Date(Long.parseLong(getStartTime()));
        Date end = new Date(Long.parseLong(getEndTime()));

        // For example, start 0 and end 3725000 give 3725 s, which shows as "1 : 2 : 5"; 125000 ms
        // shows as "2: 5 sec", and 45000 ms as "45 sec". Hours wrap at 24, and unlike
        // getReadableTime a non-numeric time is not caught here.
        long duration = end.getTime() - start.getTime();
        long diffInSeconds = duration / 1000 % 60;
        long diffInMin = duration / (60 * 1000) % 60;
        long diffInHours = duration / (60 * 60 * 1000) % 24;
        if (diffInHours == 0) {
            if (diffInMin == 0)
                return diffInSeconds + " sec";
            else
                return diffInMin + ": " + diffInSeconds + " sec";
        } else
            return diffInHours + " : " + diffInMin + " : " + diffInSeconds;

    }

    /**
     * Only delegates to getContactName; it does not throw anything itself despite the declared
     * exception.
     */
    public void getCallieName(BaseActivity baseActivity, TextView textView) throws Exception {
        getContactName(baseActivity, textView);
    }


    public void getContactName(final BaseActivity baseActivity, final TextView textView) {
        // The contact lookup runs in doInBackground, off the UI thread; onPostExecute then sets
        // the text back on the UI thread.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return AppConstant.getContactName(number, baseActivity);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // When no contact name is found, the raw number is shown instead.
                if (s.equalsIgnoreCase(""))
                    s = getNumber();
                textView.setText(s);
            }
        }.execute();

    }

    /**
     * The call history's search (AppBaseAdapter.filter) keeps the calls that equal the lowercased
     * typed text: here, a number containing it.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            return number != null && number.toLowerCase().contains((String) o);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
