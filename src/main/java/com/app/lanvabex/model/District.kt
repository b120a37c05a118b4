/*
 * Gson model for a district and its state. toString gives an empty string, not "null", when the
 * district is missing.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class District {

    @SerializedName("state")
    @Expose
    var state: String? = null

    @SerializedName("district")
    @Expose
    var district: String? = null

    /**
     * Suggestion lists show the district name.
     */
    override fun toString(): String = district ?: ""
}
