package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase messaging: a push message read from its bundle. "from" is the sender,
 * "gcm.notification.title" and "gcm.notification.body" the notification block, the other keys the
 * data.
 */
public class RemoteMessage {
    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";
    private final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    public String getFrom() {
        return mBundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mBundle.keySet()) {
            // Unlike Firebase, which also leaves "collapse_key" and "message_type" out of the
            // data, this stub keeps those two keys in the returned map.
            if (!key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, mBundle.getString(key));
            }
        }
        return data;
    }

    public Notification getNotification() {
        if (!mBundle.containsKey(TITLE) && !mBundle.containsKey(BODY)) {
            return null;
        }
        return new Notification(mBundle.getString(TITLE), mBundle.getString(BODY));
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
