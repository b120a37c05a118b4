package briribex.location;

import android.location.Location;

/**
 * This is an interface to be used for location update notification to clients.
 */
interface ILocationUpdater {
	/**
	 * To be used for notifying new location to user.
	 * @param currentLocation current location
	 */
	void onLocationChanged(Location currentLocation);
}
