/*
 * Stand-in for Firebase's push message (see FirebaseMessaging.java): built from the Bundle of
 * string extras a push carries; data messages have no notification part.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            data.put(key, bundle.getString(key));
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return null;
    }

    /** The notification part of a message. */
    public static class Notification {
    }
}
