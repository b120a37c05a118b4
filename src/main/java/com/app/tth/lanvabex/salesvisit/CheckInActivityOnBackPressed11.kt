package com.app.tth.lanvabex.salesvisit

import android.view.View

internal class CheckInActivityOnBackPressed11(private val outer: CheckInActivityOnBackPressed1) : View.OnClickListener {

    /**
     * The positive button only closes the dialog, so the user stays on the current screen.
     */
    override fun onClick(v: View) {
        outer.alert.dismiss()
    }
}
