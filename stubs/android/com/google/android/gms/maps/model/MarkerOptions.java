package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK: what a new marker looks like and where it stands.
 */
public final class MarkerOptions {
    LatLng mPosition;
    String mTitle;
    BitmapDescriptor mIcon;
    float mZIndex;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    /**
     * Kept but never passed on to Marker.
     */
    public MarkerOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }
}
