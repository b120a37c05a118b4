package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK: the centre and zoom of the camera.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * The SDK's constructor also takes tilt and bearing.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
