/*
 * Gson model for one group of favourites. value stays a raw JsonArray, so readers must pull out
 * each element themselves.
 */
package com.app.lanvabex.model

import com.google.gson.JsonArray
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's favourites of one type, such as "DISTRICT"; value lists their names.
 */
class FavoriteItem {

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("value")
    @Expose
    var value: JsonArray? = null
}
