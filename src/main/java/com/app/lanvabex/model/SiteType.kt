/*
 * Immutable Gson model for a site type whose toString yields its name, with each field defaulting
 * to an empty string.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin generates a no-argument constructor, so keys
 * missing from the JSON keep "" instead of null.
 */
data class SiteType(
    @SerializedName("userName")
    val userName: String = "",

    @SerializedName("tenantld")
    val tenantId: String = "",

    @SerializedName("name")
    val name: String = "",

    @SerializedName("update_at")
    val update_at: String = "",

    @SerializedName("create_at")
    val create_at: String = ""
) {
    override fun toString(): String = name
}
