/*
 * Carries one sales visit record between JSON and Kotlin through Gson. Each property binds to the
 * JSON key named in its SerializedName annotation. Gson builds the object with the no-argument
 * constructor, so the initializers below are the values left in place when a key is absent from
 * the JSON. There are no methods or checks, so callers must handle nulls themselves.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SalesVisitData {
    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("checkInId")
    @Expose
    var checkInId: String? = null

    @SerializedName("customerId")
    @Expose
    var customerId: String? = null

    @SerializedName("customerName")
    @Expose
    var customerName: String? = null

    @SerializedName("dateTime")
    @Expose
    var dateTime: String? = null

    @SerializedName("meetingType")
    @Expose
    var meetingType: String? = null

    @SerializedName("currentBrand")
    @Expose
    var currentBrand: String? = null

    /**
     * Non-null with a default of 0, so a visit whose JSON lacks this key reads as zero rather than
     * null.
     */
    @SerializedName("expectedQty")
    @Expose
    var expectedQty: Int = 0

    @SerializedName("isCurrent")
    @Expose
    var isCurrent: Boolean = false

    @SerializedName("outTime")
    @Expose
    var outTime: String? = null

    @SerializedName("userEmail")
    @Expose
    var userEmail: String? = null

    @SerializedName("userId")
    @Expose
    var userId: Int? = null

    @SerializedName("userName")
    @Expose
    var userName: String? = null

    @SerializedName("userPhone")
    @Expose
    var userPhone: String? = null

    @SerializedName("inTime")
    @Expose
    var inTime: String? = null

    @SerializedName("tenantId")
    @Expose
    var tenantId: Int? = null

    @SerializedName("contactPersonType")
    @Expose
    var contactPersonType: String? = null

    @SerializedName("pinCode")
    @Expose
    var pinCode: Int? = null

    @SerializedName("siteType")
    @Expose
    var siteType: String? = null

    @SerializedName("district")
    @Expose
    var district: String? = null

    @SerializedName("state")
    @Expose
    var state: String? = null

    @SerializedName("visitNo")
    @Expose
    var visitNo: Int? = null

    @SerializedName("customerPhone")
    @Expose
    var customerPhone: String? = null

    @SerializedName("customerType")
    @Expose
    var customerType: String? = null

    @SerializedName("remarks")
    @Expose
    var remarks: String? = null

    /**
     * Defaults to an empty string, not null, so a missing key yields "" while an explicit JSON
     * null still sets null; stock below works the same way.
     */
    @SerializedName("order")
    @Expose
    var order: String? = ""

    @SerializedName("stock")
    @Expose
    var stock: String? = ""

    /**
     * Holds SalesCompetitorInfo elements; a missing key leaves null, which differs from an empty
     * JSON array.
     */
    @SerializedName("competitorInfo")
    @Expose
    var competitorInfo: List<SalesCompetitorInfo>? = null
}
