/*
 * Models a sales visit record that carries its own identifier and created and updated timestamps
 * besides the visit details. Properties map to JSON keys through SerializedName, which lets
 * underscore-prefixed and snake_case keys reach camelCase properties.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SalesVisitResponse {
    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("userName")
    @Expose
    var userName: String? = null

    @SerializedName("customerName")
    @Expose
    var customerName: String? = null

    @SerializedName("remarks")
    @Expose
    var remarks: String? = null

    @SerializedName("state")
    @Expose
    var state: String? = null

    @SerializedName("meetingType")
    @Expose
    var meetingType: String? = null

    @SerializedName("customerType")
    @Expose
    var customerType: String? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("dateTime")
    @Expose
    var dateTime: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

    /**
     * Read as Int, so the JSON value must be a whole number within Int range, at most 2147483647,
     * or parsing fails.
     */
    @SerializedName("userPhone")
    @Expose
    var userPhone: Int? = null

    /**
     * Typed Any, so Gson picks the type from the JSON: a string stays a String, a number becomes a
     * Double and an object becomes a map.
     */
    @SerializedName("timeSpent")
    @Expose
    var timeSpent: Any? = null

    @SerializedName("customerId")
    @Expose
    var customerId: String? = null

    @SerializedName("userEmail")
    @Expose
    var userEmail: String? = null

    /**
     * Also typed Any, so Gson decodes it the same way as timeSpent.
     */
    @SerializedName("outTime")
    @Expose
    var outTime: Any? = null

    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    @SerializedName("inTime")
    @Expose
    var inTime: String? = null

    @SerializedName("competitorInfo")
    @Expose
    var competitorInfo: List<SalesCompetitorInfo>? = null

    @SerializedName("pinCode")
    @Expose
    var pinCode: Int? = null

    @SerializedName("district")
    @Expose
    var district: String? = null
}
