/*
 * Checks the competitor dialog when its positive button is clicked. Name, WSP and RSP must be
 * filled in, and the name must be a known competitor not already added. The first failing check
 * focuses its field and shows an error, and the dialog stays open. Only when every check passes is
 * the dialog dismissed and the row added through addStockOrderVisit.
 */
package com.app.tth.lanvabex.salesvisit

import android.view.View

import com.app.lanvabex.model.CompetitorInfo
import com.app.lanvabex.model.SalesCompetitorInfo

internal class InputDialogSaveClickListener(private val owner: InputDialogShowListener) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when {
            owner.visit.txtName!!.text.isNullOrEmpty() -> {
                owner.visit.txtName!!.let { it.requestFocus(); it.error = "Name is mandatory"}
            }
            owner.visit.txtWSP!!.text.isNullOrEmpty() -> {
                owner.visit.txtWSP!!.let { it.requestFocus(); it.error = "WSP is mandatory"}
            }
            owner.visit.txtRSP!!.text.isNullOrEmpty() -> {
                owner.visit.txtRSP!!.let { it.requestFocus(); it.error = "RSP is mandatory"}
            }
            // The name must match a known competitor, and competitors must be non-null here.
            !isCompetItemExists(owner.visit.competitors) -> {
                owner.visit.txtName!!.let { it.requestFocus(); it.error = "Please select valid competitor"}
            }
            // Names are compared as exact text, so "Brand A" passes here if only "brand a" was
            // added before.
            isCompetItemAdded(owner.visit.mCompList) -> {
                owner.visit.txtName!!.let { it.requestFocus(); it.error = "Current competitor alredy added"}
            }
            else -> {
                // This listener takes the place of the button's default dismiss, so the dialog
                // closes only here.
                owner.alert.dismiss()
                owner.visit.addStockOrderVisit()
            }
        }
    }

    private fun isCompetItemAdded(mCompList: List<SalesCompetitorInfo>): Boolean
    {
        return mCompList.any { it.compName == owner.visit.txtName!!.text.toString() }
    }

    private fun isCompetItemExists(competitors: List<CompetitorInfo>?): Boolean
    {
        return competitors!!.any { it.name == owner.visit.txtName!!.text.toString() }
    }
}
