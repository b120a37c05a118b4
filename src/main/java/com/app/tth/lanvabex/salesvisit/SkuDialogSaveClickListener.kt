/*
 * Checks the SKU dialog when its positive button is clicked. SKU name, stock and order taken must
 * be filled in, and the name must be in skus and not yet in mSkuList. The first failing check
 * focuses its field and shows an error, and the dialog stays open. When every check passes, it
 * dismisses the dialog and calls addSKUDetails.
 */
package com.app.tth.lanvabex.salesvisit

import android.view.View

import com.app.lanvabex.model.SalesCompetitorInfo
import com.app.lanvabex.model.SkuInfo

internal class SkuDialogSaveClickListener(private val owner: SkuDialogShowListener) : View.OnClickListener {
    override fun onClick(view: View)  {
        when {
            owner.visit.txtSKUName!!.text.isNullOrEmpty() -> {
                owner.visit.txtSKUName!!.let { it.requestFocus(); it.error = "SKU is mandatory"}
            }
            owner.visit.txtStock!!.text.isNullOrEmpty() -> {
                owner.visit.txtStock!!.let { it.requestFocus(); it.error = "Stock is mandatory"}
            }
            owner.visit.txtOrderTaken!!.text.isNullOrEmpty() -> {
                owner.visit.txtOrderTaken!!.let { it.requestFocus(); it.error = "Order Taken is mandatory"}
            }
            // Names must match an entry in skus exactly, and skus must be non-null here.
            !isSkuExists(owner.visit.skus) -> {
                owner.visit.txtSKUName!!.let { it.requestFocus(); it.error = "Please select valid sku"}
            }
            isSkuItemAdded(owner.visit.mSkuList) -> {
                owner.visit.txtSKUName!!.let { it.requestFocus(); it.error = "Current sku already added"}
            }
            else -> {
                owner.alert.dismiss()
                owner.visit.addSKUDetails()
            }
        }
    }

    private fun isSkuExists(skus: MutableList<SkuInfo>?): Boolean
    {
        return skus!!.any { it.name == owner.visit.txtSKUName!!.text.toString() }
    }

    /**
     * SKU rows are SalesCompetitorInfo entries whose compName holds the SKU name.
     */
    private fun isSkuItemAdded(mSkuList: List<SalesCompetitorInfo>): Boolean
    {
        return mSkuList.any { it.compName == owner.visit.txtSKUName!!.text.toString() }
    }
}
