/*
 * Wraps a competitor name, and its equality ignores letter case.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Competitor {
    @SerializedName("compName")
    @Expose
    var compName: String? = null

    override fun toString(): String {

        return compName!!
    }

    /**
     * The product starts at 0, so it stays 0: for "Ab", 0*65 = 0 and 0*98 = 0. Names that compare
     * equal therefore hash alike.
     */
    override fun hashCode(): Int {
        var hash = 0
        compName!!.toCharArray().forEach {
            hash *= it.code
        }
        return hash
    }

    override fun equals(other: Any?): Boolean {
        if (other is Competitor) {
            return this.compName?.equals(other.compName, true)!!
        }
        return false
    }
}
