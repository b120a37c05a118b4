package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK: makes marker images from drawable resources.
 */
public final class BitmapDescriptorFactory {
    /**
     * Needs no map initialisation, unlike the SDK.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
