package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps SDK: Web Mercator between map and screen pixels, for a view of the
 * given size centred on the camera target.
 */
public final class Projection {
    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int width, int height) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
    }

    private double scale() {
        // 256 × 2^zoom pixels, 1024 at zoom 2; the SDK's world is 256dp wide at zoom 0, so pixels
        // differ on dense screens.
        return 256 * Math.pow(2, mCamera.zoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * scale();
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale();
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location.longitude) - worldX(mCamera.target.longitude) + mWidth / 2.0),
                (int) Math.round(worldY(location.latitude) - worldY(mCamera.target.latitude) + mHeight / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - mWidth / 2.0 + worldX(mCamera.target.longitude);
        double y = point.y - mHeight / 2.0 + worldY(mCamera.target.latitude);
        double longitude = x / scale() * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale()))));
        return new LatLng(latitude, longitude);
    }
}
