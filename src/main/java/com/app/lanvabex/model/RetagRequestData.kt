/*
 * Carries the contact, address and location details of a retag request, which Gson serializes
 * under the listed keys.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RetagRequestData {
    @Expose
    @SerializedName("tenantId")
    var tenantId: Int? = null

    @Expose
    @SerializedName("pinCode")
    var pinCode: String? = null

    @Expose
    @SerializedName("contactNumber")
    var contactNumber: String? = null

    @Expose
    @SerializedName("contactName")
    var contactName: String? = null

    @Expose
    @SerializedName("state")
    var state: String? = null

    @Expose
    @SerializedName("address")
    var address: String? = null

    @Expose
    @SerializedName("district")
    var district: String? = null

    @Expose
    @SerializedName("userId")
    var userId: Int? = null

    @Expose
    @SerializedName("latLon")
    var latLon: String? = null
}
