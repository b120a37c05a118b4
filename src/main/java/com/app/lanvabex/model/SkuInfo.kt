/*
 * Gson model pairing an SKU's name with its price, which is kept as text.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SkuInfo {
    @SerializedName("price")
    @Expose
    var price: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null
    /**
     * Requires name to be set; a null name throws here.
     */
    override fun toString(): String {
        return name!!
    }
}
