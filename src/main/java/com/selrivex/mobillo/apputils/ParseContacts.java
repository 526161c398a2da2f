/*
 * Streams the device's contacts that have phone numbers as an RxJava Observable of Contact
 * objects. The static fetch wraps the work in Observable.create, so nothing is queried until
 * something subscribes. Each subscription builds its own instance and runs the private fetch on
 * the subscribing thread. That method walks the contacts cursor and builds one Contact per id. It
 * adds numbers from a second query per contact, emits each contact and then completes.
 */
package com.selrivex.mobillo.apputils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.util.LongSparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ParseContacts {

    private static final String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;

    private static final String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

    private static final Uri CONTACT_CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

    private static final Uri PHONE_CONTENT_URI =
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

    /**
     * HAS_PHONE_NUMBER is included so the per-row check in fetch can read it from this cursor.
     */
    private static final String[] PROJECTION = {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.IN_VISIBLE_GROUP,
            DISPLAY_NAME,
            ContactsContract.Contacts.STARRED,
            ContactsContract.Contacts.PHOTO_URI,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
            HAS_PHONE_NUMBER
    };

    private static final String[] NUMBER_PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };

    /**
     * Access to DATA
     */
    private ContentResolver mResolver;

    private ParseContacts(@NonNull Context context) {
        mResolver = context.getContentResolver();
    }

    /**
     * @return an Observable that can be subscribed to retrieve the Contact's.
     */
    public static Observable<Contact> fetch(@NonNull final Context context) {
        // Observable.create delivers any exception thrown inside subscribe, such as one from a
        // failed query, to the subscriber through onError.
        return Observable.create(new ObservableOnSubscribe<Contact>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Contact> emitter) throws Exception {
                new ParseContacts(context).fetch(emitter);
            }
        });
    }

    /**
     * Reads rows in id order. On an empty cursor moveToFirst fails and isAfterLast is already
     * true, so the loop is skipped and only onComplete is sent.
     */
    private void fetch(ObservableEmitter emitter) {
        LongSparseArray<Contact> contacts = new LongSparseArray<>();
        Cursor cursor = getCursorInstance();

        cursor.moveToFirst();

        int columnId;
        int columnInVisible;
        int columnDisplayName;
        int columnStarred;
        int columnPhotoURI;
        int columnThumbnailURI;

        // Column indexes are looked up once before the loop and reused for every row.
        columnId = cursor.getColumnIndex(ContactsContract.Contacts._ID);
        columnInVisible = cursor.getColumnIndex(ContactsContract.Contacts.IN_VISIBLE_GROUP);
        columnDisplayName = cursor.getColumnIndex(DISPLAY_NAME);
        columnStarred = cursor.getColumnIndex(ContactsContract.Contacts.STARRED);
        columnPhotoURI = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI);
        columnThumbnailURI = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);

        while (!cursor.isAfterLast()) {

            long contactId = cursor.getLong(columnId);
            // The sparse array is keyed by contact id, so a repeated id reuses the Contact already
            // built and emits it again without querying again.
            Contact contact = contacts.get(contactId, null);

            if (contact == null) {
                contact = new Contact(contactId);

                // inVisible
                ColumnMapper.mapInVisibleGroup(cursor, contact, columnInVisible);

                // Display name
                ColumnMapper.mapDisplayName(cursor, contact, columnDisplayName);

                // Photo URI
                ColumnMapper.mapPhoto(cursor, contact, columnPhotoURI);

                // Photo Thumbnail URI
                ColumnMapper.mapThumbnail(cursor, contact, columnThumbnailURI);

                // The background colour comes from ColumnMapper.getRandomcolor, so it can differ
                // between subscriptions.
                contact.setmContactBgColor(ColumnMapper.getRandomcolor());

                // if the contact has any phone numbers, the "hasPhoneNumber" column will return a valid number > 0
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(HAS_PHONE_NUMBER))) > 0) {
                    String contactIdSelection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
                    // Runs one phone-table query per contact, with the contact id bound as a
                    // selection argument. Each returned row goes through mapPhoneNumber onto the
                    // same Contact.
                    Cursor phoneCursor = mResolver.query(PHONE_CONTENT_URI,
                            NUMBER_PROJECTION,
                            contactIdSelection,
                            new String[]{String.valueOf(contactId)},
                            null);

                    if (phoneCursor != null) {
                        phoneCursor.moveToFirst();

                        int columnPhoneNumber = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        while (!phoneCursor.isAfterLast()) {
                            ColumnMapper.mapPhoneNumber(phoneCursor, contact, columnPhoneNumber);
                            phoneCursor.moveToNext();
                        }
                        phoneCursor.close();
                    }
                }
                contacts.put(contactId, contact);
            }

            // The cursor moves before emitting, but contact already holds this row's result, so
            // this order does not change what is sent.
            cursor.moveToNext();
            emitter.onNext(contact);
        }
        cursor.close();
        emitter.onComplete();
    }

    /**
     * The selection is just the has-phone-number column, which SQLite treats as true for any
     * non-zero value. Only contacts with numbers come back, sorted by _ID.
     */
    private Cursor getCursorInstance() {
        String selection = HAS_PHONE_NUMBER;
        String primaryKey = ContactsContract.Contacts._ID;
        return mResolver.query(CONTACT_CONTENT_URI, PROJECTION, selection, null, primaryKey);
    }
}
