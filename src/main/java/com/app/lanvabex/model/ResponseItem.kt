/*
 * Holds one invitation record that Gson reads from JSON: sender, receiver, status strings,
 * timestamps and a nested Group. Each SerializedName key names the JSON property, so created_at
 * lands in createdAt.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a key missing from the JSON leaves its field null; message
 * and inviteeEmailId are Any?, so Gson stores whatever JSON type arrives there.
 */
data class ResponseItem(

    @field:SerializedName("invitorName")
    val invitorName: String? = null,

    @field:SerializedName("inviteeName")
    val inviteeName: String? = null,

    @field:SerializedName("inviteeId")
    val inviteeId: Int? = null,

    @field:SerializedName("active")
    val active: Int? = null,

    @field:SerializedName("created_at")
    val createdAt: String? = null,

    @field:SerializedName("message")
    val message: Any? = null,

    @field:SerializedName("invitorEmail")
    val invitorEmail: String? = null,

    @field:SerializedName("acceptanceStatus")
    val acceptanceStatus: String? = null,

    @field:SerializedName("invitorId")
    val invitorId: Int? = null,

    @field:SerializedName("inviteeEmailId")
    val inviteeEmailId: Any? = null,

    @field:SerializedName("updated_at")
    val updatedAt: String? = null,

    @field:SerializedName("group_id")
    val groupId: Int? = null,

    @field:SerializedName("appType")
    val appType: String? = null,

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("inviteeContactNo")
    val inviteeContactNo: String? = null,

    @field:SerializedName("invitationStatus")
    val invitationStatus: String? = null,

    @field:SerializedName("group")
    val group: Group? = null
)
