/*
 * Gson holder for a reply whose "response" object maps to TrackUpdateResponse. The field stays
 * null when that key is missing from the JSON.
 */
package com.app.lanvabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateUserTrackResponse {

    @Expose
    @SerializedName("response")
    private TrackUpdateResponse response;

    /**
     * @return The response
     */
    public TrackUpdateResponse getResponse() {
        return response;
    }

    /**
     * @param response The response
     */
    public void setResponse(TrackUpdateResponse response) {
        this.response = response;
    }


}
