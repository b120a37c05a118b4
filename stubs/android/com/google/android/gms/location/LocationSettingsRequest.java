package com.google.android.gms.location;

/**
 * Stand-in for Google Play services: the request of a location settings check.
 */
public class LocationSettingsRequest {
    public static class Builder {
        /**
         * Unlike Play services, drops the request and the setAlwaysShow flag.
         */
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
