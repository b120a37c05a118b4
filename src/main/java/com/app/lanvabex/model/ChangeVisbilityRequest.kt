/*
 * Sends a visibility status as an integer, which stays null until set.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangeVisbilityRequest {
    @SerializedName("visibilityStatus")
    @Expose
    var visibilityStatus: Int? = null
}
