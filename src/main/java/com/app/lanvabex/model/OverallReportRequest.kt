/*
 * Holds the fields Gson writes into a report submission, each under its @SerializedName key; with
 * Gson's default settings, null fields are left out of the JSON.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OverallReportRequest {
    @SerializedName("competitorInfo") @Expose var competitorInfo: List<SalesCompetitorInfo>? = null
    @SerializedName("checkInId") @Expose var checkInId: String? = null
    @SerializedName("district") @Expose var district: String? = null
    @SerializedName("remarks") @Expose var remarks: String? = null
    @SerializedName("location") @Expose var location: String? = null
    @SerializedName("market") @Expose var market: String? = null
}
