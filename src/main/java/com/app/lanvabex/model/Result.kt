/*
 * Gson model for one geocoding result. types defaults to an empty list, so a contains check works
 * when the field is absent, while addressComponents and formattedAddress stay null.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One geocoding result; types names its level, such as "administrative_area_level_2".
 */
class Result {

    @SerializedName("types")
    @Expose
    var types: List<String> = ArrayList()

    @SerializedName("address_components")
    @Expose
    var addressComponents: List<AddressComponent>? = null

    @SerializedName("formatted_address")
    @Expose
    var formattedAddress: String? = null
}
