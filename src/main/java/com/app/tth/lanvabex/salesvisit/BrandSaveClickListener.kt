/*
 * Checks the brand typed into the site visit's brand dialog. Only when every check passes does it
 * close the dialog and add the brand to the visit.
 */
package com.app.tth.lanvabex.salesvisit

import android.view.View

class BrandSaveClickListener(private val owner: BrandDialogOnShowListener) : View.OnClickListener {
    override fun onClick(view: View) {
        // Checks run in order and stop at the first failure, which focuses the name field and
        // shows that check's error.
        when {
            owner.visit.txtName!!.text.isNullOrEmpty() -> {
                owner.visit.txtName!!.requestFocus()
                owner.visit.txtName!!.error = "Brand Name is mandatory"
            }
            // The name must exactly equal a known competitor's name, so text that matches no entry
            // fails here.
            !owner.visit.competitors!!.any {
                        it.name == owner.visit.txtName!!.text.toString()
                    } -> {
                owner.visit.txtName!!.requestFocus()
                owner.visit.txtName!!.error = "Please select valid Current brand"
            }
            owner.visit.mCompList!!.any {
                        it.compName == owner.visit.txtName!!.text.toString()
                    } -> {
                owner.visit.txtName!!.requestFocus()
                owner.visit.txtName!!.error = "Current brand alredy added"
            }
            else -> {
                owner.alert.dismiss()
                owner.visit.addStockOrderVisit()
            }
        }
    }

}
