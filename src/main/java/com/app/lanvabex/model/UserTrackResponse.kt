/*
 * Holds the same location fields as UserTrack, without the user's email and name, as read from
 * JSON by Gson. Each property is nullable and stays null when its key is absent.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.SerializedName

data class UserTrackResponse(
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("user_id")
    val userId: Int? = null,
    @SerializedName("userContactNo")
    val userContactNo: String? = null,
    @SerializedName("active")
    val active: Int? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("lon")
    val lon: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("lat")
    val lat: String? = null,
    @SerializedName("timestamp")
    val timestamp: String? = null
)
