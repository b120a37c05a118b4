package briribex.location;

import android.location.Location;

/**
 * LS location listener.
 */
public interface LSLocationListener {
    // Called when the location has changed.
    void onLocationChanged(Location location);
}
