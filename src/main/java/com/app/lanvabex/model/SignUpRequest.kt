/*
 * Registration body serialized by Gson. Under Gson's default settings, any field left null is left
 * out of the JSON.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SignUpRequest {

    @SerializedName("appType")
    @Expose
    var appType: String? = null

    /**
     * The confirmation password is sent under the key "c_password".
     */
    @SerializedName("c_password")
    @Expose
    var cPassword: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("mobile")
    @Expose
    var mobile: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("password")
    @Expose
    var password: String? = null
}
