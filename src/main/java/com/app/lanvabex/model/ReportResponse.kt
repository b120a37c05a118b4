/*
 * Gson model holding only the top-level "response" string of a reply.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReportResponse {
    @SerializedName("response")
    @Expose
    var response: String? = null
}
