/*
 * Holds a competitor record from the server, keyed by _id, with its creation and update times as
 * strings.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompetitorInfo {

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

    /**
     * Returns name, which must be non-null when this is called.
     */
    override fun toString(): String {
        return name!!
    }
}
