/*
 * Backs a list of FilterItem with rows of the filter_row layout, each a check box labelled
 * district, then state, such as Bangrak, Bangkok. The items are copied into a new ArrayList, so
 * later changes to the caller's list don't show here.
 */
package com.app.tth.lanvabex.salesvisit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import com.app.lanvabex.model.FilterItem
import th.lanvabex.saleshooq.R

/**
 * Rows of districts with their state, each with a check that shows whether it is chosen. The list
 * handles taps; the check only shows the item's state.
 */
class CustomAdapter(items: List<FilterItem>, context: Context) :
    ArrayAdapter<FilterItem>(context, R.layout.filter_row, ArrayList(items)) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.filter_row, parent, false)
        val item = getItem(position)!!
        val check = view.findViewById<CheckBox>(R.id.checkBox)
        check.text = "${item.district}, ${item.state}"
        // This is set on every bind, since a recycled row would otherwise keep the previous item's
        // check.
        check.isChecked = item.checked
        return view
    }
}
