package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services: the status of a settings check.
 */
public class Status {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }
}
