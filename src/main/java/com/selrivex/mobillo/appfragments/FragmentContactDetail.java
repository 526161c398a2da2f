/*
 * Shows one device contact, its name, photo and all phone numbers, read from the Contacts provider
 * for the contact id in the "id" argument. The first phone row gives the name and number pushed to
 * the hosting ContactDetailActivity, and that number is looked up again to find the contact's
 * full-size photo. The same cursor backs the list adapter, which shows a localized type label for
 * each number and keeps the cursor until onDestroy swaps it out. Tapping a number opens the call
 * details; a long press opens an action dialog for it. The host activity must be a
 * ContactDetailActivity for the casts to succeed.
 */
package com.selrivex.mobillo.appfragments;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.ContactDetailActivity;
import com.selrivex.mobillo.R;

import java.io.IOException;
import java.io.InputStream;

public class FragmentContactDetail extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView list;
    private TextView name;
    /**
     * Number from the first phone row; setImage uses it for the photo lookup.
     */
    private String phoneNumber;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_detail;
    }

    private void init(View view) {
        list = (ListView) view.findViewById(R.id.list);
        name = (TextView) view.findViewById(R.id.profile_name);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
        getUserData();
    }

    private void getUserData() {
        // A missing "id" argument reads as 0.
        long contactId = getArguments().getLong("id");
        final Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        final String[] projection = {
                ContactsContract.Data._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.LABEL,
        };
        // The id is bound as a selection argument instead of being joined into the clause.
        final String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        final String[] selectionArgs = {Long.toString(contactId)};
        final Cursor cursor = baseActivity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        // With no rows, name, number and photo are left untouched and the list below simply shows
        // nothing.
        if (cursor != null && cursor.moveToFirst()) {
            phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            name.setText("Name         :    " + cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            ((ContactDetailActivity) baseActivity).setNumber(phoneNumber);
            ((ContactDetailActivity) baseActivity).setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            setImage();
        }

        // The cursor passes to the adapter and is not closed here; onDestroy releases it.
        final PhoneNumbersAdapter adapter =
                new PhoneNumbersAdapter(baseActivity, R.layout.list_item_phone_number,
                        cursor,
                        new String[]{ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.NUMBER},
                        new int[]{R.id.label, R.id.phone_number});

        list.setAdapter(adapter);
    }

    public void setImage() {
        ContentResolver contentResolver = baseActivity.getContentResolver();
        // Phone lookup by number can match any contact with that number, not only this one.
        Cursor contactLookup = contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)), new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);

        String contactId = null;
        if (contactLookup != null) {
            while (contactLookup.moveToNext()) {
                // Each row overwrites the id, so the last match wins.
                contactId = contactLookup.getString(contactLookup.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
            contactLookup.close();
        }
        // The photo is decoded only when the lookup found the contact and a display-photo stream
        // opens. Otherwise the activity receives a null bitmap.
        InputStream inputStream = contactId == null ? null : openDisplayPhoto(Long.valueOf(contactId), baseActivity.getContentResolver());
        Bitmap photo = null;

        if (inputStream != null) {
            // decodeStream returns null for data it can't decode, and that null is passed on as
            // well.
            photo = BitmapFactory.decodeStream(inputStream);
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ((ContactDetailActivity) baseActivity).setImage(photo);

    }

    public InputStream openDisplayPhoto(long contactId, ContentResolver contentResolver) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);

        try {
            // A contact with no display photo throws FileNotFoundException, an IOException, so the
            // caller gets null.
            AssetFileDescriptor fd = contentResolver.openAssetFileDescriptor(photoUri, "r");
            return fd.createInputStream();
        } catch (IOException e) {
            return null;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the number from the tapped row's view rather than from the cursor.
        TextView textView = (TextView) view.findViewById(R.id.phone_number);
        baseActivity.openCallDetailActivity(textView.getText().toString());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TextView textView = (TextView) view.findViewById(R.id.phone_number);
        FragmentAction fragmentAction = new FragmentAction();
        fragmentAction.setContactNumber(textView.getText().toString());
        // Marks the action dialog as opened from contact details.
        fragmentAction.isContactDetail(true);
        fragmentAction.show(getChildFragmentManager(), "");
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    @Override
    public String getTitle() {
        return "Contact Detail";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the phone-numbers cursor the list was built on.
        if (list != null) {
            ((PhoneNumbersAdapter) list.getAdapter()).changeCursor(null);
        }
    }

    class PhoneNumbersAdapter extends SimpleCursorAdapter {
        public PhoneNumbersAdapter(Context context, int layoutID, Cursor cursor, String[] from, int[] to) {
            super(context, layoutID, cursor, from, to, 0);
        }

        @Override
        public void bindView(View listItem, Context context, Cursor cursor) {
            // The superclass binds the raw TYPE value into the label view first; the lines below
            // replace it with readable text.
            super.bindView(listItem, context, cursor);
            TextView labelView = (TextView) listItem.findViewById(R.id.label);
            int typeId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            String customLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
            // getTypeLabel gives the localized type name, such as mobile or home, and the custom
            // label when the type is custom.
            labelView.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), typeId, customLabel).toString());
        }
    }

}
