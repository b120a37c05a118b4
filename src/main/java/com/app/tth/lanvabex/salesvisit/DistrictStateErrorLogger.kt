/*
 * RxJava error consumer that logs a throwable's message, labelled getDistrictState.
 */
package com.app.tth.lanvabex.salesvisit

import com.app.lanvabex.util.Log

import io.reactivex.functions.Consumer

internal object DistrictStateErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable)  {
        Log.e("HOOQ", "getDistrictState ", e.message)
    }
}
