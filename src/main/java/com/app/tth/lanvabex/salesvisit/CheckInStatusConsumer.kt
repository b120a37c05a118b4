/*
 * Receives the login status reported for the user and brings the device's check-in state in line
 * with it. A lastStatus of checkin stores the status id and the profile's tenant id, sets
 * mCheckedIn and saves sales input data offline; anything else clears the stored check-in. After
 * that, if a push token is stored, it posts that token with the user's profile details. It hands
 * itself to PushTokenErrorHandler so errors can reach the activity, and PushTokenResponseLogger
 * takes a success.
 */
package com.app.tth.lanvabex.salesvisit

import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.model.Notification
import com.app.lanvabex.service.OfflineInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Mirrors the server's check-in status into AppPref and mCheckedIn, then registers the stored push
 * token.
 */
internal class CheckInStatusConsumer(val activity: CheckInActivity) : Consumer<com.app.lanvabex.model.LoginStatus> {
    override fun accept(loginStatus: com.app.lanvabex.model.LoginStatus) {
        // Only the exact value "checkin" counts as checked in; any other status clears checkInId.
        if (loginStatus.lastStatus == "checkin") {
            // A missing id is stored as an empty string, which is also the value that means not
            // checked in.
            AppPref(activity.applicationContext).checkInId = loginStatus.id ?: ""
            // The tenant id comes from the user profile held by the activity, not from the login
            // status.
            AppPref(activity.applicationContext).tenantId = activity.mUseDetails?.success?.tenant_id
            activity.mCheckedIn = true
            // tenant_id must be present on this path; the !! throws otherwise.
            OfflineInteractor.saveSalesInputData(activity.applicationContext, activity.mUseDetails?.success?.tenant_id?.toString()!!)
        } else {
            AppPref(activity.applicationContext).checkInId = ""
            activity.mCheckedIn = false
        }
        // Skip registering the push token when none is stored
        if (activity.preferencesManager!!.getValue("pushkey", "").isNullOrEmpty()
                && activity.preferencesManager!!.getValue("pushkey", "").isNullOrBlank()) {
            return
        }
        var notification = Notification()
        notification.userId = activity.mUseDetails?.success?.id?.toString()
        notification.name = activity.mUseDetails?.success?.name
        notification.email = activity.mUseDetails?.success?.email
        notification.userPhone = activity.mUseDetails?.success?.mobile
        notification.platform = "android"
        notification.app = "hooq"
        // By here the stored token is known to be non-empty, since an empty one returned above.
        notification.firebasetoken = activity.preferencesManager!!.getValue("pushkey", "")
        // The request runs off the main thread, and results come back on the main thread because
        // the error consumer shows toasts.
        ApiUtils.getAuthAPISales3().postPushToken(notification).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PushTokenResponseLogger, PushTokenErrorHandler(this))
    }
}
