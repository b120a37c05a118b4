/*
 * Gson holder for a reply whose "response" array becomes a list of InviteResponse. The list stays
 * null when that key is absent.
 */
package com.app.lanvabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupMembershipInvitations {

    @Expose
    @SerializedName("response")
    private List<InviteResponse> response = null;

    public List<InviteResponse> getResponse() {
        return response;
    }

    public void setResponse(List<InviteResponse> response) {
        this.response = response;
    }

}
