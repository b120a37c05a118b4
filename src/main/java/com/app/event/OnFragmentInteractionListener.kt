/*
 * Declares a single-method callback that delivers a JSONObject to its implementer.
 */
package com.app.event

import org.json.JSONObject

interface OnFragmentInteractionListener {
    fun onFragmentInteraction(jsonObject: JSONObject)
}
