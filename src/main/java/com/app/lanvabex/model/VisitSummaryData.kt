package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VisitSummaryData {
    /**
     * Filled from the JSON key "rows"; the list may be null.
     */
    @SerializedName("rows")
    @get:SerializedName("page")
    @Expose
    var rows: List<VisitSummaryRow>? = null

}
