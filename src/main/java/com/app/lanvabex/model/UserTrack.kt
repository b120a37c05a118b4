/*
 * Holds one location record that Gson reads from JSON: coordinates, timestamps, and the user's id
 * and contact details. Each property is nullable and defaults to null, so a key missing from the
 * JSON leaves it null.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.SerializedName

data class UserTrack(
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
    val timestamp: String? = null,
    @SerializedName("userEmail")
    val userEmail: String? = null,
    @SerializedName("userName")
    val userName: String? = null
)
