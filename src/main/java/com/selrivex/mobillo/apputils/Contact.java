/*
 * Holds one device contact: the id fixed at construction, a settable name, photo, visibility flag
 * and background colour, and a phone number list that callers fill through getPhoneNumbers, since
 * it has no setter of its own.
 */
package com.selrivex.mobillo.apputils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** One device contact as ParseContacts builds it through ColumnMapper. */
public class Contact {

    private final long id;
    private String displayName;
    private Uri photo;
    private boolean inVisibleGroup;
    /**
     * Stays 0 until a caller assigns a colour, for example one from ColumnMapper.getRandomcolor.
     */
    private int mContactBgColor;
    /**
     * Created empty and never replaced, so every getPhoneNumbers call returns this same list and
     * additions show here.
     */
    private final List<String> phoneNumbers = new ArrayList<>();

    public Contact(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The photo, or the thumbnail when there is no full photo; null when neither. */
    public Uri getPhoto() {
        return photo;
    }

    public void setPhoto(Uri photo) {
        this.photo = photo;
    }

    public void setInVisibleGroup(boolean inVisibleGroup) {
        this.inVisibleGroup = inVisibleGroup;
    }

    public int getmContactBgColor() {
        return mContactBgColor;
    }

    public void setmContactBgColor(int mContactBgColor) {
        this.mContactBgColor = mContactBgColor;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }
}
