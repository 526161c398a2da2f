/*
 * Runs the account screens of ActivityMoreExtands against the TestBackend replacement that
 * AccountTestBase starts, with one test each for recharge, transfer, change number and
 * message-centre paging. Each test types into the fields and clicks, then checks the toast or
 * dialog text. The local field checks are tested first, and then the refusals the backend sends
 * back. The helpers run the OTP steps again on the backend to act as a second account.
 */
package com.selrivex.mobillo.account;

import static com.selrivex.mobillo.testutil.MainLooper.await;
import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.EventBus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The field checks and the server's refusals the account jobs rest on. */
public class AccountRulesTest extends AccountTestBase {

    @Test
    public void rechargeNeedsACodeAndShowsTheRefusalOfAnUnknownOrUsedCoupon() throws Exception {
        ActivityMoreExtands activity = open(1);
        View view = shown(activity).getView();
        final List<String> refreshes = new ArrayList<>();
        // Records every REFRESH_BAL event name, so the isEmpty check further down proves that a
        // refused coupon published no balance refresh.
        EventBus.getInstance().subscribe((name, data) -> refreshes.add(name), AppConstant.REFRESH_BAL);
        // With the code field empty, the local check fails before any request is sent, so the
        // toast is already there once click has idled the looper.
        click(view, R.id.rechargbutton);
        assertEquals("please enter your recharge code!", ShadowToast.getTextOfLatestToast());

        type(view, R.id.etrechargcode, "NOPE-0000");
        click(view, R.id.rechargbutton);
        // The request is sent only after the confirmation is accepted, and its refusal then comes
        // back as a generic dialog.
        AccountJobsTest.confirm();
        assertEquals("invalid coupon NOPE-0000", AccountJobsTest.awaitGenericDialog().getText().toString());
        // Dismissing the error dialog must leave the screen open, as the check below asserts.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogok).performClick();
        idle();
        assertFalse(activity.isFinishing());

        // Another account used the coupon first.
        register("447700900333");
        // Spends the coupon directly as the second account, so the backend already holds it as
        // used when this screen tries it. password() repeats that account's OTP round to read its
        // password.
        http(backend.url("/recharge_no"), "username=447700900333&password=" + password("447700900333") + "&coupon_number=MOB10-3333");
        type(view, R.id.etrechargcode, "MOB10-3333");
        click(view, R.id.rechargbutton);
        AccountJobsTest.confirm();
        assertEquals("coupon MOB10-3333 was already used", AccountJobsTest.awaitGenericDialog().getText().toString());
        // A refused coupon leaves the balance as it was.
        assertTrue(refreshes.isEmpty());

        // With no network the request fails: the progress ends and the user is told.
        // (Cut only once the confirm dialog shows, so that the service's offline notice cannot come first.)
        type(view, R.id.etrechargcode, "MOB5-1111");
        click(view, R.id.rechargbutton);
        // A null active network makes the shadowed ConnectivityManager report that no connection
        // is available.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AccountJobsTest.confirm();
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        // The progress state must be cleared on the failure path as well, or the screen would stay
        // busy.
        assertFalse(activity.isProgessing());
    }

    @Test
    public void transferSaysWhichFieldIsMissingAndRelaysTheServersRefusals() throws Exception {
        ActivityMoreExtands activity = open(3);
        View view = shown(activity).getView();
        click(view, R.id.transfer);
        // The checks run in field order: mobile number first, then amount, and each click stops at
        // the first empty field.
        assertEquals("please provide Mobile Number!", ShadowToast.getTextOfLatestToast());
        type(view, R.id.mobilenumber, "447700900999");
        click(view, R.id.transfer);
        assertEquals("please provide Amount!", ShadowToast.getTextOfLatestToast());
        type(view, R.id.amount, "0.50");
        click(view, R.id.transfer);
        // The reply comes from the backend asynchronously, so the test polls for the toast instead
        // of reading it straight after the click.
        awaitToast("no other Mobillo account has the number 447700900999");

        register("447700900222");
        type(view, R.id.mobilenumber, "447700900222");
        type(view, R.id.amount, "5");
        click(view, R.id.transfer);
        // The recipient now exists, so the refusal moves on to the balance: 5 is more than the
        // 1.00 the backend reports for this account.
        awaitToast("you hold only $ 1.00");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changeNumberChecksTheCodeAndTheNumberAndRelaysTheRefusal() throws Exception {
        ActivityMoreExtands activity = open(0);
        Fragment change = shown(activity);
        click(change.getView(), R.id.chnagenumber);
        // No country has been picked yet, so the country-code check fires before the number is
        // looked at.
        assertEquals("please enter valid Country code!", ShadowToast.getTextOfLatestToast());
        click(change.getView(), R.id.countrycode);
        pickCountry(change, "India");
        click(change.getView(), R.id.chnagenumber);
        assertEquals("please enter valid Number!", ShadowToast.getTextOfLatestToast());

        // The current number already has an account.
        type(change.getView(), R.id.newnumber, "7700900111");
        // Picking United Kingdom joins +44 with 7700900111 to give +447700900111, which is NUMBER,
        // the user registered in setUp.
        click(change.getView(), R.id.countrycode);
        pickCountry(change, "United Kingdom");
        click(change.getView(), R.id.chnagenumber);
        awaitToast("+447700900111 already has an account");
    }

    @Test
    public void messageCentrePagingStopsAtTheEnd() throws Exception {
        final ActivityMoreExtands activity = open(8);
        final ListView list = shown(activity).getView().findViewById(R.id.messagecenterlist);
        Callable<Boolean> answered = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The request counts as answered once the activity's progress flag drops.
                return !activity.isProgessing();
            }
        };
        await(answered);
        // Showing the last row asks for the next page: rows 5 to 7, then none.
        for (int page = 0; page < 2; page++) {
            // Asking the adapter for the last row's view, as a scroll to the end would, starts the
            // request for the next page.
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            await(answered);
        }
        // The page past the end is empty: the list keeps its rows.
        assertEquals(8, list.getAdapter().getCount());
    }

    /**
     * The replaceAll keeps only the captured value of "password". If the reply has no such field,
     * the whole body comes back unchanged.
     */
    private String password(String username) throws Exception {
        // The account's password as its OTP reply gave it.
        return http(backend.url("/otp_verification"), "mobile_number=" + username + "&otp=" + otpFor(username))
                .replaceAll(".*\"password\":\"([^\"]*)\".*", "$1");
    }

    private String otpFor(String number) throws Exception {
        // The OTP is sent first so that the backend has issued one for backend.otp to return.
        http(backend.url("/number_send_otp"), "mobile_number=" + number);
        return backend.otp(number);
    }
}
