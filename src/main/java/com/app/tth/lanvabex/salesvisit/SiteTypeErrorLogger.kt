/*
 * RxJava error consumer that logs the throwable's message at error level and lets the error go no
 * further.
 */
package com.app.tth.lanvabex.salesvisit

import com.app.lanvabex.util.Log

import io.reactivex.functions.Consumer

object SiteTypeErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("HOOQ", "getDistrictState ", e.message)
    }
}
