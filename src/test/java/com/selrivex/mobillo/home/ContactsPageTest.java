/*
 * Places a fake contacts provider behind ContactsContract.AUTHORITY and drives
 * FragmentAllPhoneContact from its permission prompt to a loaded, searchable grid; a second test
 * drives ContactsAdapter directly to check recycled-row binding and that search lists each contact
 * once. The page loads once the contactpermission event arrives, so the test grants the permission
 * and publishes that event itself. The first load is awaited, and each later filter is drained
 * with idle before its count is checked.
 */
package com.selrivex.mobillo.home;

import static com.selrivex.mobillo.testutil.MainLooper.await;
import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appadapter.ContactsAdapter;
import com.selrivex.mobillo.apputils.Contact;
import com.selrivex.mobillo.appfragments.FragmentAllPhoneContact;
import com.selrivex.mobillo.testutil.QueryOnlyProvider;
import com.selrivex.mobillo.views.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The contacts page: the permission button, then the grid after "contactpermission", searched by name and number. */
public class ContactsPageTest extends HomeTestBase {

    /** The phone's contacts as the contacts provider gives them: two people with one number each. */
    public static class Contacts extends QueryOnlyProvider {
        /**
         * Each entry is an id, a display name and a number; the id ties a contact row to its phone
         * row.
         */
        private static final Object[][] PEOPLE = {{1L, "Anna Berg", "4915111"}, {2L, "Carl Dahl", "4470222"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns follow whatever projection the caller asked for; RowBuilder.add by
            // column name ignores columns not in the projection, so one row shape serves both
            // contact and phone queries.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] person : PEOPLE) {
                // Phone queries are recognised by their path and select one contact by the id in
                // args[0], so only that person's row is returned; contact queries return everyone.
                boolean phones = uri.getPath().startsWith("/data/phones");
                if (phones && !args[0].equals(String.valueOf(person[0]))) continue;
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(ContactsContract.Contacts._ID, person[0]).add(ContactsContract.Contacts.DISPLAY_NAME, person[1])
                        .add(ContactsContract.Contacts.HAS_PHONE_NUMBER, "1").add(ContactsContract.Contacts.IN_VISIBLE_GROUP, 1)
                        .add(ContactsContract.Contacts.STARRED, 0).add(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, person[0])
                        .add(ContactsContract.CommonDataKinds.Phone.NUMBER, person[2]);
            }
            return cursor;
        }
    }

    @Test
    public void gridLoadsAfterPermissionAndSearchesByNameAndNumber() throws Exception {
        // Registered before the page opens, so the load reads these two contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        View view = page(FragmentAllPhoneContact.class).getView();
        // Without the permission, the page shows the go_settings prompt.
        assertEquals(View.VISIBLE, view.findViewById(R.id.go_settings).getVisibility());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // As BaseActivity publishes it after the grant.
        EventBus.getInstance().publish("contactpermission", "");
        final RecyclerView list = view.findViewById(R.id.list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        EditText search = view.findViewById(R.id.edit_query);
        // A lower-case name fragment matches, so name search ignores case.
        search.setText("carl");
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // A fragment of digits matches one contact's number.
        search.setText("4915");
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // An empty query brings back the full list.
        search.setText("");
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void searchListsAContactOnceAndARecycledRowShowsNoOldNumber() throws Exception {
        // Built without a provider: one contact with a number and one without.
        Contact eve = new Contact(3), finn = new Contact(4);
        eve.setDisplayName("Eve 44");
        eve.getPhoneNumbers().add("4470333");
        finn.setDisplayName("Finn");
        RecyclerView.Adapter adapter = new ContactsAdapter(new ArrayList<>(Arrays.asList(eve, finn)));
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        // Binding the numbered contact and then the numberless one into the same holder shows that
        // the second bind hides the number view instead of leaving the first contact's number
        // visible.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.phone_number).getVisibility());
        // "44" is in Eve's name and number.
        final int[] found = {-1};
        ((ContactsAdapter) adapter).getFilter().filter("44", count -> found[0] = count);
        await(() -> found[0] >= 0);
        // One row remains: the contact that matches "44" twice is listed only once, and the other
        // contact is not listed.
        assertEquals(1, adapter.getItemCount());
    }
}
