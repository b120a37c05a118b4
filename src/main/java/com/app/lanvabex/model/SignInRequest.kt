/*
 * Login body that Gson writes as JSON, with the username property sent under the key "userName".
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SignInRequest {

    @SerializedName("password")
    @Expose
    var password: String? = null

    @SerializedName("userName")
    @Expose
    var username: String? = null
}
