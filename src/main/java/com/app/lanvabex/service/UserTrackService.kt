/*
 * A service that does no work and refuses binding, since onBind returns null.
 */
package com.app.lanvabex.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class UserTrackService : Service() {
    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

}
