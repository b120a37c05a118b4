/*
 * Gson request body pairing an otp string with a password; both are sent as JSON strings.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResetPasswordRequest {
    @SerializedName("otp")
    @Expose
    var otp: String? = null

    @SerializedName("password")
    @Expose
    var password: String? = null
}
