/*
 * Drives the dialer's five favourite slots, the save-contact button for a typed number and the
 * contact detail screen against a fake contacts provider, on top of the home screen HomeTestBase
 * starts. People answers three kinds of query from one fixed table, and NoLookup empties only the
 * lookup by number. Each test clicks real views and reads the activity or pick request they start
 * from the Robolectric shadow. Where needed it hands a result back and drains the main looper
 * before checking preferences and labels.
 */
package com.selrivex.mobillo.home;

import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrivex.mobillo.ContactDetailActivity;
import com.selrivex.mobillo.InCallActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appfragments.FragmentAction;
import com.selrivex.mobillo.appfragments.FragmentActionFav;
import com.selrivex.mobillo.appfragments.FragmentContactDetail;
import com.selrivex.mobillo.appfragments.FragmentDialer;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.testutil.QueryOnlyProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Dialer favourites (J10), saving the typed number (J11) and one contact's numbers (J15). */
public class FavouritesAndContactTest extends HomeTestBase {

    /** Phone rows as the contacts provider gives them: data id, contact id, name, number, type. */
    public static class People extends QueryOnlyProvider {
        /**
         * Anna Berg is contact 1 with two numbers (data ids 11 and 12) and Carl Dahl is contact 2
         * with one. A pick by data id, a list by contact id and a lookup by number therefore each
         * select different rows.
         */
        static final Object[][] ROWS = {{11L, 1L, "Anna Berg", "4915111", Phone.TYPE_MOBILE},
                {12L, 1L, "Anna Berg", "4930777", Phone.TYPE_HOME}, {21L, 2L, "Carl Dahl", "4470222", Phone.TYPE_WORK}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Lookup queries carry the number as the last path segment, so a lookup of 4930777
            // matches only data row 12.
            boolean lookup = uri.getPath().startsWith("/phone_lookup/");
            // With no projection the cursor gets all six columns, and LABEL is never filled below,
            // so it stays null. With a projection, the named add skips any column the caller did
            // not ask for.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection
                    : new String[]{Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone.LABEL});
            for (Object[] r : ROWS) {
                // A lookup by number, the phones of one contact (CONTACT_ID=?), or one picked data row.
                Object key = lookup ? r[3] : args != null ? String.valueOf(r[1]) : String.valueOf(r[0]);
                if (!key.equals(args != null ? args[0] : uri.getLastPathSegment())) continue;
                // A lookup row reports the contact id as its _ID, so a lookup of 4915111 answers
                // _ID 1, while other rows report the data id.
                cursor.newRow().add(Phone._ID, lookup ? r[1] : r[0]).add(Phone.CONTACT_ID, r[1])
                        .add(Phone.DISPLAY_NAME, r[2]).add(Phone.NUMBER, r[3]).add(Phone.TYPE, r[4]);
            }
            // No match gives an empty cursor, not null.
            return cursor;
        }
    }

    /** The same rows, but the lookup by number finds no contact. */
    public static class NoLookup extends People {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Registered over People, the same authority then answers the detail screen's
            // contact-id query but no lookup by number.
            return uri.getPath().startsWith("/phone_lookup/") ? new MatrixCursor(projection) : super.query(uri, projection, selection, args, sort);
        }
    }

    /**
     * Slot buttons and their labels share an index: slot n is SLOTS[n - 1] and its name label is
     * NAMES[n - 1].
     */
    static final int[] SLOTS = {R.id.add_fev_one, R.id.add_fev_two, R.id.add_fev_three, R.id.add_fev_four, R.id.add_fev_five};
    static final int[] NAMES = {R.id.fev_num_one, R.id.fev_num_two, R.id.fev_num_three, R.id.fev_num_four, R.id.fev_num_five};
    View dialer;

    @Before
    public void contacts() {
        // JUnit runs the base class's @Before first, so home is already resumed when the provider
        // is installed and the dialer view fetched.
        Robolectric.setupContentProvider(People.class, ContactsContract.AUTHORITY);
        dialer = page(FragmentDialer.class).getView();
    }

    static IntentForResult next(Activity activity) {
        // Consumes the start it returns, so the same start is never read twice.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Taps an empty slot, checks the pick it starts and hands back the phone row with that data id. */
    void pick(int slot, long dataId) {
        // The slot must still be empty: on a filled slot the click starts InCallActivity and the
        // ACTION_PICK check below fails.
        dialer.findViewById(SLOTS[slot - 1]).performClick();
        IntentForResult started = next(home);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(Phone.CONTENT_URI, started.intent.getData());
        // The support library packs the fragment's index above the low 16 bits of the request
        // code, so masking leaves the slot number the dialer asked with.
        assertEquals(slot, started.requestCode & 0xffff);
        // A negative data id answers RESULT_OK with no intent, which must leave the slot
        // untouched. Otherwise the uri ends in the data id People matches.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK,
                dataId < 0 ? null : new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, dataId)));
        // Runs whatever the result handling posted to the main looper before the test reads
        // labels.
        idle();
    }

    String text(int id) {
        return ((TextView) dialer.findViewById(id)).getText().toString();
    }

    static String row(ListView list, int position, int id) {
        // Asks the adapter for a fresh row with no recycled view, so the text can be read even
        // when the list was never laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void slotPicksContactShowsNameCallsAndIsRemoved() {
        // An empty slot shows the placeholder label.
        assertEquals("Add To Fav", text(R.id.fev_num_one));
        pick(1, 11);
        // The slot stores the picked row's number under "<slot>_fev", while its label shows the
        // name the lookup by that number finds.
        assertEquals("4915111", AppConstant.getSharedPrefData(app, "1_fev"));
        assertEquals("Anna Berg", text(R.id.fev_num_one));
        dialer.findViewById(R.id.add_fev_one).performClick();
        Intent call = next(home).intent;
        assertEquals(InCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("4915111", call.getStringExtra("nhumb"));
        // The long press is consumed on a filled slot and opens FragmentActionFav among home's
        // fragments.
        assertTrue(dialer.findViewById(R.id.add_fev_one).performLongClick());
        idle();
        ListView actions = page(FragmentActionFav.class).getView().findViewById(R.id.actionlist);
        assertEquals("Remove Number", row(actions, 0, R.id.actionname));
        actions.performItemClick(null, 0, 0);
        idle();
        // Removing writes an empty string rather than deleting the key, and the slot stops
        // answering long presses.
        assertEquals("", AppConstant.getSharedPrefData(app, "1_fev"));
        assertEquals("Add To Fav", text(R.id.fev_num_one));
        assertFalse(dialer.findViewById(R.id.add_fev_one).isLongClickable());
    }

    @Test
    public void eachSlotKeepsItsOwnPickAndCancelLeavesItEmpty() {
        // The cancelled pick writes nothing, so the key stays absent and reads null, unlike the
        // removed slot in the first test, which reads "".
        pick(2, -1);
        assertNull(AppConstant.getSharedPrefData(app, "2_fev"));
        assertEquals("Add To Fav", text(R.id.fev_num_two));
        // Carl's number fills slots 2 and 5, and Anna's two numbers fill slots 3 and 4. Duplicates
        // and several numbers of one contact must each keep their own slot.
        long[] picks = {21, 12, 11, 21};
        String[] numbers = {"4470222", "4930777", "4915111", "4470222"}, names = {"Carl Dahl", "Anna Berg", "Anna Berg", "Carl Dahl"};
        for (int i = 0; i < 4; i++) pick(i + 2, picks[i]);
        for (int i = 0; i < 4; i++) {
            assertEquals(numbers[i], AppConstant.getSharedPrefData(app, (i + 2) + "_fev"));
            assertEquals(names[i], text(NAMES[i + 1]));
        }
        // "Call" in the long-press dialog dials the slot's own number.
        dialer.findViewById(R.id.add_fev_three).performLongClick();
        idle();
        ListView actions = page(FragmentActionFav.class).getView().findViewById(R.id.actionlist);
        // In the same action list, position 1 is Call and position 0 is the removal.
        assertEquals("Call", row(actions, 1, R.id.actionname));
        actions.performItemClick(null, 1, 1);
        // Slot 3 holds Anna's home number 4930777, not her mobile 4915111, so the call must use
        // the slot's stored number rather than the contact.
        assertEquals("4930777", next(home).intent.getStringExtra("nhumb"));
    }

    @Test
    public void typedNumberOpensSaveContact() {
        View save = dialer.findViewById(R.id.dialerpickcontact);
        EditText field = dialer.findViewById(R.id.dialer_et);
        // The save button follows the field's text: hidden when empty, shown once text is set,
        // hidden again when cleared.
        assertEquals(View.GONE, save.getVisibility());
        field.setText("4915111");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        Intent intent = next(home).intent;
        // The intent goes to the contacts app for the tel: uri, and the FORCE_CREATE extra asks it
        // to create a new contact rather than show a match.
        assertEquals("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", intent.getAction());
        assertEquals(Uri.parse("tel:4915111"), intent.getData());
        assertTrue(intent.getBooleanExtra("com.android.contacts.action.FORCE_CREATE", false));
        field.setText("");
        assertEquals(View.GONE, save.getVisibility());
    }

    @Test
    public void contactDetailOpensWhenTheLookupByNumberFindsNoContact() {
        // Replaces the People provider the @Before installed, for this test only.
        Robolectric.setupContentProvider(NoLookup.class, ContactsContract.AUTHORITY);
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent(app, ContactDetailActivity.class).putExtra("id", 1L)).setup().get();
        idle();
        // The name comes from the contact-id query, which still finds rows 11 and 12.
        assertEquals("Anna Berg", ((TextView) detail.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void contactDetailListsNumbersCallsAndOffersActions() {
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent(app, ContactDetailActivity.class).putExtra("id", 1L)).setup().get();
        idle();
        assertEquals("Anna Berg", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        Fragment page = null;
        // Keeps the last FragmentContactDetail among the activity's fragments. If none is
        // attached, page stays null and the next line throws.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) if (f instanceof FragmentContactDetail) page = f;
        ListView list = page.getView().findViewById(R.id.list);
        // Only contact 1's two numbers appear, in the provider's row order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("4915111", row(list, 0, R.id.phone_number));
        // TYPE_HOME is shown as the label "Home".
        assertEquals("Home", row(list, 1, R.id.label));
        View second = list.getAdapter().getView(1, null, list);
        // The item id 12 is the data id of the second row.
        list.performItemClick(second, 1, 12);
        Intent call = next(detail).intent;
        assertEquals(InCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("4930777", call.getStringExtra("nhumb"));
        // Calls the long-click listener directly with the same row, position and id as the click
        // above.
        list.getOnItemLongClickListener().onItemLongClick(list, second, 1, 12);
        idle();
        // The action dialog is added to the page's child fragment manager, so it is the first
        // child there.
        FragmentAction action = (FragmentAction) page.getChildFragmentManager().getFragments().get(0);
        assertTrue(action.getDialog().isShowing());
        ListView actions = action.getView().findViewById(R.id.actionlist);
        // A contact number offers two actions, the first being Edit before call.
        assertEquals(2, actions.getAdapter().getCount());
        assertEquals("Edit before call", row(actions, 0, R.id.actionname));
    }
}
