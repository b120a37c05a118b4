package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK: the image of a marker, kept as its drawable resource.
 */
public final class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    /**
     * No such getter in the SDK.
     */
    public int getResourceId() {
        return mResourceId;
    }
}
