/*
 * Gson model for one group record, where each property is a nullable String bound to the JSON key
 * named in its @SerializedName, so any key absent from the payload leaves that property null.
 * @Expose only matters if the Gson instance is built to exclude fields without it, in which case
 * all of these fields are still included. toString returns the title, so anything that shows this
 * object through toString shows the group's title.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LanvaBexGroup {
    @SerializedName("isManager")
    @Expose
     var isManager: String? = null

    @SerializedName("title")
    @Expose
     var title: String? = null

    @SerializedName("mobile")
    @Expose
     var mobile: String? = null

    @SerializedName("tenant_id")
    @Expose
     var tenant_id: String? = null

    @SerializedName("zone")
    @Expose
     var zone: String? = null

    @SerializedName("groupcode")
    @Expose
     var groupcode: String? = null

    @SerializedName("zoneIncharge_designation")
    @Expose
     var zoneIncharge_designation: String? = null

    @SerializedName("state_id")
    @Expose
     var state_id: String? = null

    @SerializedName("state")
    @Expose
     var state: String? = null

    @SerializedName("stateIncharge_designation")
    @Expose
     var stateIncharge_designation: String? = null

    @SerializedName("type")
    @Expose
     var type: String? = null

    @SerializedName("zoneIncharge")
    @Expose
     var zoneIncharge: String? = null

    @SerializedName("description")
    @Expose
     var description: String? = null

    @SerializedName("employee_code")
    @Expose
     var employee_code: String? = null

    @SerializedName("employment_type")
    @Expose
     var employment_type: String? = null

    @SerializedName("created_at")
    @Expose
     var created_at: String? = null

    @SerializedName("stateIncharge_employee_code")
    @Expose
     var stateIncharge_employee_code: String? = null

    @SerializedName("updated_at")
    @Expose
     var updated_at: String? = null

    @SerializedName("stateIncharge")
    @Expose
     var stateIncharge: String? = null

    /**
     * Kept as a String rather than a Boolean, so checks on it must compare text.
     */
    @SerializedName("active")
    @Expose
     var active: String? = null

    @SerializedName("zoneIncharge_employment_type")
    @Expose
     var zoneIncharge_employment_type: String? = null

    @SerializedName("zone_id")
    @Expose
     var zone_id: String? = null

    @SerializedName("user_id")
    @Expose
     var user_id: String? = null

    @SerializedName("zoneIncharge_employee_code")
    @Expose
     var zoneIncharge_employee_code: String? = null

    @SerializedName("stateIncharge_employment_type")
    @Expose
     var stateIncharge_employment_type: String? = null

    @SerializedName("designation")
    @Expose
     var designation: String? = null

    /**
     * Holds the parent's identifier as text; null when the payload has no parent_id key.
     */
    @SerializedName("parent_id")
    @Expose
     var parent_id: String? = null

    @SerializedName("role")
    @Expose
     var role: String? = null
    /**
     * Falls back to an empty string so a missing title never shows as the text "null".
     */
    override fun toString(): String {
        return title ?: ""
    }
}
