package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location, which needs the device's Play services app.
 * It hands on to Android's LocationManager: updates come from the GPS and network providers, at
 * most as often as the request's fastest interval allows.
 */
public class LocationServices {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsClient SettingsApi = new SettingsClient();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static class FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

        public Location getLastLocation(GoogleApiClient client) {
            Location best = null;
            for (String provider : PROVIDERS) {
                Location location = manager(client).getLastKnownLocation(provider);
                // The newest fix of GPS and network wins, judged by fix time.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }

        public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener) {
            removeLocationUpdates(client, listener);
            android.location.LocationListener platformListener = listener::onLocationChanged;
            mListeners.put(listener, platformListener);
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            for (String provider : PROVIDERS) {
                if (manager(client).isProviderEnabled(provider)) {
                    // The fastest interval serves as the minimum time between fixes, and only
                    // providers enabled at request time are asked, so one enabled later sends
                    // nothing.
                    manager(client).requestLocationUpdates(provider, request.mFastestInterval,
                            request.mSmallestDisplacement, platformListener, looper);
                }
            }
        }

        public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platformListener = mListeners.remove(listener);
            if (platformListener != null) {
                manager(client).removeUpdates(platformListener);
            }
        }
    }

    public static class SettingsClient {
        /**
         * The request is ignored: the result is success if GPS or network is enabled, otherwise
         * RESOLUTION_REQUIRED.
         */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                           LocationSettingsRequest request) {
            boolean usable = false;
            for (String provider : PROVIDERS) {
                usable |= manager(client).isProviderEnabled(provider);
            }
            return new PendingResult<>(new LocationSettingsResult(
                    new Status(usable ? Status.SUCCESS : Status.RESOLUTION_REQUIRED)));
        }
    }
}
