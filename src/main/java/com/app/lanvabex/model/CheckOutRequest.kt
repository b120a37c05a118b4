/*
 * Carries the check-out counterpart of a check-in. It has the same user, tenant, device, time and
 * place fields, each prefixed with checkout in both the property and the JSON key. Unlike
 * CheckInRequest it has no userPhone field, so no phone number is sent with a check-out.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CheckOutRequest {
    @SerializedName("checkoutCity")
    @Expose
    var checkoutCity: String? = null

    @SerializedName("checkoutDeviceId")
    @Expose
    var checkoutDeviceId: String? = null

    @SerializedName("checkoutLatLon")
    @Expose
    var checkoutLatLon: String? = null

    @SerializedName("checkoutLocation")
    @Expose
    var checkoutLocation: String? = null

    @SerializedName("checkoutPinCode")
    @Expose
    var checkoutPinCode: String? = null

    @SerializedName("checkoutState")
    @Expose
    var checkoutState: String? = null

    @SerializedName("checkoutTime")
    @Expose
    var checkoutTime: String? = null

    @SerializedName("tenantId")
    @Expose
    var tenantId: Int? = null

    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    @SerializedName("userName")
    @Expose
    var userName: String? = null

}
