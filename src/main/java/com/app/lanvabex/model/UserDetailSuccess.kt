/*
 * Holds one user record parsed from JSON by Gson, with each property bound to its JSON key through
 * @SerializedName. Every parameter has a null default, so Kotlin generates a no-argument
 * constructor. Keys absent from the JSON then stay null. Properties typed Any? take whatever Gson
 * builds for that value, such as a Double for a number.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.SerializedName

/**
 * Only isTrackable and forceResetPassword are var, so these two flags can be changed on a parsed
 * instance. Flag-like fields such as verified are Int?, not Boolean.
 */
data class UserDetailSuccess(

	@SerializedName("CC")
	val cC: Any? = null,

	@SerializedName("master_db")
	val masterDb: String? = null,

	@SerializedName("sms_required")
	val smsRequired: Any? = null,
	
	

	@SerializedName("vehicle_email")
	val vehicleEmail: Any? = null,

	@SerializedName("master_table")
	val masterTable: String? = null,

	@SerializedName("visibilityStatus")
	val visibilityStatus: Int? = null,

	@SerializedName("mobile")
	val mobile: String? = null,

	@SerializedName("verified")
	val verified: Int? = null,

	@SerializedName("tenant_id")
	val tenant_id: Int? = null,

	@SerializedName("admin")
	val admin: Any? = null,

	@SerializedName("created_at")
	val createdAt: String? = null,

	@SerializedName("type")
	val type: Any? = null,

	@SerializedName("userName")
	val userName: String? = null,

	@SerializedName("deleted_at")
	val deletedAt: Any? = null,

	@SerializedName("updated_at")
	val updatedAt: String? = null,

	@SerializedName("appType")
	val appType: String? = null,

	@SerializedName("isTrackable")
	var isTrackable: Int? = null,


	@SerializedName("name")
	val name: String? = null,

	@SerializedName("monthly_plan")
	val monthlyPlan: Any? = null,

	@SerializedName("id")
	val id: Int? = null,

	@SerializedName("email_required")
	val emailRequired: Int? = null,

	@SerializedName("email")
	val email: String? = null,

	@SerializedName("forceResetPassword")
	var forceResetPassword: Int? = null,

	@SerializedName("registerDate")
	val registerDate: Any? = null
)
