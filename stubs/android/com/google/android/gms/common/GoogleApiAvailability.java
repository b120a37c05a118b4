package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services: the location and map stand-ins beside it need nothing from
 * the device, so they are always available.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always SUCCESS here, without the device check that Play services makes.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
