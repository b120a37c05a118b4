/*
 * Gson model for report details. lat and lon are strings, so they travel as JSON strings rather
 * than numbers, and nothing here checks their range.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReportData {
    @SerializedName("brand")
    @Expose
    var brand: String? = null

    @SerializedName("client")
    @Expose
    var client: String? = null

    @SerializedName("lon")
    @Expose
    var lon: String? = null

    @SerializedName("district")
    @Expose
    var district: String? = null

    @SerializedName("lat")
    @Expose
    var lat: String? = null

    @SerializedName("remarks")
    @Expose
    var remarks: String? = null
}
