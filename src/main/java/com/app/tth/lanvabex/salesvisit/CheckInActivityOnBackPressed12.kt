package com.app.tth.lanvabex.salesvisit

import android.view.View

internal class CheckInActivityOnBackPressed12(private val outer: CheckInActivityOnBackPressed1) : View.OnClickListener {

    override fun onClick(v: View) {
        outer.alert.dismiss()
        // For UpdateCustomer, its temporary customer data is handed back before switching to
        // salesvisit; other fragments go to the default view.
        if (outer.fragment is UpdateCustomer) {
            val updateCustomer = outer.fragment as UpdateCustomer
            outer.activity.customerData=updateCustomer.customerDataTemp;
            outer.activity.updateView("salesvisit")
        } else
            outer.activity.updateView("")
    }
}
