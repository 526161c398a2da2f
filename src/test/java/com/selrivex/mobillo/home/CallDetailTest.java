/*
 * Opens CallDetailActivity for one number over three saved calls, two of them to that number, and
 * checks its CallDetailFragment: filtering and order, matching of a formatted number, the menu's
 * copy and add-contact actions, calling from the number row, and long-press actions that delete a
 * call or hand off to the dialer. openDetail runs before each test and sets detail, fragment and
 * list; the helpers long-press rows and read row views through the adapter. idle drains the main
 * looper after each step that posts work.
 */
package com.selrivex.mobillo.home;

import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrivex.mobillo.CallDetailActivity;
import com.selrivex.mobillo.InCallActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appfragments.CallDetailFragment;
import com.selrivex.mobillo.appfragments.FragmentAction;
import com.selrivex.mobillo.flowdb.TableCall;
import com.selrivex.mobillo.httprequest.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J17: CallDetailActivity, started as FragmentHistory starts it, and its CallDetailFragment. */
public class CallDetailTest extends HomeTestBase {
    /**
     * The number whose detail is shown; the 4966666 call is the one that must be filtered out.
     */
    private static final String OTHER = "4955555";
    private CallDetailActivity detail;
    private CallDetailFragment fragment;
    private ListView list;

    @Before
    public void openDetail() {
        // Saved oldest first; the other number's row must not show.
        call("1", OTHER, 5000);
        // Id 2 falls between the two OTHER calls in time, so a list that ignored the number would
        // show it in the middle.
        call("2", "4966666", 1000);
        call("3", OTHER, 65000);
        Intent intent = new Intent(app, CallDetailActivity.class).putExtra(AppConstant.PHONE, OTHER);
        // setup() takes the activity through create, start and resume with the PHONE extra set.
        detail = Robolectric.buildActivity(CallDetailActivity.class, intent).setup().get();
        // Drained so that work the screen posted while loading has run before the list is read.
        idle();
        fragment = (CallDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.detaillistfrag);
        list = fragment.getView().findViewById(R.id.calldetail);
    }

    @Test
    public void listsOnlyThisNumbersCallsNewestFirst() {
        assertEquals(OTHER, ((TextView) detail.findViewById(R.id.detailcall_number)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 0 is id 3 (65000 ms, "1: 5 sec") and row 1 is id 1 (5000 ms, "5 sec"), so the newest
        // call comes first and a call shorter than a minute shows no minutes.
        assertEquals("1: 5 sec", text(0, R.id.detailcall_duration));
        assertEquals("5 sec", text(1, R.id.detailcall_duration));
        // Inside a row, the detailcall_number view shows the call type text, not the number.
        assertEquals("Outgoing call", text(0, R.id.detailcall_number));
    }

    @Test
    public void numberWithSignsAndBracketsFindsItsCalls() {
        // Dropping +, spaces, brackets and dashes leaves 4955555, which equals OTHER, so both of
        // its calls must be found.
        Intent intent = new Intent(app, CallDetailActivity.class).putExtra(AppConstant.PHONE, "+49 (55) 5-55");
        CallDetailActivity other = Robolectric.buildActivity(CallDetailActivity.class, intent).setup().get();
        idle();
        CallDetailFragment shown = (CallDetailFragment) other.getSupportFragmentManager().findFragmentById(R.id.detaillistfrag);
        assertEquals(2, ((ListView) shown.getView().findViewById(R.id.calldetail)).getAdapter().getCount());
    }

    @Test
    public void menuCopiesAndAddsTheNumberAndTheNumberRowCallsIt() {
        // clickMenuItem sends the item straight to the activity's menu handler.
        shadowOf(detail).clickMenuItem(R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(OTHER, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(detail).clickMenuItem(R.id.action_add);
        // Add-contact is an implicit intent, so it is checked by its action, its tel: data and the
        // force-create extra rather than by a component.
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, add.getAction());
        assertEquals("tel:" + OTHER, add.getDataString());
        assertTrue(add.getBooleanExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, false));

        // detailcallcontact starts InCallActivity directly and passes the number in the nhumb
        // extra.
        detail.findViewById(R.id.detailcallcontact).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(OTHER, call.getStringExtra("nhumb"));
    }

    @Test
    public void longPressDeleteReloadsTheListAndEditClosesTheDetail() {
        // Delete the newest row: the list reloads with the older one only.
        action(0, 3);
        // The table and the adapter are both checked, so the deletion and the reload are each
        // shown.
        assertEquals(1, TableCall.getCallListByNumber(OTHER).size());
        assertEquals(1, list.getAdapter().getCount());
        // The remaining row is id 1, and its 5000 ms shows without minutes.
        assertEquals("5 sec", text(0, R.id.detailcall_duration));
        assertFalse(detail.isFinishing());
        // "Edit before call" hands the number to the dialer and closes this screen.
        action(0, 0);
        assertTrue(detail.isFinishing());
    }

    /** Long-presses a row and picks an entry of the FragmentAction it opens. */
    private void action(int row, int entry) {
        // Calls the listener directly with a null view; the position is the row index.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        idle();
        FragmentAction dialog = null;
        // The action dialog is a child fragment of the detail fragment; the loop keeps the last
        // FragmentAction it finds.
        for (android.support.v4.app.Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentAction) dialog = (FragmentAction) f;
        }
        ListView entries = dialog.view.findViewById(R.id.actionlist);
        // The entry index selects the action; in the test above, 3 deletes the call and 0 edits
        // the number before calling.
        entries.performItemClick(null, entry, entry);
        idle();
    }

    private String text(int row, int id) {
        // Asks the adapter for a fresh row view, so the check does not depend on the ListView
        // having laid out its children.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void call(String id, String number, long millis) {
        TableCall call = new TableCall();
        call.setId(id);
        call.setNumber(number);
        // Start times are set by id: now minus 100 s plus id seconds, so ids 1, 2 and 3 start 99,
        // 98 and 97 s ago and id 3 is the newest; millis sets only the end time.
        long start = System.currentTimeMillis() - 100000 + Long.parseLong(id) * 1000;
        call.setStartTime(String.valueOf(start));
        call.setEndTime(String.valueOf(start + millis));
        call.save();
    }
}
