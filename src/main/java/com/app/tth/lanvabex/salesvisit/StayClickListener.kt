/*
 * Positive-button handler of the dialog wired by UnsavedFormDialogShowListener; it reaches that
 * dialog through the listener's alert field.
 */
package com.app.tth.lanvabex.salesvisit

import android.view.View

internal class StayClickListener(private val dialogListener: UnsavedFormDialogShowListener) : View.OnClickListener {

    /**
     * The positive button only closes the dialog, so the user stays on the current screen.
     */
    override fun onClick(v: View) {
        dialogListener.alert.dismiss()
    }
}
