/*
 * Error consumer for the push-token post that CheckInStatusConsumer starts. It reaches the
 * activity through that consumer, for its log tag and for a context to show toasts. If an HTTP
 * error body reads as an Error, its error text is shown; every other failure gets the generic
 * toast.
 */
package com.app.tth.lanvabex.salesvisit

import android.widget.Toast
import com.app.lanvabex.util.Log
import com.google.gson.Gson
import io.reactivex.functions.Consumer
import retrofit2.adapter.rxjava2.HttpException

internal class PushTokenErrorHandler(
        private val statusConsumer: CheckInStatusConsumer) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.i(statusConsumer.activity.TAG, "error=======>", throwable)
        Log.e(statusConsumer.activity.TAG, "error", throwable)

        // Set only when an HTTP error body parses as an Error; otherwise the generic toast is
        // shown.
        var isHandled = false

        if (throwable is HttpException) {
            val body = throwable.response().errorBody()
            // The error body can be read just once, so its text is taken here.
            val content = body!!.string()
            try {
                // A body Gson can't read throws here and falls through to the generic toast, as
                // does any non-HTTP failure.
                val error = Gson().fromJson(content, com.app.lanvabex.model.Error::class.java)
                Toast.makeText(statusConsumer.activity.applicationContext, error.error, Toast.LENGTH_LONG).show()
                isHandled = true
            } catch (ignored: Exception) {
            }

        }

        if (!isHandled) {
            Toast.makeText(statusConsumer.activity.applicationContext, "Something went wrong..", Toast.LENGTH_LONG).show()
        }
    }
}
