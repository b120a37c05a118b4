/*
 * Holds one competitor's WSP and RSP prices read by Gson, with compName alone as its identity:
 * equals compares it ignoring case and toString returns it.
 */
package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SalesCompetitorInfo{
    @SerializedName("WSP")
    @Expose
    var wsp: String? = null

    @SerializedName("RSP")
    @Expose
    var rsp: Int? = null

    @SerializedName("compId")
    @Expose
    var compId: String? = null

    @SerializedName("compName")
    @Expose
    var compName: String? = null

    override fun toString(): String {
        // Throws NullPointerException if compName is null.
        return compName!!
    }

    override fun hashCode(): Int {
        val chars = compName!!.toCharArray()
        // The product starts at zero, so every instance hashes alike,
        // which stays consistent with the case-insensitive equals.
        var hash = 0
        for (c in chars) {
            hash *= c.toInt()
        }
        return hash
    }

    override fun equals(other: Any?): Boolean {
        return if (other is SalesCompetitorInfo) {
            // A null compName here makes the safe call yield null and !! throw; a null
            // other.compName just gives false.
            compName?.equals(other.compName, ignoreCase = true)!!
        } else {
            false
        }
    }
}
