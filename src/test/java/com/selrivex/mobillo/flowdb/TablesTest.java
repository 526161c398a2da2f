/*
 * Exercises the DBFlow tables directly, with no screens: call history order, duration text and
 * deletion, the provisioning document and its notification updates, picks among stored
 * provisioning URLs, merging of user details across several saves, and the single OTP row. Several
 * tests begin by asserting that a table is empty, so they depend on each test starting with a
 * fresh database.
 */
package com.selrivex.mobillo.flowdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The DBFlow tables on the database that ShukranApplication opens at start. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    /**
     * Saves a picked call lasting exactly 65000 ms (65 s); the start and end times are stored as
     * millisecond strings.
     */
    private static TableCall call(String id, String number, long start) {
        TableCall call = new TableCall();
        call.setId(id);
        call.setNumber(number);
        call.setStartTime(String.valueOf(start));
        call.setEndTime(String.valueOf(start + 65000));
        call.setPicked(true);
        call.save();
        return call;
    }

    @Test
    public void savedCallsAreListedNewestFirstAndDeletedByKey() {
        // Inserted with rising start times, so newest-first order is the reverse of insertion
        // order.
        call("b7e1", "15550001", 1000);
        call("03fa", "15550002", 2000);
        TableCall last = call("5c20", "15550001", 3000);
        List<TableCall> history = TableCall.getCallList();
        assertEquals(Arrays.asList("5c20", "03fa", "b7e1"), Arrays.asList(history.get(0).getId(),
                history.get(1).getId(), history.get(2).getId()));
        // 65 s renders as "1: 5 sec": the whole minute, then the remaining 5 seconds.
        assertEquals("1: 5 sec", history.get(0).getCallDuration());
        // Returns the two 15550001 calls oldest first, so after reversing, index 0 is the call
        // that starts at 3000.
        List<TableCall> byNumber = TableCall.getCallListByNumber("15550001");
        Collections.reverse(byNumber);
        assertEquals("5c20", byNumber.get(0).getId());
        // Deletes by the saved object's key, which leaves the other two rows in place.
        TableCall.deleteCall(last);
        assertEquals(2, TableCall.getCallList().size());
    }

    @Test
    public void provisioningDocumentIsReadBackAsSignupResponse() {
        // With no row yet, getApplicationData returns null.
        assertNull(TableProvion.getApplicationData());
        // A notification update with no stored document creates no row, so the JSON read below is
        // still null.
        TableProvion.updateMyDataOnNotificationArrive("ptime", "20");
        assertNull(TableProvion.getApplicationDataJson());
        TableProvion tableProvion = new TableProvion();
        // getApplicationData parses this sign-up JSON into the response type, and provision_array
        // is read back through getProvisionArray.
        tableProvion.setData("{\"domain\":\"sip.local\",\"provision_array\":[\"http://127.0.0.1:1/p\"]}");
        tableProvion.save();
        assertEquals("sip.local", TableProvion.getApplicationData().getDomain());
        assertEquals("http://127.0.0.1:1/p", TableProvion.getApplicationData().getProvisionArray().get(0));
    }

    @Test
    public void notificationUpdateReplacesTheSingleRow() {
        TableProvion tableProvion = new TableProvion();
        tableProvion.setData("{\"domain\":\"sip.local\"}");
        tableProvion.save();
        // The update rewrites one key of the stored JSON in the same row, so the row count stays
        // at one.
        TableProvion.updateMyDataOnNotificationArrive("domain", "sip.other");
        assertEquals("sip.other", TableProvion.getApplicationData().getDomain());
        assertEquals(1, SQLite.select().from(TableProvion.class).queryList().size());
    }

    @Test
    public void urlsStoredAsSignUpStoresThemAreEachPicked() {
        // With nothing stored, the picker falls back to a fixed default URL.
        assertEquals("https://provision-server.example/", TableProvisionsList.getProvisionUrlToHit());
        List<String> urls = Arrays.asList("http://127.0.0.1:1/a", "http://127.0.0.1:1/b", "http://127.0.0.1:1/c");
        // The form SignupFragment.onResponse stores.
        new TableProvisionsList().setProvisionUrls(new GsonBuilder().create()
                .toJson(Collections.singletonMap("provision_array", urls))).save();
        // 300 draws make it very unlikely that a uniform random pick misses one of the three URLs;
        // the set comparison also fails if the default or any other URL is returned.
        Set<String> picked = new HashSet<>();
        for (int i = 0; i < 300; i++)
            picked.add(TableProvisionsList.getProvisionUrlToHit());
        assertEquals(new HashSet<>(urls), picked);
    }

    @Test
    public void registeringUserIsMergedIntoOneRow() {
        // Each step fetches the row again and sets only its own fields; saveOrUpdate merges them
        // into the one existing row.
        TableUserDetails user = TableUserDetails.getUserDetailsToSaveOrUpdate();
        user.setUserFullNumber("4915550001");
        user.setUserCountry("DE");
        user.saveOrUpdate();
        user = TableUserDetails.getUserDetailsToSaveOrUpdate();
        user.setReferenceBy("friend1");
        user.setOldPromoCode("PROMO1");
        user.saveOrUpdate();
        // Number, country and referral alone do not count as logged in; the step below turns it
        // true.
        assertTrue(!TableUserDetails.isUserLoggedIn());
        user = TableUserDetails.getUserDetailsToSaveOrUpdate();
        user.setOtp("4321");
        user.setUserName("u4915550001");
        user.saveOrUpdate();
        TableUserDetails stored = TableUserDetails.getUserDetails();
        assertEquals(Arrays.asList("4915550001", "DE", "friend1", "PROMO1", "4321", "u4915550001"),
                Arrays.asList(stored.getUserFullNumber(), stored.getUserCountry(), stored.getReferenceBy(),
                        stored.getOldPromoCode(), stored.getOtp(), stored.getUserName()));
        assertEquals(1, SQLite.select().from(TableUserDetails.class).queryList().size());
        assertTrue(TableUserDetails.isUserLoggedIn());
    }

    @Test
    public void otpReplyIsReadBackAndASecondSaveKeepsOneRow() {
        // Empty before the first save, so getOtpTable returns null.
        assertNull(TableOtp.getOtpTable());
        TableOtp tableOtp = new TableOtp();
        tableOtp.setData("{\"username\":\"u1\"}");
        tableOtp.save();
        tableOtp = new TableOtp();
        tableOtp.setData("{\"username\":\"u2\"}");
        tableOtp.save();
        // A second new TableOtp replaces the first rather than adding a row, and getUsername reads
        // from the newest JSON.
        assertEquals("u2", TableOtp.getOtpTable().getUsername());
        assertEquals(1, SQLite.select().from(TableOtp.class).queryList().size());
    }
}
