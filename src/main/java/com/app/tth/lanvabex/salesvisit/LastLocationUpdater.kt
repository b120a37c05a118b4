/*
 * Runnable that stores one location fix on the activity when run, so the update can be posted and
 * run later.
 */
package com.app.tth.lanvabex.salesvisit

import android.location.Location

internal class LastLocationUpdater(private val activity: CheckInActivity,
                                                        private val location: Location) : Runnable {
    /**
     * Only assigns mLastLocation; whoever runs this decides the thread.
     */
    override fun run() {
        activity.mLastLocation = location
    }

}
