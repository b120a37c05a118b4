/*
 * Gson holder for an expiry time. The JSON "$date" object maps to $date__, whose "$numberLong"
 * text carries the value as a string.
 */
package com.app.lanvabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpiresAt {
	 
    @Expose
    @SerializedName("$date")
    private $date__ date;
     
    /**
    *
    * @return
    * The $date
    */
    public $date__ get$date() {
        return date;
    }

    /**
     *
     * @param date
     * The $date
     */
    public void set$date($date__ date) {
        this.date = date;
    }
    
    

}
