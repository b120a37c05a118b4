/*
 * RxJava error consumer that logs only the throwable's message under a fixed tag.
 */
package com.app.tth.lanvabex.salesvisit

import com.app.lanvabex.util.Log

import io.reactivex.functions.Consumer

internal object UpdateCustomerErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable)  {
        Log.e("HOOQ", e.message)
    }
}
