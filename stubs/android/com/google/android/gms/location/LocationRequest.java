package com.google.android.gms.location;

/**
 * Stand-in for Google Play services: how often and how far apart fixes are wanted.
 */
public class LocationRequest {
    long mFastestInterval;
    float mSmallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setSmallestDisplacement(float metres) {
        mSmallestDisplacement = metres;
        return this;
    }

    /**
     * Ignored here, as is setPriority; only the fastest interval and the displacement reach
     * LocationServices.
     */
    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
