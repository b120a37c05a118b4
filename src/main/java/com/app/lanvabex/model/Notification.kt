/*
 * Gson body that describes one device for push registration: the user, the platform and app, and
 * the push token in firebasetoken. Every field is a nullable string that the caller sets.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Push registration of a user's device.
 */
class Notification {

    @SerializedName("userId")
    @Expose
    var userId: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("userPhone")
    @Expose
    var userPhone: String? = null

    @SerializedName("platform")
    @Expose
    var platform: String? = null

    @SerializedName("app")
    @Expose
    var app: String? = null

    @SerializedName("firebasetoken")
    @Expose
    var firebasetoken: String? = null
}
