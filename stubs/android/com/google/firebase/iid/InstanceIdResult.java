package com.google.firebase.iid;

/**
 * Stand-in for Firebase: the installation's push id and key.
 */
public class InstanceIdResult {
    private final String mId;
    private final String mToken;

    InstanceIdResult(String id, String token) {
        mId = id;
        mToken = token;
    }

    public String getId() {
        return mId;
    }

    public String getToken() {
        return mToken;
    }
}
