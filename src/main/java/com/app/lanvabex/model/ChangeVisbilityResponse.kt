/*
 * Reads the reply's success field as a string, not a boolean.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangeVisbilityResponse {
    @SerializedName("success")
    @Expose
    var success: String? = null
}
