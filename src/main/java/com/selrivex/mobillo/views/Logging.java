package com.selrivex.mobillo.views;

import android.util.Log;

/** Thin wrapper over android.util.Log; levels outside VERBOSE..ASSERT are clamped. */
public class Logging {

    private static final String TAG = "Mobillo";

    public static void log(int level, String message) {
        Log.println(Math.max(Log.VERBOSE, Math.min(level, Log.ASSERT)), TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
