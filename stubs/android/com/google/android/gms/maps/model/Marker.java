package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK: a marker kept by the map; nothing is drawn.
 */
public final class Marker {
    private final LatLng mPosition;
    private final String mTitle;
    private BitmapDescriptor mIcon;
    private Object mTag;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mIcon = options.mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Always true; SDK markers can be hidden with setVisible.
     */
    public boolean isVisible() {
        return true;
    }
}
