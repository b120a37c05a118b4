/*
 * Failed sign-up reply whose field messages sit under the "error" key.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SignupResponseError {
    @SerializedName("error")
    @Expose
    var error: SignupError? = null
}
