/*
 * Gson body carrying two fields, appType and mobile.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResendOtpRequest {
    @SerializedName("appType") @Expose var appType: String? = null
    /**
     * Long holds values past Int's 2147483647 limit, such as 9876543210, and Gson writes it as a
     * JSON number.
     */
    @SerializedName("mobile") @Expose var mobile: Long? = null
}
