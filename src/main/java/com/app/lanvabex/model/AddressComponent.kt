/*
 * Gson model for one part of a geocoded address; types is empty when the field is absent.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddressComponent {

    @SerializedName("long_name")
    @Expose
    var longName: String? = null

    @SerializedName("types")
    @Expose
    var types: List<String> = ArrayList()
}
