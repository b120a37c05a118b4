/*
 * Gathers one check-in event: who checks in (user id, name, phone and tenant), when, from which
 * device, and where. The place is given as city, state, pin code, location text and a combined
 * lat-lon string. Gson writes each field under the key in its annotation. Fields left unset stay
 * null and are omitted by default Gson settings.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CheckInRequest {

    @SerializedName("checkinCity")
    @Expose
    var checkinCity: String? = null

    @SerializedName("checkinDeviceId")
    @Expose
    var checkinDeviceId: String? = null

    /**
     * Latitude and longitude travel together in this one string.
     */
    @SerializedName("checkinLatLon")
    @Expose
    var checkinLatLon: String? = null

    @SerializedName("checkinLocation")
    @Expose
    var checkinLocation: String? = null

    @SerializedName("checkinPinCode")
    @Expose
    var checkinPinCode: String? = null

    @SerializedName("checkinState")
    @Expose
    var checkinState: String? = null

    @SerializedName("checkinTime")
    @Expose
    var checkinTime: String? = null

    @SerializedName("tenantId")
    @Expose
    var tenantId: Int? = null

    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    @SerializedName("userName")
    @Expose
    var userName: String? = null

    @SerializedName("userPhone")
    @Expose
    var userPhone: String? = null

}
