/*
 * Success consumer for the push-token post that CheckInStatusConsumer starts; as one stateless
 * object it is shared by every call.
 */
package com.app.tth.lanvabex.salesvisit

import com.app.lanvabex.util.Log
import io.reactivex.functions.Consumer

internal object PushTokenResponseLogger : Consumer<com.app.lanvabex.model.Notification> {

    /**
     * On success of the push-token post, this only logs the response's firebasetoken.
     */
    override fun accept(notificationResponse: com.app.lanvabex.model.Notification) {
        Log.d("Response==========>", notificationResponse.firebasetoken)
    }
}
