/*
 * Gson model of the check-in status reply. The server's "_id" maps to id, and both fields stay
 * null when absent.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's last check-in state; id is the check-in's id.
 */
class LoginStatus {

    @SerializedName("lastStatus")
    @Expose
    var lastStatus: String? = null

    @SerializedName("_id")
    @Expose
    var id: String? = null
}
