/*
 * Gson model for a user fetched by id, holding contact details plus numeric and boolean status
 * flags, all nullable until the JSON supplies them.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserByIdResponse {

    @SerializedName("visibilityStatus")
    @Expose
     var visibilityStatus: Int? = null

    @SerializedName("name")
    @Expose
     var name: String? = null

    @SerializedName("contactNo")
    @Expose
     var contactNo: String? = null

    /**
     * The JSON key is "_id", mapped onto the Kotlin property id.
     */
    @SerializedName("_id")
    @Expose
     var id: String? = null

    @SerializedName("email")
    @Expose
     var email: String? = null

    @SerializedName("active")
    @Expose
     var active: Boolean? = null
}
