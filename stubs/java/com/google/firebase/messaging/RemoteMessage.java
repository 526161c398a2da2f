/*
 * Stand-in for the push service (Firebase Cloud Messaging and Instance ID). No served version fits:
 * FirebaseInstanceIdService is in none, and the served ones need AndroidX. A plain stand-in: no
 * message arrives by itself; a test or the start command hands a RemoteMessage to the service.
 */
package com.google.firebase.messaging;

import java.util.Map;

/** A data message; it wraps the map its maker gives, so changes to one are seen in the other. */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
