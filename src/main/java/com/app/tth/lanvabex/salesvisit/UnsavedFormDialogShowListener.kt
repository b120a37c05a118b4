/*
 * Attaches the dialog's button handlers when it is shown: positive to StayClickListener, negative
 * to LeaveClickListener. Both handlers receive this listener and read the activity, dialog and
 * fragment from its fields, so one object carries all three.
 */
package com.app.tth.lanvabex.salesvisit

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

internal class UnsavedFormDialogShowListener(val activity: CheckInActivity, val alert: AlertDialog, val fragment: Fragment) : DialogInterface.OnShowListener {
    /**
     * Buttons are available from getButton only once the dialog is shown; listeners set on them
     * directly skip auto-dismiss, so each handler dismisses the dialog itself.
     */
    override fun onShow(dialog: DialogInterface) {
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(StayClickListener(this))

        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(LeaveClickListener(this))
    }

}
