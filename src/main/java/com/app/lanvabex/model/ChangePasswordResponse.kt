/*
 * Receives the server's reply to a password change as one plain string.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangePasswordResponse {
    @SerializedName("response")
    @Expose
    var response: String? = null

}
