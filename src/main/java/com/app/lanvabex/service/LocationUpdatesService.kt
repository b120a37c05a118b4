/*
 * Foreground service that registers with the shared location helper in onCreate and unregisters in
 * onDestroy. Each fix gets a local-time stamp and is copied into the static latest-track object
 * that other code reads. It is then posted through the authenticated API on the io scheduler. If
 * posting fails, the same fix is written to the offline table, which CheckInActivity uploads when
 * connectivity returns.
 */
package com.app.lanvabex.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import briribex.Core
import briribex.location.LSLocationListener
import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.db.DatabaseCreator
import com.app.lanvabex.db.entity.LSOfflineLocationEntity
import com.app.lanvabex.model.AddUserTrackRequest
import com.app.lanvabex.util.Log
import io.reactivex.schedulers.Schedulers
import th.lanvabex.saleshooq.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Tracks the device in the foreground. Every fix becomes the latest track and is posted to the
 * server; a fix that can't be posted is kept in the OfflineLocation table for a later upload.
 */
class LocationUpdatesService : Service(), LSLocationListener {

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8.0 on. Low importance keeps the permanent tracking
        // notice silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.tracking), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_touch_app_black_24dp)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.tracking))
            .setOngoing(true)
            .build()
        // Going foreground in onCreate, before any fix arrives, lets the service keep receiving
        // locations while the app is in the background.
        startForeground(NOTIFICATION_ID, notification)
        Core.getLocationHelper().registerListener(false, this)
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it. The recreated service
     * gets a null intent, which this method never reads.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onLocationChanged(location: Location) {
        // The stamp is the device's local time when the fix is handled, not location.time.
        // Locale.US keeps the digits ASCII, so stored stamps sort as text.
        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        val request = AddUserTrackRequest()
        request.lat = location.latitude.toString()
        request.lon = location.longitude.toString()
        request.timestamp = timestamp
        // The shared latest track is updated before the post, so readers see the fix even when
        // posting fails.
        mAddUpdateUserTrack.lat = request.lat
        mAddUpdateUserTrack.lon = request.lon
        mAddUpdateUserTrack.timestamp = timestamp
        // There is no observeOn, so both callbacks run on the io scheduler's thread, and the
        // offline insert below stays off the main thread.
        ApiUtils.getAuthAPIService().addUserTrack(request)
            .subscribeOn(Schedulers.io())
            .subscribe({
                Log.i(TAG, "track posted", timestamp)
            }, {
                // Any error, network or HTTP, keeps the fix. It is stored with the same timestamp,
                // so it can later be deleted by that timestamp.
                Log.e(TAG, "track kept offline", it.message)
                val entity = LSOfflineLocationEntity()
                entity.setTimestamp(timestamp)
                entity.setLat(request.lat)
                entity.setLong(request.lon)
                DatabaseCreator.getInstance(this).database.LSOfflineLocationDao().insertLSOfflineLocation(entity)
            })
    }

    override fun onDestroy() {
        // Clearing these restores the rule that lat is null while no tracking runs.
        mAddUpdateUserTrack.lat = null
        mAddUpdateUserTrack.lon = null
        mAddUpdateUserTrack.timestamp = null
        Core.getLocationHelper().unregisterListener(this)
        // This listener is removed first, and then the helper's own registration is dropped.
        Core.getLocationHelper().unregister()
        super.onDestroy()
    }

    /**
     * The service is only started, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent): IBinder? = null

    companion object {
        private const val TAG = "HOOQ"
        private const val CHANNEL_ID = "tracking"
        private const val NOTIFICATION_ID = 200

        /**
         * The latest fix; lat is null until the first one arrives and again once the service stops.
         */
        val mAddUpdateUserTrack = AddUserTrackRequest()
    }
}
