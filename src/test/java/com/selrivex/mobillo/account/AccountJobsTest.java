/*
 * Drives each account screen through its widgets against the backend replacement. Each test checks
 * what the user sees, a dialog, a toast or a list, and for money moves also the balance the
 * backend now reports. Results appear after the click returns, so tests wait on a condition with
 * await rather than a single idle. The static helpers at the end read the latest dialogs and
 * texts, and balance asks the backend directly.
 */
package com.selrivex.mobillo.account;

import static com.selrivex.mobillo.testutil.MainLooper.await;
import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.NotificationActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appadapter.CountryCodeRecycleAdapterFull;
import com.selrivex.mobillo.appfragments.FragmentChangeNumber;
import com.selrivex.mobillo.appfragments.FragmentChangeNumberOTP;
import com.selrivex.mobillo.appfragments.FragmentCheckRates;
import com.selrivex.mobillo.appfragments.FragmentImageMessageCenter;
import com.selrivex.mobillo.appfragments.FragmentMessageCenter;
import com.selrivex.mobillo.appfragments.FragmentRechargCoupon;
import com.selrivex.mobillo.appfragments.FragmentTransactions;
import com.selrivex.mobillo.appfragments.FragmentTransferCreadit;
import com.selrivex.mobillo.httprequest.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Each account job from the settings row's start to its result, against the backend replacement. */
public class AccountJobsTest extends AccountTestBase {

    @Test
    public void rechargeCouponConfirmsAndShowsTheServersMessage() throws Exception {
        ActivityMoreExtands activity = open(1);
        View view = shown(activity).getView();
        assertTrue(shown(activity) instanceof FragmentRechargCoupon);
        type(view, R.id.etrechargcode, "MOB5-1111");
        click(view, R.id.rechargbutton);
        // The recharge asks for confirmation first, and confirm presses that dialog's positive
        // button.
        confirm();
        final TextView message = awaitGenericDialog();
        // The text is lower-cased first, so Success or SUCCESS in the server's message also
        // passes.
        assertTrue(message.getText().toString().toLowerCase().contains("success"));
        // Its OK closes the screen on a success.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogok).performClick();
        awaitFinish(activity);
        // Accepts 6.00 followed by anything, for example 6.000.
        assertTrue(balance().startsWith("6.00"));
    }

    @Test
    public void checkRatesShowsTheRateAndTheMinutesTheBalanceBuys() throws Exception {
        // The balance as the home screen's balance would hold it (nothing in the tree assigns it).
        AppConstant.CURRENT_BAL_USER = 1.0f;
        ActivityMoreExtands activity = open(2);
        final Fragment rates = shown(activity);
        assertTrue(rates instanceof FragmentCheckRates);
        // Tapping the code field opens the country picker as a child fragment of the rates screen,
        // which the next lines read.
        click(rates.getView(), R.id.etcountrycode);
        // A list handed over again replaces the search copy: a cleared search shows each country once.
        View picker = rates.getChildFragmentManager().getFragments().get(0).getView();
        CountryCodeRecycleAdapterFull countries = (CountryCodeRecycleAdapterFull) ((RecyclerView) picker.findViewById(R.id.countrylistshow)).getAdapter();
        // The full count is taken before searching, to compare against once the search text is
        // cleared.
        int all = countries.getItemCount();
        countries.setList(new ArrayList<>(countries.getList()));
        // Typing x and then clearing it filters and unfilters the list. The count must come back
        // to exactly all, so no country is listed twice.
        type(picker, R.id.countrylist, "x");
        type(picker, R.id.countrylist, "");
        assertEquals(all, countries.getItemCount());
        pickCountry(rates, "United Kingdom");
        click(rates.getView(), R.id.check);
        final View result = rates.getView().findViewById(R.id.ratesview);
        // Waiting for the rates view to show puts the text checks after the reply has been
        // displayed.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("0.020 usd per minutes", text(rates.getView(), R.id.checkrate_rate));
        // 50 is the 1.0 balance set above divided by the 0.020 rate.
        assertEquals("you have 50 minutes left.", text(rates.getView(), R.id.avaliableminues));
    }

    @Test
    public void transferCreditMovesBalanceToTheOtherAccount() throws Exception {
        // Registered first, so the transfer has a registered number to go to.
        register("447700900222");
        ActivityMoreExtands activity = open(3);
        View view = shown(activity).getView();
        assertTrue(shown(activity) instanceof FragmentTransferCreadit);
        type(view, R.id.mobilenumber, "447700900222");
        type(view, R.id.amount, "0.40");
        click(view, R.id.transfer);
        // Waits for the screen to finish before reading the toast it left behind.
        awaitFinish(activity);
        assertEquals("$ 0.40 sent to 447700900222, your balance is $ 0.60", ShadowToast.getTextOfLatestToast());
        // Read from the backend, the balance must match the 0.60 the toast reports.
        assertTrue(balance().startsWith("0.60"));
    }

    @Test
    public void changeNumberSendsTheOtpAndTheOtpScreenVerifiesIt() throws Exception {
        final ActivityMoreExtands activity = open(0);
        final Fragment change = shown(activity);
        assertTrue(change instanceof FragmentChangeNumber);
        click(change.getView(), R.id.countrycode);
        pickCountry(change, "India");
        type(change.getView(), R.id.newnumber, "9876543210");
        click(change.getView(), R.id.chnagenumber);
        // A one-element array, because the anonymous Callable can only write through a captured
        // final reference.
        final FragmentChangeNumberOTP[] otp = new FragmentChangeNumberOTP[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (f instanceof FragmentChangeNumberOTP) otp[0] = (FragmentChangeNumberOTP) f;
                }
                return otp[0] != null;
            }
        });
        // The OTP screen is a dialog fragment, so its fields are found in its dialog's window, not
        // in the activity.
        View dialog = otp[0].getDialog().getWindow().getDecorView();
        // The backend is asked for the code it issued to the full number: country code 91 followed
        // by 9876543210.
        String code = backend.otp("919876543210");
        // A code that is certainly wrong: 1111 when the real one is 0000, otherwise 0000. The
        // wrong code must produce its toast before the right one is tried.
        type(dialog, R.id.changeotp, code.equals("0000") ? "1111" : "0000");
        click(dialog, R.id.changeotpverify);
        awaitToast("wrong otp");
        type(dialog, R.id.changeotp, code);
        click(dialog, R.id.changeotpverify);
        awaitToast("number changed to +919876543210");
    }

    @Test
    public void messageCentreListsAndPagesTheMessages() throws Exception {
        ActivityMoreExtands activity = open(8);
        final Fragment messages = shown(activity);
        assertTrue(messages instanceof FragmentMessageCenter);
        final ListView list = messages.getView().findViewById(R.id.messagecenterlist);
        // The first page shows 5 rows. After the request for the next page the list holds 8, so
        // that page adds 3.
        awaitRows(list, 5);
        // Showing the last row asks for the next page.
        list.getAdapter().getView(4, null, list);
        awaitRows(list, 8);
        // The newest message has a picture: tapping it opens it full screen.
        View image = list.getAdapter().getView(0, null, list).findViewById(R.id.message_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        idle();
        // The tap shows the full-screen picture under the tag image.
        Fragment full = activity.getSupportFragmentManager().findFragmentByTag("image");
        assertTrue(full instanceof FragmentImageMessageCenter && ((FragmentImageMessageCenter) full).getDialog().isShowing());
        // Opened with no picture address, it shows its placeholder.
        new FragmentImageMessageCenter().show(activity.getSupportFragmentManager(), "none");
        idle();
        full = activity.getSupportFragmentManager().findFragmentByTag("none");
        assertNotNull(((ImageView) full.getView().findViewById(R.id.image_message_center)).getDrawable());
    }

    @Test
    public void paymentHistoryFromTheNotificationsScreenListsThePayments() throws Exception {
        NotificationActivity activity = start(Robolectric.buildActivity(NotificationActivity.class, settingsRow(R.id.settingnotification, NotificationActivity.class)));
        Fragment payments = activity.getSupportFragmentManager().findFragmentById(R.id.notification_frame);
        assertTrue(payments instanceof FragmentTransactions);
        final ListView list = payments.getView().findViewById(R.id.transactionslist);
        // A single payment is expected, and its title shows the amount as $ 1.00.
        awaitRows(list, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("$ 1.00", text(row, R.id.transactiontitle));
        // The tab listener is registered: the transactions tab shows the list again.
        ((android.widget.RadioGroup) activity.findViewById(R.id.notification_tabs)).check(R.id.transactions);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.notification_frame) instanceof FragmentTransactions);
    }

    /**
     * Passes only when the count equals rows exactly, so a count past it never satisfies the wait.
     */
    private static void awaitRows(final ListView list, final int rows) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
    }

    /**
     * Pulls the balance value out of the reply text: a reply containing "balance":"6.00" gives
     * 6.00. If the pattern does not match, the whole reply comes back unchanged.
     */
    private String balance() throws Exception {
        return http(backend.url("/balance_link"), "username=" + NUMBER).replaceAll(".*\"balance\":\"([^\"]*)\".*", "$1");
    }

    /**
     * Takes the latest dialog as an AlertDialog and presses its positive button, then idles so the
     * work the button posts gets to run.
     */
    static void confirm() {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Waits for a showing dialog that has a primarytext view, then returns that view from the
     * latest dialog.
     */
    static TextView awaitGenericDialog() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.primarytext) != null && d.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog().findViewById(R.id.primarytext);
    }

    /**
     * Casts to TextView, so the id must name a TextView or one of its subclasses.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
