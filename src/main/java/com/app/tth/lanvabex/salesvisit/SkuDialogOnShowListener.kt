/*
 * Once the SKU dialog is shown, it replaces the positive button's click handling with
 * SkuSaveClickListener, so the dialog stays open until the input passes validation.
 */
package com.app.tth.lanvabex.salesvisit

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

class SkuDialogOnShowListener(val visit: SiteVisit,val alert: androidx.appcompat.app.AlertDialog) : DialogInterface.OnShowListener{
    override fun onShow(di: DialogInterface) {
        // getButton returns null before the dialog is shown, which is why this is done in onShow.
        val positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setOnClickListener(SkuSaveClickListener(this))
    }
}
