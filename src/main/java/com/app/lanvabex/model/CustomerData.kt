/*
 * Describes one customer location as the server sends it: contact details, address parts, geo
 * radius, type and group name. Its coordinates come both as separate lat and lon numbers and as a
 * combined latLon string. Gson fills each property from its JSON key.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomerData {

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("contactName")
    @Expose
    var contactName: String? = null

    @SerializedName("contactNumber")
    @Expose
    var contactNumber: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("district")
    @Expose
    var district: String? = null

    @SerializedName("geoRadius")
    @Expose
    var geoRadius: String? = null

    @SerializedName("_id")
    @Expose
    var id: String? = null

    /**
     * Defaults to false, so a payload without isCurrent reads as not current.
     */
    @SerializedName("isCurrent")
    @Expose
    var isCurrent: Boolean = false

    /**
     * Defaults to 0.0 rather than null when the key is missing, and lon does the same.
     */
    @SerializedName("lat")
    @Expose
    var lat: Double = 0.0

    @SerializedName("latLon")
    @Expose
    var latLon: String? = null

    @SerializedName("lon")
    @Expose
    var lon: Double = 0.0

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("pinCode")
    @Expose
    var pinCode: String? = null

    @SerializedName("state")
    @Expose
    var state: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

    /**
     * Unlike the other strings, this one starts empty, not null, when the key is absent.
     */
    @SerializedName("groupName")
    @Expose
    var groupName: String? = ""

    override fun toString(): String {
        return name!!
    }
}
