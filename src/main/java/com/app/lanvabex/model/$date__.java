/*
 * Gson holder for the "$numberLong" text inside the "$date" object of ExpiresAt. The number is
 * kept as a String and is never parsed here.
 */
package com.app.lanvabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class $date__ {
    @Expose
    @SerializedName("$numberLong")
    private String numberLong;

    /**
     *
     * @return
     * The numberLong
     */
    public String get$numberLong() {
        return numberLong;
    }

    /**
     *
     * @param numberLong
     * The $numberLong
     */
    public void set$numberLong(String numberLong) {
        this.numberLong = numberLong;
    }

}
