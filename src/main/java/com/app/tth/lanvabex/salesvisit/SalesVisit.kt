/*
 * Builds the sales visit screen on top of VisitForm and collects competitor rows. Each time the
 * competitor dialog opens, it binds txtName, txtWSP and txtRSP to new views. Its save listener
 * checks them and calls addStockOrderVisit, which appends to mCompList and the table. submit sends
 * a copy of that list with order and stock strings built from mSkuList, and clear empties it.
 */
package com.app.tth.lanvabex.salesvisit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import com.app.lanvabex.model.CustomerData
import com.app.lanvabex.model.SalesCompetitorInfo
import com.app.lanvabex.util.Util
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import th.lanvabex.saleshooq.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A sales visit: the shared visit form with competitor prices and the SKU stock and orders. From
 * here the chosen customer can be updated and a new customer made.
 */
class SalesVisit : VisitForm(R.layout.fragment_sales_visit, "Sales Visit") {

    var txtWSP: TextInputEditText? = null
    var txtRSP: TextInputEditText? = null
    /**
     * Competitor rows of this visit in the order they were added; removing a row from the table
     * also removes it here.
     */
    var mCompList: ArrayList<SalesCompetitorInfo> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        view.findViewById<Button>(R.id.btnUpdateCustomer).setOnClickListener {
            // Without a selected customer only a message is shown, and the screen stays as it is.
            if (customer == null) {
                Util.show(context, view, "Please select a customer", R.color.red)
            } else {
                // The customer is set on the host before switching views, so the update screen can
                // read it.
                host.customerData = customer
                host.updateView("updatecustomer")
            }
        }
        view.findViewById<Button>(R.id.btnNewCustomer).setOnClickListener { host.updateView("newcustomer") }
        return view
    }

    override fun showCompetitorDialog() {
        // A new view for each dialog, so the three fields point at the latest dialog's inputs.
        val view = layoutInflater.inflate(R.layout.input_dialog, null)
        txtName = view.findViewById(R.id.editTextDialogUserInput)
        txtWSP = view.findViewById(R.id.editTextDialogOtherInput)
        txtRSP = view.findViewById(R.id.editTextDialogOtherInput2)
        txtName!!.setAdapter(ArrayAdapter(requireContext(), R.layout.temptextview, competitors!!))
        val alert = buildDialog(view, "Competitor Information", InputDialogCancelListener)
        alert.setOnShowListener(InputDialogShowListener(this, alert))
        alert.show()
    }

    override fun showSkuDialog() {
        val alert = buildDialog(skuDialogView(), "SKU Information", SkuDialogCancelListener)
        alert.setOnShowListener(SkuDialogShowListener(this, alert))
        alert.show()
    }

    override fun addStockOrderVisit() {
        val competitor = SalesCompetitorInfo()
        competitor.compName = txtName!!.text.toString()
        // The id is set to the name, so both hold the same text.
        competitor.compId = competitor.compName
        competitor.wsp = txtWSP!!.text.toString()
        // RSP is kept as a number, while WSP stays text.
        competitor.rsp = txtRSP!!.text.toString().toInt()
        mCompList.add(competitor)
        addRow(table, competitor.compName!!, competitor.wsp!!, competitor.rsp.toString()) {
            mCompList.removeAll(CompetitorNameFilter(it))
        }
    }

    /**
     * Sends the competitor rows and, per SKU, the order taken and the stock, such as "Cement A: 5".
     */
    override fun submit() {
        if (!validate()) return
        val data = visitData()
        // A copy, so later changes to mCompList leave the sent data as it is.
        data.competitorInfo = ArrayList(mCompList)
        data.order = mSkuList.joinToString(", ") { "${it.compName}: ${it.rsp}" }
        // With SKU rows A (rsp 5, wsp 3) and B (rsp 2, wsp 7), order is "A: 5, B: 2" and stock is
        // "A: 3, B: 7".
        data.stock = mSkuList.joinToString(", ") { "${it.compName}: ${it.wsp}" }
        send(data)
    }

    override fun clear() {
        super.clear()
        mCompList.clear()
    }

    /**
     * Also returns true when any competitor row has been added.
     */
    override fun onBackPressed(): Boolean = super.onBackPressed() || mCompList.isNotEmpty()

    companion object {
        /**
         * The customer, when given, comes preselected.
         */
        @JvmStatic
        fun newInstance(customer: CustomerData?) = SalesVisit().apply {
            // The customer goes in as JSON under "result"; with no customer, the value is null.
            arguments = Bundle().apply { putString("result", customer?.let { Gson().toJson(it) }) }
        }
    }
}
