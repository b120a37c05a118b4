/*
 * Gson target for one report record read from the server. Keys such as "_id", "created_at" and
 * "user_attendance_log_id" map onto camelCase Kotlin properties. Every field is nullable, so a
 * missing key stays null.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OverallReportServerEntry {
    @SerializedName("competitorInfo") @Expose var competitorInfo: List<CompetitorInfo>? = null
    @SerializedName("created_at") @Expose var createdAt: String? = null
    @SerializedName("dateTime") @Expose var dateTime: String? = null
    @SerializedName("_id") @Expose var id: String? = null
    @SerializedName("location") @Expose var location: String? = null
    /**
     * Typed Any? so Gson accepts a string, number, object or array here, yielding a String,
     * Double, map or list.
     */
    @SerializedName("remarks") @Expose var remarks: Any? = null
    @SerializedName("tenantId") @Expose var tenantId: Int? = null
    @SerializedName("updated_at") @Expose var updatedAt: String? = null
    @SerializedName("user_attendance_log_id") @Expose var userAttendanceLogId: String? = null
    @SerializedName("userDistrict") @Expose var userDistrict: String? = null
    @SerializedName("userEmail") @Expose var userEmail: String? = null
    @SerializedName("userId") @Expose var userId: Int? = null
    @SerializedName("userName") @Expose var userName: String? = null
    @SerializedName("userPhone") @Expose var userPhone: String? = null
    @SerializedName("userState") @Expose var userState: String? = null
}
