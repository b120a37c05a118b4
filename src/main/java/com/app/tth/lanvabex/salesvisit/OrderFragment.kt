/*
 * Shows a list of visit summaries with a total visit count. onCreateView sets up the RecyclerView
 * and its adapter, and the host then passes data to loadOrderData, which uses only the first
 * summary row.
 */
package com.app.tth.lanvabex.salesvisit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.lanvabex.model.VisitSummaryData

import th.lanvabex.saleshooq.R

import ui.adapter.VisitSummaryRecyclerViewAdapter

class OrderFragment : Fragment() {
    private var orderSummaryAdapter: VisitSummaryRecyclerViewAdapter? = null
    private var orderSummaryRecyclerView: RecyclerView? = null
    private var orderCountText: TextView? = null


    val TAG =  "Total Order Fragment"

    companion object {

        private var ARG_PARAM1: String = "userProfile"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 userProfile.
         * @return A new instance of fragment OrderFragment.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            OrderFragment().apply {
                // The factory stores param1 under the key "userProfile".
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }

     // on Create
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    // on Create View
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sets the fade animations through the host activity when the view is created.
        activity!!.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_total_order, container, false)
        //create adapter and recycle
        this.orderSummaryRecyclerView = rootView.findViewById(R.id.orderRecyclerView)
        this.orderCountText = rootView.findViewById(R.id.orderCount)

        this.orderSummaryAdapter = VisitSummaryRecyclerViewAdapter(context!!)
        orderSummaryRecyclerView!!.adapter = orderSummaryAdapter
        orderSummaryRecyclerView!!.layoutManager = LinearLayoutManager(context)
        // Vertical dividers, matching the vertical LinearLayoutManager.
        orderSummaryRecyclerView!!.addItemDecoration(DividerItemDecoration(context,DividerItemDecoration.VERTICAL))
        return rootView
    }

    // load data
    fun loadOrderData(summary: VisitSummaryData) {
        // Must run after onCreateView, because the adapter and the count view are dereferenced
        // with !!. rows must also be non-null.
        val itemCount = summary.rows!!.size
        if(itemCount > 0) {
            // Only rows[0] is shown. Its salesVisitCount gives the total, for example 7 shows
            // "Total Visit (s) : 7".
            this.orderSummaryAdapter!!.updateDataSet(summary.rows!![0])
            this.orderCountText!!.text = "Total Visit (s) : " + summary.rows!![0].salesVisitCount.toString()
        }else{
            // An empty result clears the old rows, so earlier data does not stay on screen.
            this.orderSummaryAdapter!!.removeOldData()
            this.orderCountText!!.text = "Total Visit (s) : 0"
        }
    }

}
