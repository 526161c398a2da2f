/*
 * Stand-in for the push service (Firebase Cloud Messaging and Instance ID). No served version fits:
 * FirebaseInstanceIdService is in none, and the served ones need AndroidX. A plain stand-in: no
 * message arrives by itself; a test or the start command hands a RemoteMessage to the service.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A plain Service, so the manifest declares it and Robolectric can build it. */
public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
