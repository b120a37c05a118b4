/*
 * Checks the SKU dialog's fields on the site visit. Only when every check passes does it close the
 * dialog and record the SKU through addSKUDetails.
 */
package com.app.tth.lanvabex.salesvisit

import android.view.View

class SkuSaveClickListener(private val owner: SkuDialogOnShowListener) : View.OnClickListener {
    override fun onClick(view: View) {
        // Checks stop at the first failure, which focuses that field and sets its error. The order
        // is SKU, stock, order taken, known SKU, then duplicate.
        when {
            owner.visit.txtSKUName!!.text.isNullOrEmpty() -> {
                owner.visit.txtSKUName!!.requestFocus()
                owner.visit.txtSKUName!!.error = "SKU is mandatory"
            }
            owner.visit.txtStock!!.text.isNullOrEmpty() -> {
                owner.visit.txtStock!!.requestFocus()
                owner.visit.txtStock!!.error = "Stock is mandatory"
            }
            owner.visit.txtOrderTaken!!.text.isNullOrEmpty() -> {
                owner.visit.txtOrderTaken!!.requestFocus()
                owner.visit.txtOrderTaken!!.error = "Order Taken is mandatory"
            }
            // The SKU text must exactly equal a name in skus, so text that matches no entry fails.
            !owner.visit.skus!!.any {
                        it.name == owner.visit.txtSKUName!!.text.toString()
                    } -> {
                owner.visit.txtSKUName!!.requestFocus()
                owner.visit.txtSKUName!!.error = "Please select valid sku"
            }
            // Added SKU rows keep the SKU name in compName, so the same SKU cannot be added twice.
            owner.visit.mSkuList.any {
                        it.compName == owner.visit.txtSKUName!!.text.toString()
                    } -> {
                owner.visit.txtSKUName!!.requestFocus()
                owner.visit.txtSKUName!!.error = "Current sku already added"
            }
            else -> {
                // The dialog is dismissed before addSKUDetails runs, and the fields are still read
                // through the visit afterwards.
                owner.alert.dismiss()
                owner.visit.addSKUDetails()
            }
        }
    }

}
