/*
 * Only Gson fills the message from the server's "error" field, because there is no setter.
 */
package com.app.lanvabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain error body, {"error": "..."}.
 */
public class Error {
    @Expose
    @SerializedName("error")
    private String error;

    public String getError() {
        return error;
    }
}
