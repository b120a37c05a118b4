package com.app.tth.lanvabex.salesvisit

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.app.lanvabex.data.AppPref
import com.app.lanvabex.model.FilterItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import th.lanvabex.saleshooq.R

/**
 * Dialog that checks entries of list whose state and district match a saved filter entry. Tapping
 * a row toggles it; closing the dialog hands the choices to mActivity. When the system recreates
 * the dialog, mActivity is the host activity and list comes back from the saved state.
 */
class FilterDlg() : DialogFragment() {
    private lateinit var adapter: CustomAdapter

    var mActivity: CheckInActivity? = null
    var list = ArrayList<FilterItem>();


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (mActivity == null) mActivity = activity as CheckInActivity
        savedInstanceState?.getParcelableArrayList<FilterItem>("list")?.let { list = it }
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(mActivity!!)
        val inflater: LayoutInflater = mActivity!!.getLayoutInflater()

        // Pass null as the parent view because its going in the dialog layout
        val dialogView: View = inflater.inflate(R.layout.filter_layout, null)

        // get filter data object
        val filterJson: String = AppPref(mActivity!!.applicationContext).filterList


        val type: Type = object : TypeToken<ArrayList<FilterItem>?>() {}.getType()

        // An empty saved string skips Gson and leaves the filter empty, so no entry is
        // pre-checked; so does a restored dialog, whose list already holds the user's choices.
        var filterDataLst = ArrayList<FilterItem>()
        if (filterJson.length > 0 && savedInstanceState == null)
            filterDataLst = Gson().fromJson(filterJson, type)

        // Entries are only set to true here, never cleared.
        filterDataLst.forEach{ item ->
           // assign checkbox
            val match = list.find { it.state  == item.state && it.district == item.district}
            if (match != null) {
                match.checked = true
            }

        }



        adapter = CustomAdapter(list, mActivity!!.applicationContext)
        val listView: ListView = dialogView.findViewById<ListView>(R.id.listView)
        listView.adapter = adapter

        listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // This flips the FilterItem held in list itself, so list carries the current
                // choices.
                val item = list[position]
                item.checked = !item.checked
                adapter.notifyDataSetChanged()

            }
        }

        builder.setView(dialogView)

        return builder.create()

    }

    override fun onCancel(dialog: android.content.DialogInterface) = mActivity!!.applyFilter(list)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("list", list)
    }

}
