package com.selrivex.mobillo.apputils;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;

import java.util.Random;

/** Copies one column of a contacts cursor row into a Contact; a missing column is skipped. */
public class ColumnMapper {

    private static final Random random = new Random();

    public static void mapInVisibleGroup(Cursor cursor, Contact contact, int column) {
        if (has(cursor, column))
            contact.setInVisibleGroup(cursor.getInt(column) == 1);
    }

    public static void mapDisplayName(Cursor cursor, Contact contact, int column) {
        if (has(cursor, column))
            contact.setDisplayName(cursor.getString(column));
    }

    public static void mapPhoto(Cursor cursor, Contact contact, int column) {
        if (has(cursor, column))
            contact.setPhoto(Uri.parse(cursor.getString(column)));
    }

    /** The thumbnail stands in only when there is no full photo. */
    public static void mapThumbnail(Cursor cursor, Contact contact, int column) {
        if (contact.getPhoto() == null && has(cursor, column))
            contact.setPhoto(Uri.parse(cursor.getString(column)));
    }

    /** Called once per phone row, so numbers accumulate. */
    public static void mapPhoneNumber(Cursor cursor, Contact contact, int column) {
        if (has(cursor, column))
            contact.getPhoneNumbers().add(cursor.getString(column));
    }

    /** A random mid-tone colour for the initial letter's background. */
    public static int getRandomcolor() {
        return Color.HSVToColor(new float[]{random.nextInt(360), 0.5f, 0.8f});
    }

    private static boolean has(Cursor cursor, int column) {
        return column >= 0 && !cursor.isNull(column);
    }
}
