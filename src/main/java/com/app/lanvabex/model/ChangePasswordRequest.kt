/*
 * Carries the new password and its confirmation copy under the keys password and c_password.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangePasswordRequest {
    @SerializedName("c_password")
    @Expose
    var c_password: String? = null

    @SerializedName("password")
    @Expose
    var password: String? = null

}
