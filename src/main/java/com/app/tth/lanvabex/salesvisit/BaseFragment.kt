/*
 * Fragment base class with an overridable back-press hook returning false.
 */
package com.app.tth.lanvabex.salesvisit

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    open fun onBackPressed(): Boolean {
        return false
    }
}
