/*
 * Login reply whose success stays null when the body has no "success" key.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SignInResponse {
    @SerializedName("success")
    @Expose
    var success: SigninSuccess? = null
}
