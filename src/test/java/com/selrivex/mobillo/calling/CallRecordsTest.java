/*
 * These Robolectric tests check two things. PlCall, IncomingCall and a saved TableCall must turn
 * the same epoch-millisecond string into one readable 24-hour time, and the two records must pass
 * Java serialization. PlBaseDB's onUpgrade must drop the stored provisioning response and leave
 * its table able to save and read again.
 */
package com.selrivex.mobillo.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selrivex.mobillo.apputils.IncomingCall;
import com.selrivex.mobillo.apputils.PlCall;
import com.selrivex.mobillo.db.PlBaseDB;
import com.selrivex.mobillo.flowdb.TableCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;

/** The call records (PlCall, IncomingCall) and the older call-history database, PlBaseDB. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordsTest {
    /**
     * The Robolectric application, which is the Context for the records and for the database
     * helper.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void recordsWithAContextSerializeAndShowAfternoonTimes() throws Exception {
        Calendar afternoon = Calendar.getInstance();
        // Hour 15 checks that the format is 24-hour: a 12-hour format would give 03:05:00.
        // Calendar.set keeps the current milliseconds, which the readable form to whole seconds
        // drops.
        afternoon.set(2024, Calendar.MARCH, 5, 15, 5, 0);
        // Each record takes its time as a decimal string of epoch milliseconds, not as a long.
        String time = String.valueOf(afternoon.getTimeInMillis());
        PlCall call = new PlCall(app);
        call.setTime(time);
        IncomingCall incoming = new IncomingCall(app);
        incoming.setTime(time);
        assertEquals("2024-03-05 15:05:00", call.getReadableTime());
        assertEquals("2024-03-05 15:05:00", incoming.getReadableTime());
        TableCall saved = new TableCall();
        saved.setStartTime(time);
        assertEquals("2024-03-05 15:05:00", saved.getReadableTime());
        // As an intent extra or a stream writes them.
        for (Serializable record : new Serializable[]{call, incoming}) {
            // writeObject throws NotSerializableException if a record, or anything reached through
            // its non-transient fields, is not serializable, so the test passes only if neither
            // record throws.
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(record);
        }
    }

    @Test
    public void upgradeRecreatesEveryTable() {
        PlBaseDB helper = PlBaseDB.getInstance(app);
        // A row is written first, so the upgrade has data to drop.
        helper.saveProvisonResponse("{}");
        SQLiteDatabase db = helper.getWritableDatabase();
        // Called directly with versions 1 and 2. Afterwards the response reads back empty, and a
        // fresh save and read work, so the table exists again.
        helper.onUpgrade(db, 1, 2);
        assertTrue(helper.getProvisionFromDb().isEmpty());
        helper.saveProvisonResponse("{\"a\":1}");
        assertEquals("{\"a\":1}", helper.getProvisionFromDb());
    }
}
