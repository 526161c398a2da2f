/*
 * Stand-in for the push service (Firebase Cloud Messaging and Instance ID). No served version fits:
 * FirebaseInstanceIdService is in none, and the served ones need AndroidX. A plain stand-in: no
 * message arrives by itself; a test or the start command hands a RemoteMessage to the service.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

/** Gives one token per install: made at the first getToken() and kept in the app's preferences. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Null when no application is running, as the real one may give null. */
    public synchronized String getToken() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return null;
        }
        SharedPreferences prefs = app.getSharedPreferences("firebase_instance_id", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
