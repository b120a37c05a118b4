/*
 * Abstract base for location providers: holds the last fix, its retrieval time, the update mode
 * and the tuning values that subclasses read when building requests. Setters replace non-positive
 * interval and displacement values with defaults. The constructor fetches the system
 * LocationManager, so provider-enabled checks work without any subclass connection. Here connect
 * and disconnect do nothing and isConnected reports false until a subclass overrides them.
 */
package briribex.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * Base location Service.
 */
abstract class BaseLocationService {
	static final int DEFAULT_DISPLACEMENT_IN_METRES = 100;
	private static final int DEFAULT_FASTEST_INTERVAL = 60 * 1000; // 1minute
	private static final int DEFAULT_INTERVAL = 30 * 60 * 1000; // 30 minutes
	Location mLocation;
	/**
	 * Epoch milliseconds of the last fix; stays 0 until a subclass records one.
	 */
	long mLastLocationRetrievalMs = 0;
	ILocationUpdater mLocationUpdater;
	/**
	 * NONE until a registration picks MONO (stop after one fix) or ALWAYS (keep receiving).
	 */
	EnumUpdateType mUpdateType = EnumUpdateType.NONE;
	protected long mFastestInterval = DEFAULT_FASTEST_INTERVAL;
	protected long mInterval = DEFAULT_INTERVAL;
	float mSmallDisplacement = DEFAULT_DISPLACEMENT_IN_METRES;
	private Context mContext;
	private LocationManager mLocationManager;
	private int mPriority = EnumLocationPriority.PRIORITY_BALANCED_POWER_ACCURACY.priority();
	private String mProvider;
	BaseLocationService(Context context, ILocationUpdater updater) {
		mContext = context;
		mLocationUpdater = updater;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	enum EnumUpdateType {
		NONE,
		MONO,
		ALWAYS
	}

	protected void connect() {
	}

	protected void disconnect() {
	}

	protected boolean isConnected() {
		return false;
	}

	public abstract Location getLastLocation();

	long getLocationRetrievalTime() {
		return mLastLocationRetrievalMs;
	}

	protected void setProvider(Location location) {
		// A null location records the provider as "unknown" instead of leaving the previous value.
		if (location != null)
			mProvider = location.getProvider();
		else
			mProvider = "unknown";
	}

	abstract boolean requestLocationEnableDialog(ResultCallback<? super LocationSettingsResult> callback);

	/**
	 * check GPS/NETWORK providers enabled or not
	 *
	 * @return true if any provider is enabled.
	 */
	public boolean isAnyProviderEnabled() {
		// Short-circuits, so the network provider is queried only when GPS is off.
		return isGPSProviderEnabled() || isNetworkProviderEnabled();
	}

	/**
	 * get GPS provider state
	 *
	 * @return true if GPS is enabled
	 */
	private boolean isGPSProviderEnabled() {
		return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * get Network provider state
	 *
	 * @return true if Network is enabled
	 */
	private boolean isNetworkProviderEnabled() {
		return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public abstract void registerUpdates(boolean mono);

	public abstract void unregisterUpdates();

	public void setFastestInterval(long fastestInterval) {
		// Zero or negative falls back to the default, e.g. setFastestInterval(0) gives 60,000 ms.
		if (fastestInterval <= 0)
			mFastestInterval = DEFAULT_FASTEST_INTERVAL;
		else
			mFastestInterval = fastestInterval;
	}

	public void setInterval(long interval) {
		// Zero or negative falls back to 1,800,000 ms.
		if (interval <= 0)
			mInterval = DEFAULT_INTERVAL;
		else
			mInterval = interval;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}

	public void setSmallDisplacement(float smallDisplacement) {
		// Zero or negative falls back to 100 metres.
		if (smallDisplacement <= 0)
			mSmallDisplacement = DEFAULT_DISPLACEMENT_IN_METRES;
		else
			mSmallDisplacement = smallDisplacement;
	}

	void setUpdateType(boolean mono) {
		// true maps to MONO and false to ALWAYS; nothing here sets NONE again.
		if (mono)
			mUpdateType = EnumUpdateType.MONO;
		else
			mUpdateType = EnumUpdateType.ALWAYS;
	}
}
