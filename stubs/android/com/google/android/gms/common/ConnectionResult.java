package com.google.android.gms.common;

/**
 * Stand-in for Google Play services, which needs the device's Play services app: the result codes
 * that the project reads.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
