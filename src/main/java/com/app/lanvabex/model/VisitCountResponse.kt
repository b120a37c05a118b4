/*
 * Holds the visit count read from JSON; an absent key leaves it at 0.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VisitCountResponse {
    @SerializedName("noOfVisit")
    @Expose
    var noOfVisit: Int? = 0

}
