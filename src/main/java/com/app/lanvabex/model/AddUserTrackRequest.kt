/*
 * Sends one location point. Latitude, longitude and timestamp are all passed as strings rather
 * than numbers.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddUserTrackRequest {
    @SerializedName("lat")
    @Expose
    var lat: String? = null

    @SerializedName("lon")
    @Expose
    var lon: String? = null

    @SerializedName("timestamp")
    @Expose
    var timestamp: String? = null

}
