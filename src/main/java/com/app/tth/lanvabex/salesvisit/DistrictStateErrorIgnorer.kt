/*
 * Shared Rx error consumer that ends a failed stream with no effect at all.
 */
package com.app.tth.lanvabex.salesvisit

import io.reactivex.functions.Consumer

internal object DistrictStateErrorIgnorer : Consumer<Throwable> {

    /**
     * The error is swallowed entirely, with no log, no message and no retry.
     */
    override fun accept(throwable: Throwable) {

    }
}
