/*
 * Holds one group invite as Gson reads it from JSON. Each mutable field starts null and stays null
 * when its key is missing from the body, so callers must null-check every value.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SendGrpInviteResponse {
    @SerializedName("acceptanceStatus")
    @Expose
    var acceptanceStatus: Int? = null

    @SerializedName("active")
    @Expose
    var active: Int? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("group_id")
    @Expose
    var groupId: String? = null

    /**
     * The record id arrives under "_id" and is kept as a String, while ServerInviteResponse reads
     * "id" as an Int.
     */
    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("invitationStatus")
    @Expose
    var invitationStatus: Int? = null

    @SerializedName("inviteeContactNo")
    @Expose
    var inviteeContactNo: String? = null

    /**
     * Because the type is Any?, Gson stores whatever JSON type arrives here, such as a String, a
     * Double for a number, or a map for an object.
     */
    @SerializedName("inviteeEmailId")
    @Expose
    var inviteeEmailId: Any? = null

    @SerializedName("inviteeId")
    @Expose
    var inviteeId: String? = null

    @SerializedName("inviteeName")
    @Expose
    var inviteeName: String? = null

    @SerializedName("invitorEmail")
    @Expose
    var invitorEmail: String? = null

    @SerializedName("invitorId")
    @Expose
    var invitorId: String? = null

    @SerializedName("invitorName")
    @Expose
    var invitorName: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null
}
