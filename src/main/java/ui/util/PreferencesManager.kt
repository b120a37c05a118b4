package ui.util

import android.content.Context
import android.content.SharedPreferences

class PreferencesManager(private val _context: Context?) {
    private var PRIVATE_MODE = Context.MODE_PRIVATE
    private val PREF_NAME = "hooq"
    private val IS_FIRST_TIME_LAUNCH = "firstTimeLaunch"
    /**
     * A null context throws NullPointerException here, so the class needs a non-null context when
     * it is built.
     */
    private var pref: SharedPreferences = _context!!.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
    /**
     * One editor is shared by every setter, and each setter writes its change at once.
     */
    private var editor: SharedPreferences.Editor = pref.edit()
    private var profileStatus: Boolean = false

    val isFirstTime: Boolean
        get() = pref.getBoolean(IS_FIRST_TIME_LAUNCH, true)


    fun setFirstTimeLaunch(isFirstTime: Boolean) {


        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime)
        editor.commit()
    }


    fun isAvailable(key: String): Boolean {
        return pref.contains(key)
    }

    fun setKeyValue(key: String, value: String) {

        editor.putString(key, value)
        editor.commit()
        editor.apply()

    }


    fun getValue(key: String, defaultValue: String): String? {
        // Returns defaultValue when the key has never been stored.
        return pref.getString(key, defaultValue)

    }


}
