/*
 * Gson model that carries one district name from the server, or null.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FavoriteItemResponse {

    @SerializedName("district")
    @Expose
    var district: String? = null
}
