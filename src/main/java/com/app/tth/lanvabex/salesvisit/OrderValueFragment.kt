package com.app.tth.lanvabex.salesvisit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.app.lanvabex.model.VisitSummaryData

import th.lanvabex.saleshooq.R

class OrderValueFragment : Fragment(){
    private var orderValueText: TextView? = null

    val TAG =  "Total Order Fragment"

    companion object {
        /**
         * Key under which newInstance stores the userProfile string in arguments.
         */
        private var ARG_PARAM1: String = "userProfile"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 userProfile.
         * @return A new instance of fragment OrderValueFragment.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            OrderValueFragment().apply {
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
        // The fragment must be attached to an activity here, or the !! throws.
        activity!!.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_order_value, container, false)
        this.orderValueText= rootView.findViewById(R.id.ordervalue)
        return rootView
    }

    // load data
    fun loadOrderValue(summary: VisitSummaryData) {
        // Call only after onCreateView, since orderValueText is null before it. rows must not be
        // null. Only rows[0] is read. An empty list shows 0.
        val itemCount = summary.rows!!.size
        if(itemCount > 0) {
            this.orderValueText!!.text = "Order Value  : " + summary.rows!![0].salesVisitCount.toString()
        }else{

            this.orderValueText!!.text = "OrderValue : 0"
        }
    }

}
