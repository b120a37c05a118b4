/*
 * Holds an immutable invite record read by Gson, including the nested group it belongs to. Every
 * property defaults to null when its key is absent.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.SerializedName

data class ServerInviteResponse(
	@SerializedName("invitorName")
	val invitorName: String? = null,

	@SerializedName("inviteeName")
	val inviteeName: String? = null,

	@SerializedName("inviteeId")
	val inviteeId: Int? = null,

	@SerializedName("active")
	val active: Int? = null,

	@SerializedName("created_at")
	val createdAt: String? = null,

	@SerializedName("message")
	val message: Any? = null,

	@SerializedName("invitorEmail")
	val invitorEmail: String? = null,

	@SerializedName("acceptanceStatus")
	val acceptanceStatus: String? = null,

	@SerializedName("invitorId")
	val invitorId: Int? = null,

	@SerializedName("inviteeEmailId")
	val inviteeEmailId: Any? = null,

	@SerializedName("updated_at")
	val updatedAt: String? = null,

	@SerializedName("group_id")
	val groupId: Int? = null,

	@SerializedName("id")
	val id: Int? = null,

	@SerializedName("inviteeContactNo")
	val inviteeContactNo: String? = null,

	@SerializedName("invitationStatus")
	val invitationStatus: String? = null,

	@SerializedName("group")
    val group: Group? = null
)
