/*
 * Carries the name and description that Gson serializes into the JSON body that creates a group.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddNewGroupRequest {
    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

}
