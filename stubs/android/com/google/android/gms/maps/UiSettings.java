package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK: the map's controls.
 */
public final class UiSettings {
    private boolean mZoomControlsEnabled;

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
