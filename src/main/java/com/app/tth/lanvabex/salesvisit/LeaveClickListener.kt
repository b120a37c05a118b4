/*
 * Negative-button handler of the dialog wired by UnsavedFormDialogShowListener: it closes the
 * dialog, then leaves the current fragment.
 */
package com.app.tth.lanvabex.salesvisit

import android.view.View

internal class LeaveClickListener(private val dialogListener: UnsavedFormDialogShowListener) : View.OnClickListener {

    override fun onClick(v: View) {
        dialogListener.alert.dismiss()
        // For UpdateCustomer, its temporary customer data is handed back before switching to
        // salesvisit; other fragments go to the default view.
        if (dialogListener.fragment is UpdateCustomer) {
            // The is check smart-casts the fragment field, a val, so customerDataTemp can be read
            // from it.
            dialogListener.activity.customerData = dialogListener.fragment.customerDataTemp
            dialogListener.activity.updateView("salesvisit")
        } else
            dialogListener.activity.updateView("")
    }
}
