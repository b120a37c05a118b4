/*
 * Gson model for a geocoding response; results stays null when the field is missing.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reverse-geocoding answer: the results from the most detailed level to the broadest.
 */
class GoogleAddress {

    @SerializedName("results")
    @Expose
    var results: List<Result>? = null
}
