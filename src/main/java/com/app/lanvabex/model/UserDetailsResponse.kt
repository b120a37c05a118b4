/*
 * Wraps the user record read from the JSON key "success", or null when absent.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.SerializedName

data class UserDetailsResponse(

	@SerializedName("success")
	val success: UserDetailSuccess? = null
)
