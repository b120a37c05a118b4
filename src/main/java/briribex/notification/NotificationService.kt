/*
 * Turns each incoming Firebase Cloud Messaging push into a local notification that opens
 * CheckInActivity. onMessageReceived picks a title and text and stores them in fields. It then
 * calls handleDataMessage, which reads those fields rather than its map argument.
 * handleDataMessage builds the Intent, saves the text to AppPref and passes everything through
 * showNotificationMessage to NotificationUtils. The fields must therefore be set before
 * handleDataMessage runs.
 */
package briribex.notification

import android.content.Context
import android.content.Intent
import android.util.Log

import com.app.lanvabex.data.AppPref
import com.app.tth.lanvabex.salesvisit.CheckInActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import briribex.util.NotificationUtils

import th.lanvabex.saleshooq.R

class NotificationService : FirebaseMessagingService() {

    /**
     * Written by onMessageReceived just before handleDataMessage is called, and read back there as
     * the notification text.
     */
    private var notificationMessage: String? = null
    private var title: String? = null
    private var remoteMessageData: Map<String, String>? = null
    private var notificationUtils: NotificationUtils? = null


    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        Log.d("Toekn", "Toekn======>" + token)

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        // A null message or a null sender throws here, before either try block can catch it.
        Log.d(TAG, "From: " + remoteMessage!!.from!!)
        Log.d(TAG, "In : onMessageReceived")
        // A message that has both a data payload and a notification block takes this branch, where
        // the notification's title and body still win over the data entries.
        if (remoteMessage.data.size > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data["type"])
            Log.d(TAG, "data size > 0 : onMessageReceived")
            try {
                // A data message without a notification block takes the app name as its title and
                // its "value" entry as the text.
                title = remoteMessage.notification?.title ?: getString(R.string.app_name)
                // For example, data {"value": "Visit due"} with no notification block shows the
                // app name as the title and "Visit due" as the text.
                notificationMessage = remoteMessage.notification?.body ?: remoteMessage.data["value"]
                remoteMessageData = remoteMessage.data
                handleDataMessage(remoteMessageData)

            } catch (e: Exception) {
                Log.e(TAG, "Exception: " + e.message)
            }
        } else if (remoteMessage.notification != null) {
            Log.d(TAG, "data size < 0 : onMessageReceived")
            title = remoteMessage.notification!!.title
            notificationMessage = remoteMessage.notification!!.body
            remoteMessageData = remoteMessage.data
            handleDataMessage(remoteMessageData)
        }
    }


    private fun handleDataMessage(data: Map<String, String>?) {
        try {
            val resultIntent = Intent(applicationContext, CheckInActivity::class.java)
            resultIntent.putExtra("message", notificationMessage)
            // The text is saved before the notification is shown, so it is stored even if showing
            // fails; a null text is stored as the string "null".
            AppPref(applicationContext).message = notificationMessage.toString()
            showNotificationMessage(
                applicationContext,
                title,
                notificationMessage,
                "",
                resultIntent
            )
        } catch (e: Exception) {
            // A null title or text makes showNotificationMessage throw, which lands here, so no
            // notification appears for that message.
            Log.e(TAG, "Exception: " + e.message)
        }

    }

    private fun showNotificationMessage(
        context: Context,
        title: String?,
        message: String?,
        timeStamp: String,
        intent: Intent
    ) {
        // A new NotificationUtils is built for every message and kept in the field.
        notificationUtils = NotificationUtils(context)
        // Tapping the notification starts CheckInActivity in a new task and clears any activities
        // already in that task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        notificationUtils!!.showNotificationMessage(title!!, message!!, timeStamp, intent)
    }

    companion object {
        private val TAG = NotificationService::class.java.canonicalName
    }
}
