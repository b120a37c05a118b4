/*
 * Fetches device locations through the Play services fused provider over a GoogleApiClient and
 * forwards each fix to the ILocationUpdater given at construction. Registration, last-location
 * reads and unregistration all need a connected client; when it is not connected they log, call
 * connect and return. onConnected later replays registration if an update type was chosen. In MONO
 * mode the first fix removes the updates, while ALWAYS keeps them. Each client call catches
 * exceptions and logs them instead of throwing.
 */
package briribex.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import briribex.util.Log;

/**
 * Use GooglePlay services Fused location API to get hybrid/optimum location.
 */
class GooglePlayLocationService extends BaseLocationService implements
	  GoogleApiClient.ConnectionCallbacks,
	  GoogleApiClient.OnConnectionFailedListener,
	  LocationListener {
	private static final String TAG = "GooglePlayLocationService";
	/**
	 * Built once in the constructor; connect and disconnect reuse the same client.
	 */
	private GoogleApiClient mLocationClient;
	GooglePlayLocationService(Context context, ILocationUpdater updater) {
		super(context, updater);
		mLocationClient = new GoogleApiClient.Builder(context)
			  .addConnectionCallbacks(this) // handles onConnected method
			  .addOnConnectionFailedListener(this) // handles unsuccessful attempt of connection to GoogleAPiClient
			  .addApi(LocationServices.API)
			  .build();
	}

	/**
	 * Registers for location updates once connected, if an update type was requested.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		// NONE means nobody asked for updates, so connecting alone registers nothing.
		switch (mUpdateType) {
			case MONO:
			case ALWAYS:
				registerLocationUpdate();
				break;
		}
	}

	/**
	 * Logs the suspension of the GoogleApiClient connection.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		Log.e(TAG, "onConnectionSuspended() " + cause);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Time and fix are stored before notifying, so getLocationRetrievalTime matches the
		// location being delivered.
		mLastLocationRetrievalMs = System.currentTimeMillis();
		mLocation = location;
		mLocationUpdater.onLocationChanged(mLocation);
		// Both MONO and NONE stop updates after this fix; only ALWAYS keeps listening.
		if (mUpdateType != EnumUpdateType.ALWAYS) {
			unregisterUpdates();
		}
	}

	@Override
	public void disconnect() {
		try {
			mLocationClient.disconnect();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public Location getLastLocation() {
		try {
			if (isConnected()) {
				return LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
			} else {
				Log.e(TAG, "LocationClient is NOT connected, getLastLocation failed. Try to re-connect it!");
				// When disconnected this returns null at once; connect completes asynchronously,
				// so the caller must ask again later.
				connect();
			}
		} catch (SecurityException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return null;
	}

	@Override
	public boolean isConnected() {
		try {
			return mLocationClient.isConnected();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return false;
		}
	}

	/**
	 * connect location client
	 */
	@Override
	public void connect() {
		try {
			mLocationClient.connect();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void registerUpdates(boolean mono) {
		// Once ALWAYS is set it is kept: a later registerUpdates(true) does not switch to MONO, so
		// updates continue past the next fix.
		if (mUpdateType != EnumUpdateType.ALWAYS)
			setUpdateType(mono);
		registerLocationUpdate();
	}

	private void registerLocationUpdate() {
		try {
			if (isConnected()) {
				LocationRequest locationRequest = getLocationRequest();
				LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, locationRequest, this);
			} else {
				Log.e(TAG, "LocationClient is NOT connected, registration failed. Try to re-connect it!");
				// The request is not retried here; onConnected re-registers once the connection
				// completes, based on mUpdateType.
				connect();
			}
		} catch (SecurityException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@NonNull
	private LocationRequest getLocationRequest() {
		LocationRequest locationRequest;
		// Every branch builds the same request, so the mode changes neither displacement nor
		// intervals, and priority is always high accuracy.
		switch (mUpdateType) {
			case ALWAYS:
			case MONO:
			default:
				locationRequest = LocationRequest.create();
				// Keeps the 100 m default if the field holds a non-positive value.
				if (mSmallDisplacement > 0)
					locationRequest.setSmallestDisplacement(mSmallDisplacement);
				else
					locationRequest.setSmallestDisplacement(DEFAULT_DISPLACEMENT_IN_METRES);
				locationRequest.setInterval(mInterval);
				locationRequest.setFastestInterval(mFastestInterval);
				locationRequest.setPriority(EnumLocationPriority.PRIORITY_HIGH_ACCURACY.priority());
				break;
		}
		return locationRequest;
	}

	@Override
	boolean requestLocationEnableDialog(ResultCallback<? super LocationSettingsResult> callback) {
		try {
			// Unlike the other calls, a disconnected client just returns false without trying to
			// connect.
			if (mLocationClient.isConnected()) {
				LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					  .addLocationRequest(getLocationRequest());
				builder.setAlwaysShow(true);
				PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mLocationClient, builder.build());
				result.setResultCallback(callback);
				// true only means the check was submitted; its outcome arrives through the
				// callback.
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return false;
	}

	@Override
	public void unregisterUpdates() {
		try {
			if (isConnected()) {
				// Passing this listener removes the requests registered with it by
				// registerLocationUpdate.
				LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
			} else {
				Log.e(TAG, "LocationClient is NOT connected, removeUpdates failed. Try to re-connect it!");
				connect();
			}
		} catch (SecurityException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}
}
