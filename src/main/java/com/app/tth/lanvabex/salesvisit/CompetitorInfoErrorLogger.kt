/*
 * Shared Rx error consumer, one object for every use, that logs a failure's message at info level.
 */
package com.app.tth.lanvabex.salesvisit

import io.reactivex.functions.Consumer

internal object CompetitorInfoErrorLogger : Consumer<Throwable> {
    /**
     * The error is only logged; nothing is shown to the user or retried.
     */
    override fun accept(throwable: Throwable) {
        com.app.lanvabex.util.Log.i("HOOQ", throwable.message)
    }
}
