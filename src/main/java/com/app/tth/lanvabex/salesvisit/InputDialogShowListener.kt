/*
 * After the dialog is shown, gives its positive button the checking save listener in place of the
 * default one, so failed checks keep the dialog open.
 */
package com.app.tth.lanvabex.salesvisit

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

internal class InputDialogShowListener(
    val visit: SalesVisit,
    val alert: AlertDialog) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        val button = alert.getButton(AlertDialog.BUTTON_POSITIVE)

        button.setOnClickListener(
            InputDialogSaveClickListener(this)
        )
    }
}
