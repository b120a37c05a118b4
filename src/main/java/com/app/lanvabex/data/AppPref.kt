/*
 * Wraps one private SharedPreferences file as typed properties, so each get reads storage
 * directly. When a key is absent, the get returns a fixed default. Each set writes one key through
 * apply, which updates the in-memory values at once and saves them to disk in the background.
 * Every instance opens the same file name, so a value written through one instance is seen by the
 * others. The nested UserInfo object keeps the sign-in result in memory next to these saved
 * values.
 */
package com.app.lanvabex.data

import android.content.Context
import android.content.SharedPreferences

import com.app.lanvabex.model.SigninSuccess

class AppPref(ctx:Context){

    /**
     * Renaming this file points every property at a new, empty file, so all stored values would
     * read back as their defaults.
     */
    val PREFS_FILENAME = "com.app.lanvabex.prefs"

    val prefs: SharedPreferences = ctx.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

    /**
     * An empty string is the default, so a missing token and a token stored as empty read the same
     * way.
     */
    var userToken:String
        get() = prefs.getString("userToken", "")!!
        set(value) = prefs.edit().putString("userToken", value).apply()

    var deviceId:String
        get() = prefs.getString("deviceId", "")!!
        set(value) = prefs.edit().putString("deviceId", value).apply()

    /**
     * A missing key reads as 0, so an unset tenant cannot be told apart from tenant 0; passing
     * null to the setter throws because of the !!.
     */
    var tenantId:Int?
        get() = prefs.getInt("tenantId", 0)
        set(value) = prefs.edit().putInt("tenantId", value!!).apply()

    var filterState:String
        get() = prefs.getString("filterState", "")!!
        set(value) = prefs.edit().putString("filterState", value).apply()

    var filterCity:String
        get() = prefs.getString("filterCity", "")!!
        set(value) = prefs.edit().putString("filterCity", value).apply()

    /**
     * Stored as one plain string, so callers must encode and decode any structure inside it
     * themselves.
     */
    var customersData:String
        get() = prefs.getString("customersData", "")!!
        set(value) = prefs.edit().putString("customersData", value).apply()

    var competitorInfo:String
        get() = prefs.getString("competitorInfo", "")!!
        set(value) = prefs.edit().putString("competitorInfo", value).apply()

    var skuInfo:String
        get() = prefs.getString("skuInfo", "")!!
        set(value) = prefs.edit().putString("skuInfo", value).apply()

    /**
     * Reads 0 until a value has been stored.
     */
    var lastOfflineSave:Long
        get() = prefs.getLong("lastOfflineSave", 0)
        set(value) = prefs.edit().putLong("lastOfflineSave", value).apply()

    /**
     * Uses the lowercase key "fabmenu" and defaults to true, while overallReportSent and isOnline
     * default to false.
     */
    var fabMenu:Boolean
        get() = prefs.getBoolean("fabmenu", true)
        set(value) = prefs.edit().putBoolean("fabmenu", value).apply()

    var checkInId:String
        get() = prefs.getString("checkInId", "")!!
        set(value) = prefs.edit().putString("checkInId", value).apply()

    var filterList:String
        get() = prefs.getString("filterList", "")!!
        set(value) = prefs.edit().putString("filterList", value).apply()

    var filterSrvList:String
        get() = prefs.getString("filterSrvList", "")!!
        set(value) = prefs.edit().putString("filterSrvList", value).apply()

    var overallReport:String
        get() = prefs.getString("overallReport", "")!!
        set(value) = prefs.edit().putString("overallReport", value).apply()

    var overallReportSent:Boolean
        get() = prefs.getBoolean("overallReportSent", false)
        set(value) = prefs.edit().putBoolean("overallReportSent", value).apply()

    var overallReportMarket:String
        get() = prefs.getString("overallReportMarket", "")!!
        set(value) = prefs.edit().putString("overallReportMarket", value).apply()

    var overallReportComments:String
        get() = prefs.getString("overallReportComments", "")!!
        set(value) = prefs.edit().putString("overallReportComments", value).apply()

    var overallReportDistrict:String
        get() = prefs.getString("overallReportDistrict", "")!!
        set(value) = prefs.edit().putString("overallReportDistrict", value).apply()

    var distList:String
        get() = prefs.getString("distList", "")!!
        set(value) = prefs.edit().putString("distList", value).apply()

    var siteType:String
        get() = prefs.getString("siteType", "")!!
        set(value) = prefs.edit().putString("siteType", value).apply()

    /**
     * Uses the lowercase key "isonline"; renaming a key here would stop old saved values from
     * being found, and the property would fall back to its default.
     */
    var isOnline:Boolean
        get() = prefs.getBoolean("isonline", false)
        set(value) = prefs.edit().putBoolean("isonline", value).apply()

    var message:String
        get() = prefs.getString("message", "")!!
        set(value) = prefs.edit().putString("message", value).apply()

    /**
     * Held only in memory for the process, never persisted; token is null until it is set.
     */
    object UserInfo {
        var token: SigninSuccess? = null
    }

}
