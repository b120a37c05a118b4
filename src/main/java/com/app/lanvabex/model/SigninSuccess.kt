/*
 * Holds the logged-in user's details and the token used on later calls.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SigninSuccess {

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("token")
    @Expose
    var token: String? = null

    /**
     * Built from token on each read and has no backing field, so Gson never reads or writes it. A
     * null token gives "Bearer null".
     */
    val bearer: String?
        get() = "Bearer $token"

    @SerializedName("userId")
    @Expose
    var userId: Int? = null

}
