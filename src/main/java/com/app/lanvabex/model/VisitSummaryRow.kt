/*
 * Holds one user's check-in and check-out record as read from JSON by Gson, with its times, place,
 * device and sales visit count. Every property starts as null and stays null when its key is
 * absent.
 */
package com.app.lanvabex.model

import com.google.gson.JsonArray
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VisitSummaryRow {
    @SerializedName("checkinTime")
    @Expose
    var checkinTime: String? = null

    @SerializedName("checkinState")
    @Expose
    var checkinState: String? = null

    @SerializedName("checkoutTime")
    @Expose
    var checkoutTime: String? = null

    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    /**
     * Visits are kept as a raw Gson JsonArray, so callers must read each element's fields
     * themselves.
     */
    @SerializedName("visits")
    @Expose
    var visits: JsonArray? = null

    @SerializedName("checkinDeviceId")
    @Expose
    var checkinDeviceId: String? = null

    @SerializedName("userPhone")
    @Expose
    var userPhone: String? = null

    @SerializedName("userName")
    @Expose
    var userName: String? = null

    /**
     * The JSON key here is snake_case, while the property name is camelCase.
     */
    @SerializedName("sales_visit_count")
    @Expose
    var salesVisitCount: Int? = null

    @SerializedName("checkinLatLon")
    @Expose
    var checkinLatLon: String? = null

    @SerializedName("checkinCity")
    @Expose
    var checkinCity: String? = null

    @SerializedName("checkinLocation")
    @Expose
    var checkinLocation: String? = null

    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("checkinPinCode")
    @Expose
    var checkinPinCode: String? = null

}
