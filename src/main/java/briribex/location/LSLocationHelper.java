/*
 * Public entry point that owns the location service and fans each fix out to registered
 * LSLocationListener objects. initialize checks Play services, starts a dedicated HandlerThread
 * and queues a connect. After that, connect, register, unregister and delivery all run as messages
 * on that thread, in send order. The listener list is guarded by a lock because registration runs
 * on caller threads while delivery runs on the handler thread. Before initialize, or without Play
 * services, the messaging calls do nothing and getLastLocation returns null, though listeners are
 * still stored.
 */
package briribex.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import briribex.util.Log;

public class LSLocationHelper implements ILocationUpdater {
    private static final String TAG = "LS.LocationHelper";
    /**
     * Message codes for the handler; each matches one case in handleMessage.
     */
    private static final int HMSG_CONNECT = 1;
    private static final int HMSG_REGISTER = 2;
    private static final int HMSG_UNREGISTER = 3;
    private static final int HMSG_UPDATE = 4;
    /**
     * Static, so one lock is shared by every instance even though each instance has its own list.
     */
    private static final Object mSyncLock = new Object();
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    private Context mContext;
    private Handler mLocationHandler;
    private List<LocationListenerWrapper> mLocationListeners;
    private BaseLocationService mLocationService;

    public LSLocationHelper(Context context) {
        mContext = context;
        mLocationListeners = new ArrayList<LocationListenerWrapper>();
    }

    /**
     * Posts the updated location to the handler thread for delivery to listeners.
     */
    @Override
    public void onLocationChanged(Location updatedLocation) {
        // Null until initialize succeeds, so fixes arriving earlier are dropped; queued delivery
        // runs after any pending connect or register messages.
        if (mLocationHandler != null) {
            Message msg = Message.obtain(mLocationHandler, HMSG_UPDATE, updatedLocation);
            mLocationHandler.sendMessage(msg);
        }
    }

    public Location getLastLocation() {
        try {
            // Exceptions from the service are caught, so callers only ever see a location or null.
            if (mLocationService != null) {
                return mLocationService.getLastLocation();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * initialize location service and it's corresponding handler.
     * <ul>
     * <li>check GooglePlayService are available</li>
     * <li>create handler</li>
     * <li>create location service</li>
     * </ul>
     * Nothing is initialized if google play service is not available.
     *
     * @param context
     */
    public void initialize(Context context) {
        if (isGooglePlayServicesAvailable(context)) {
            createLocationHandler();
            // The service gets this helper as its updater, so its fixes come back through
            // onLocationChanged.
            mLocationService = new GooglePlayLocationService(context, this);
            // Connect is queued rather than called so it runs on the handler thread; a second
            // initialize starts another thread and replaces the handler and service.
            mLocationHandler.sendEmptyMessage(HMSG_CONNECT);
        }
    }

    private boolean isGooglePlayServicesAvailable(Context context) {
        boolean isAvailable = true;
        int statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS counts as unavailable.
        if (statusCode != ConnectionResult.SUCCESS) {
            // report play services not available
            Log.e(TAG, "play services not available");
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * To create a LooperThread, HandlerThread is used.
     */
    private void createLocationHandler() {
        HandlerThread handlerThread = new HandlerThread("LS.Location_Handler");
        handlerThread.start();
        // Bound to the new thread's looper, so every message below is handled there one at a time.
        mLocationHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case HMSG_REGISTER:
                        // The flag was autoboxed by registerListener, so obj is a Boolean for this
                        // message code.
                        boolean isMono = (boolean) message.obj;
                        if (mLocationService != null) {
                            mLocationService.registerUpdates(isMono);
                        }
                        break;
                    case HMSG_CONNECT:
                        if (mLocationService != null) {
                            mLocationService.connect();
                        }
                        break;
                    case HMSG_UNREGISTER:
                        if (mLocationService != null) {
                            mLocationService.unregisterUpdates();
                        }
                        break;
                    case HMSG_UPDATE:
                        Location location = (Location) message.obj;
                        updateLocationToListeners(location);
                        break;
                    default:
                        Log.e(TAG, "received:", message.what);
                        break;
                }
            }
        };
    }

    /**
     * The lock is held for the whole pass, so listener callbacks run while it is held and
     * registrations from other threads wait.
     */
    private void updateLocationToListeners(Location location) {
        synchronized (mSyncLock) {
            Iterator<LocationListenerWrapper> iterator = mLocationListeners.iterator();
            while (iterator.hasNext()) {
                LocationListenerWrapper listenerWrapper = iterator.next();
                // A null listener is never called, but if it is mono its wrapper is still removed.
                if(listenerWrapper.mLocationListener != null) {
                    listenerWrapper.mLocationListener.onLocationChanged(location);
                }
                // Mono wrappers are dropped right after their first delivery; continuous ones
                // stay.
                if(listenerWrapper.mIsMonoUpdate){
                    iterator.remove();
                }
            }
        }
    }

    /**
     * @param isMono true to receive a single update only
     * @param listener listener to notify
     */
    public void registerListener(boolean isMono, LSLocationListener listener) {
        if (mLocationService != null)
            mLocationService.getLocationRetrievalTime();
        System.currentTimeMillis();
        // Each wrapper keeps its own mono flag, so mono and continuous listeners can share one
        // service.
        LocationListenerWrapper wrapper = new LocationListenerWrapper(isMono, listener);
        synchronized (mSyncLock) {
            // Added before the register message is sent, so the first fix from that registration
            // already finds it.
            mLocationListeners.add(wrapper);
        }
        if (mLocationHandler != null) {
            // Each call sends its own register message; the service keeps ALWAYS once any listener
            // has asked for it.
            Message msg = Message.obtain(mLocationHandler, HMSG_REGISTER, isMono);
            mLocationHandler.sendMessage(msg);
        }
    }

    /**
     * un-register geo-location listeners.
     */
    public void unregister() {
        if (mLocationHandler != null) {
            // Stops service updates but leaves listeners in the list; a later registration resumes
            // delivery to all of them.
            mLocationHandler.sendEmptyMessage(HMSG_UNREGISTER);
        }
    }

    /**
     * Only edits the list; service updates continue even when the list becomes empty.
     */
    public void unregisterListener(LSLocationListener listener) {
        synchronized (mSyncLock) {
            Iterator<LocationListenerWrapper> iterator = mLocationListeners.iterator();
            while (iterator.hasNext()) {
                LocationListenerWrapper wrapper = iterator.next();
                // Removes only the first matching wrapper, so a listener registered twice remains
                // once. A wrapper holding a null listener matches only a null argument.
                if (Objects.equals(wrapper.mLocationListener, listener)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public boolean requestLocationEnable(ResultCallback<? super LocationSettingsResult> callback) {
        // False when not initialized, when the client is not connected, or when the settings check
        // could not be submitted.
        return mLocationService != null && mLocationService.requestLocationEnableDialog(callback);
    }

    public boolean isNetworkProviderEnabled(Context context) {
        LocationManager lm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager reads as disabled.
        return lm != null ? lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) : false;
    }

    public boolean isGPSProviderEnabled(Context context) {
        LocationManager lm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        return lm != null ? lm.isProviderEnabled(LocationManager.GPS_PROVIDER) : false;
    }

    public boolean isAnyProviderEnabled(Context context) {
        // Short-circuits, so the network check runs only when GPS is off.
        return isGPSProviderEnabled(context) || isNetworkProviderEnabled(context);
    }

    /**
     * Pairs a listener with its mono flag; both fields are final, so the mode is fixed at
     * registration.
     */
    private class LocationListenerWrapper {
        private final boolean mIsMonoUpdate;
        private final LSLocationListener mLocationListener;

        private LocationListenerWrapper(boolean isMonoUpdate, LSLocationListener listener) {
            mIsMonoUpdate = isMonoUpdate;
            mLocationListener = listener;
        }
    }
}
