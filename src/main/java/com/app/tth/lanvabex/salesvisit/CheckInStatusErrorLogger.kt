/*
 * Shared Rx error consumer that logs a failure's message at error level under a fixed tag.
 */
package com.app.tth.lanvabex.salesvisit

import io.reactivex.functions.Consumer

internal object CheckInStatusErrorLogger : Consumer<Throwable> {
    /**
     * The error message is only logged; mCheckedIn and the prefs are left unchanged.
     */
    override fun accept(throwable: Throwable) {
        com.app.lanvabex.util.Log.e("HOOQ", throwable.message)
    }
}
