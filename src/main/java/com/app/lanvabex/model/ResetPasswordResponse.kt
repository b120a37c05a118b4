/*
 * Gson model for a reply that carries an error flag, a message and untyped data.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResetPasswordResponse {
    @SerializedName("error")
    var error: Boolean? = null
        private set

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("data")
    @Expose
    var data: Any? = null
}
