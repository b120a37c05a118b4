/*
 * Mirrors the check-in fields as the server returns them, without tenantId and with the record id
 * added. The id arrives under the JSON key _id and lands in the id property. Code therefore reads
 * id, while the wire name keeps the underscore. The other fields keep their request names exactly.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CheckInResponse {

    @SerializedName("checkinCity")
    @Expose
    var checkinCity: String? = null

    @SerializedName("checkinDeviceId")
    @Expose
    var checkinDeviceId: String? = null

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

    @SerializedName("_id")
    @Expose
    var id: String? = null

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
