/*
 * Holds the group record that Gson reads back after a group is created. Each field is filled from
 * its JSON key and stays null when that key is absent.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddNewGroupResponse {
    @SerializedName("active")
    @Expose
    var active: Int? = null

    /**
     * This field is private and has no accessor, so only Gson's reflection reads or writes it. The
     * same holds for description.
     */
    @SerializedName("admins")
    @Expose
    private var admins: Int? = null

    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("creatorId")
    @Expose
    var creatorId: Int? = null

    @SerializedName("description")
    @Expose
    private var description: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("lowerName")
    @Expose
    var lowerName: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

}
