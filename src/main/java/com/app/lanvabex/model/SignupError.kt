/*
 * Holds per-field sign-up messages, with each key mapping to a list of strings, or to null when
 * that key is absent.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SignupError {

    @SerializedName("email")
    @Expose
    var email: List<String>? = null

    @SerializedName("mobile")
    @Expose
    var mobile: List<String>? = null
}
