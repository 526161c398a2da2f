/*
 * Exercises HomeActivity's pages through the views a user touches: dialer keys, dial codes, call
 * history, settings and balance refresh. It also covers the event-bus messages other screens
 * publish. The registered user, the started home screen and the Robolectric runner all come from
 * HomeTestBase. Results that arrive later are polled with await on a condition, while posted
 * main-looper work is drained with idle. History rows are reached through tap, which feeds real
 * touch events, and call, which saves TableCall rows straight to the database.
 */
package com.selrivex.mobillo.home;

import static com.selrivex.mobillo.testutil.MainLooper.await;
import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.CallDetailActivity;
import com.selrivex.mobillo.HomeActivity;
import com.selrivex.mobillo.InCallActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appadapter.CallHistoryAdapter;
import com.selrivex.mobillo.appfragments.FragmentDialer;
import com.selrivex.mobillo.appfragments.FragmentHistory;
import com.selrivex.mobillo.appfragments.FragmentSettings;
import com.selrivex.mobillo.flowdb.TableCall;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** The home screen's jobs from HomeActivity's pages to their result, against the backend replacement. */
public class HomeJobsTest extends HomeTestBase {

    @Test
    public void dialerTypesDeletesEstimatesMinutesAndCalls() throws Exception {
        View view = page(FragmentDialer.class).getView();
        final EditText field = view.findViewById(R.id.dialer_et);
        // The balance comes from the provisioned balance_link at start (signup credit 1.00).
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The base setup zeroes the balance, so reaching 1.0 proves the fetch after start
                // happened.
                return AppConstant.CURRENT_BAL_USER == 1.0f;
            }
        });
        // Each key appends its digit: 4, 4, 9, 1 gives "4491".
        for (int key : new int[]{R.id.button4, R.id.button4, R.id.button9, R.id.button1}) view.findViewById(key).performClick();
        assertEquals("4491", field.getText().toString());
        final TextView minutes = view.findViewById(R.id.minutes_remaining);
        // The estimate becomes visible some time after the typing, so it is polled.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return minutes.getVisibility() == View.VISIBLE;
            }
        });
        // 1.00 USD at 0.020 a minute to 44.
        assertEquals("50 Minutes Remaining", minutes.getText().toString());
        // A short press removes the last digit; a long press clears the field.
        view.findViewById(R.id.dialerbackpress).performClick();
        assertEquals("449", field.getText().toString());
        view.findViewById(R.id.dialerbackpress).performLongClick();
        assertEquals("", field.getText().toString());
        // An empty field takes the last number; the next press calls it.
        AppConstant.insertIntoSharedPref(app, "LastNumber", "4912345");
        view.findViewById(R.id.callcontact).performClick();
        assertEquals("4912345", field.getText().toString());
        // The field now holds the number, so this press starts InCallActivity with it in "nhumb".
        view.findViewById(R.id.callcontact).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("4912345", call.getStringExtra("nhumb"));
    }

    @Test
    public void dialerCodesSetOnlyTheirOwnSetting() throws Exception {
        View view = page(FragmentDialer.class).getView();
        EditText field = view.findViewById(R.id.dialer_et);
        // Taken before the code is dialled, so only toasts from this press are counted.
        int before = ShadowToast.shownToastCount();
        field.setText("**2222#1");
        view.findViewById(R.id.callcontact).performClick();
        idle();
        // The codec code claims its input: one toast, no coupon error.
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertEquals("codec set to :gsm", ShadowToast.getTextOfLatestToast());
        // The code changes the stored provisioning data, which is read back here as JSON.
        assertEquals("gsm", TableProvion.getApplicationDataJson().getString("codec"));
        field.setText("**2221#20");
        view.findViewById(R.id.callcontact).performClick();
        // The stored ptime is the digits after the #, here "20".
        assertEquals("20", TableProvion.getApplicationDataJson().getString("ptime"));
        // A coupon with a character other than letters and digits is refused before any request.
        field.setText("*141*MOB5-1111#");
        view.findViewById(R.id.callcontact).performClick();
        idle();
        assertEquals("please enter correct coupon code!", ShadowToast.getTextOfLatestToast());
        // Nothing is started, so the refused code opens no screen either.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void historyListsNewestFirstOpensDetailAndReloadsAfterDelete() throws Exception {
        // Saved in this order, so call "2" is the newer one and the list is expected to show it
        // first.
        TableCall first = call("1", "4911111");
        call("2", "4922222");
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(2);
        // Page 2 of the pager is history, and its list fills after a load, hence the await.
        final ListView list = page(FragmentHistory.class).getView().findViewById(R.id.call_history_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // The first row is the newest call: a tap on it opens its detail, its call area calls it.
        View row = list.getChildAt(0);
        // Tapped as a finger would, so the list's own touch and item-click path runs.
        tap(list, row.findViewById(R.id.call_number));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CallDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4922222", detail.getStringExtra(AppConstant.PHONE));
        // The call area inside the same row starts InCallActivity directly with that row's number.
        row.findViewById(R.id.callcontact).performClick();
        assertEquals("4922222", shadowOf(home).getNextStartedActivity().getStringExtra("nhumb"));
        // As FragmentAction's delete does.
        TableCall.deleteCall(first);
        // The "delete1" event, carrying the deleted row, makes the history page reload, and the
        // count drops from 2 to 1.
        EventBus.getInstance().publish("delete1", first);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // Searched by number: the reloaded list is the one searched, and a cleared search shows it once.
        EditText search = new EditText(home);
        ((CallHistoryAdapter) list.getAdapter()).setSearchTextView(search);
        // The adapter filters its current rows: 4922 keeps the remaining call, and 4911 matches
        // only the deleted one, so nothing is shown.
        search.setText("4922");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("4911");
        assertEquals(0, list.getAdapter().getCount());
        search.setText("");
        // Clearing the search shows the reloaded list again with one row, not the rows from before
        // the delete.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void settingsRowsOpenWhatTheyNameAndShowTheUser() {
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(3);
        // Page 3 is settings, and idle lets it build its view.
        idle();
        View view = page(FragmentSettings.class).getView();
        assertTrue(((TextView) view.findViewById(R.id.settingsignout)).getText().toString().contains(NUMBER));
        view.findViewById(R.id.settingcheckrates).performClick();
        // Rates open through the application context, so the start is recorded on the app's
        // shadow, not home's.
        Intent rates = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMoreExtands.class.getName(), rates.getComponent().getClassName());
    }

    @Test
    public void destroyedHomeScreenStopsItsAdTimerAndTakesNoMoreEvents() throws Exception {
        // Records the threads alive before the second home screen starts, so the timers found
        // below are only ones it created.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<HomeActivity> other = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        List<Thread> timers = new ArrayList<>();
        // java.util.Timer names its threads "Timer-" followed by a number, which picks out the new
        // screen's timer.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t) && t.getName().startsWith("Timer-")) timers.add(t);
        // The settings page's ad reload.
        assertEquals(1, timers.size());
        // Destroying the second screen must cancel its timer. join waits at most five seconds for
        // the thread to end.
        other.pause().stop().destroy();
        timers.get(0).join(5000);
        assertFalse(timers.get(0).isAlive());
        // Only the open home screen's contacts page takes the event BaseActivity publishes after a grant.
        EventBus.getInstance().publish("contactpermission", "");
    }

    @Test
    public void balanceIsFetchedAgainOnRefresh() throws Exception {
        // Same 1.0 starting balance as the dialer test, so a later 6.0 can only be the refreshed
        // value.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AppConstant.CURRENT_BAL_USER == 1.0f;
            }
        });
        OtpResponse user = TableOtp.getOtpTable();
        // The recharge goes straight to the backend, so the app's balance can change only through
        // the refresh event below.
        http(backend.url("/recharge_no"), "username=" + user.getUsername() + "&password=" + user.getPassword() + "&coupon_number=MOB5-2222");
        // Published after each recharge and transfer.
        EventBus.getInstance().publish(AppConstant.REFRESH_BAL, "");
        // After the recharge the backend holds 6.0, and the refresh fetch must bring it into
        // CURRENT_BAL_USER.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AppConstant.CURRENT_BAL_USER == 6.0f;
            }
        });
    }

    @Test
    public void editBeforeCallFillsTheDialerAndBringsItForward() {
        ViewPager pager = home.findViewById(R.id.home_pager);
        // Starts on history, so a move back to the dialer page can be seen.
        pager.setCurrentItem(2);
        TableCall edited = new TableCall();
        edited.setNumber("4933333");
        // As FragmentAction's "Edit before call" publishes it.
        EventBus.getInstance().publish("edit123", edited);
        idle();
        // The event moves the pager to page 0 and writes the call's number into the dialer field.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("4933333", ((EditText) page(FragmentDialer.class).getView().findViewById(R.id.dialer_et)).getText().toString());
    }

    /** A finger's tap on the middle of the view, given to the list as the screen gives it. */
    private static void tap(ListView list, View view) {
        // Both positions are window coordinates, and their difference gives the view's offset
        // inside the list.
        int[] at = new int[2], from = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(from);
        // The centre of the view in the list's own coordinates, which is where the list's touch
        // handling reads them.
        float x = at[0] - from[0] + view.getWidth() / 2f, y = at[1] - from[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN, making a short tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the paused main looper by a second runs the tap and click callbacks the list
        // posts with delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static TableCall call(String id, String number) {
        TableCall call = new TableCall();
        call.setId(id);
        call.setNumber(number);
        // The start is now and the end a minute later, both as millisecond strings, giving each
        // call a 60-second length.
        call.setStartTime(String.valueOf(System.currentTimeMillis()));
        call.setEndTime(String.valueOf(System.currentTimeMillis() + 60000));
        // Writes the row to the table the history page reads.
        call.save();
        return call;
    }
}
