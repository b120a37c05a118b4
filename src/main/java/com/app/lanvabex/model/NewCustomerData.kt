/*
 * Gson request body for creating a customer. Every text field is nullable, and with Gson's default
 * settings null fields are left out of the body. isCurrent is sent as false unless set.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A customer to create. latLon is "lat,lon".
 */
class NewCustomerData {

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("contactName")
    @Expose
    var contactName: String? = null

    @SerializedName("contactNumber")
    @Expose
    var contactNumber: String? = null

    @SerializedName("district")
    @Expose
    var district: String? = null

    @SerializedName("state")
    @Expose
    var state: String? = null

    @SerializedName("pinCode")
    @Expose
    var pinCode: String? = null

    /**
     * Both coordinates go in one comma-separated string, for example "12.5,77.25".
     */
    @SerializedName("latLon")
    @Expose
    var latLon: String? = null

    @SerializedName("isCurrent")
    @Expose
    var isCurrent: Boolean = false
}
