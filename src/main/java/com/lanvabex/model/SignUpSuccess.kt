/*
 * Holds a sign-up response parsed by Gson. Each property is bound to its JSON key through
 * SerializedName. Expose keeps the properties in use when Gson is set to skip fields that lack
 * that annotation. Every property is nullable and starts at null, so a key missing from the
 * response simply stays null.
 */
package com.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SignUpSuccess {

    @SerializedName("id")
    @Expose
    var id: Int? = null


    @SerializedName("userName")
    @Expose
    var userName: String? = null


    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("mobile")
    @Expose
    var mobile: String? = null


    @SerializedName("email")
    @Expose
    var email: String? = null

    /**
     * Both timestamps are kept as the raw strings from the response, with no date parsing.
     */
    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

    /**
     * This and the other numeric flags below are kept as Int? exactly as received, not turned into
     * Booleans.
     */
    @SerializedName("verified")
    @Expose
    var verified: Int? = null

    @SerializedName("visibilityStatus")
    @Expose
    var visibilityStatus: Int? = null

    @SerializedName("isTrackable")
    @Expose
    var isTrackable: Int? = null


    @SerializedName("appType")
    @Expose
    var appType: String? = null


    @SerializedName("forceResetPassword")
    @Expose
    var forceResetPassword: Int? = null

    @SerializedName("master_db")
    @Expose
    var masterDb: String? = null

    @SerializedName("master_table")
    @Expose
    var masterTable: String? = null

}
