/*
 * Gson holder for an update time. Its "$date" JSON object maps to $date, which keeps the
 * "$numberLong" value as text.
 */
package com.app.lanvabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatedAt {
	 
	    @Expose
	    @SerializedName("$date")
	    private $date date;
	     
	    /**
	    *
	    * @return
	    * The $date
	    */
	    public $date get$date() {
	        return date;
	    }

	    /**
	     *
	     * @param date
	     * The $date
	     */
	    public void set$date($date date) {
	        this.date = date;
	    }
	    
	    

	}
