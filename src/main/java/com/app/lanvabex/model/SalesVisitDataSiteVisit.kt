/*
 * Mirrors the sales visit record field for field under the same JSON keys, for Gson to map to and
 * from JSON. It differs in that order and stock are numeric and competitor entries use the
 * Competitor type. As with the other record, each property holds its initializer value until Gson
 * or a caller assigns it.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SalesVisitDataSiteVisit {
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
     * Non-null with a default of 0, so when this key is absent from the JSON the value stays 0.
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
     * Numeric here with a default of 0, so the JSON value must parse as an integer; stock below
     * follows the same rule.
     */
    @SerializedName("order")
    @Expose
    var order: Int? = 0

    @SerializedName("stock")
    @Expose
    var stock: Int? = 0

    /**
     * Gson reads each item of the JSON array as a Competitor, and a missing key leaves the list
     * null.
     */
    @SerializedName("competitorInfo")
    @Expose
    var competitorInfo: List<Competitor>? = null
}
