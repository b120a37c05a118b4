/*
 * Runs the brand and SKU dialogs of a site visit and builds the record it submits. Each dialog's
 * show listener installs a save handler that checks the shared fields and then calls back
 * addStockOrderVisit or addSKUDetails. Added brands collect in mCompList until submit, clear or
 * removal of a row.
 */
package com.app.tth.lanvabex.salesvisit

import android.widget.ArrayAdapter
import com.app.lanvabex.model.Competitor
import com.app.lanvabex.model.SalesVisitData
import com.app.lanvabex.model.SalesVisitDataSiteVisit
import com.google.gson.Gson
import th.lanvabex.saleshooq.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A site visit: the shared visit form with the brands in use on the site and the SKU rows, sent in
 * the shape of SalesVisitDataSiteVisit, with the orders and stock as totals.
 */
class SiteVisit : VisitForm(R.layout.fragment_site_visit, "Site Visit") {

    /**
     * Holds the brands added through the dialog; BrandSaveClickListener checks it for duplicates,
     * and submit sends it.
     */
    var mCompList: ArrayList<Competitor> = ArrayList()

    override fun showCompetitorDialog() {
        val view = layoutInflater.inflate(R.layout.brand_dialog, null)
        // Kept on the fragment because BrandSaveClickListener reads it later; the adapter offers
        // the competitor names as suggestions.
        txtName = view.findViewById(R.id.editTextDialogUserInput)
        txtName!!.setAdapter(ArrayAdapter(requireContext(), R.layout.temptextview, competitors!!))
        val alert = buildDialog(view, "Current Brand", BrandCancelClickListener)
        alert.setOnShowListener(BrandDialogOnShowListener(this, alert))
        alert.show()
    }

    override fun showSkuDialog() {
        val alert = buildDialog(skuDialogView(), "SKU Information", SkuCancelClickListener)
        alert.setOnShowListener(SkuDialogOnShowListener(this, alert))
        alert.show()
    }

    override fun addStockOrderVisit() {
        val brand = Competitor()
        brand.compName = txtName!!.text.toString()
        mCompList.add(brand)
        // Removing the row drops every brand with that name, and the two empty columns are left
        // blank.
        addRow(table, brand.compName!!, "", "") { mCompList.removeAll(CompetitorNameMatcher(it)) }
    }

    override fun submit() {
        if (!validate()) return
        // The Gson round trip copies fields with matching JSON names from the base visit data into
        // the site-visit shape. Order and stock are nulled and then replaced by the totals below.
        val visit = Gson().fromJson(Gson().toJson(visitData().apply { order = null; stock = null }), SalesVisitDataSiteVisit::class.java)
        visit.competitorInfo = ArrayList(mCompList)
        // Brand names are joined in the order they were added, e.g. "A, B".
        visit.currentBrand = mCompList.joinToString(", ") { it.compName!! }
        visit.order = mSkuList.sumOf { it.rsp ?: 0 }
        // Stock parses each wsp as an integer, and non-numeric or null values count 0, so "5", "x"
        // and null give 5.
        visit.stock = mSkuList.sumOf { it.wsp?.toIntOrNull() ?: 0 }
        send(Gson().fromJson(Gson().toJson(visit), SalesVisitData::class.java))
    }

    override fun clear() {
        super.clear()
        mCompList.clear()
    }

    /**
     * Also returns true when any brand has been added, even if the base form reports false.
     */
    override fun onBackPressed(): Boolean = super.onBackPressed() || mCompList.isNotEmpty()
}
