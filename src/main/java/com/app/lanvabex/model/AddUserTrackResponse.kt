/*
 * Wraps the server's reply in a single nested UserTrackResponse object.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddUserTrackResponse {
    @SerializedName("response")
    @Expose
    var response: UserTrackResponse? = null
}
