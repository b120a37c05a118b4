/*
 * Shows a visit summary as a list plus a total-count heading. newInstance puts a user id string
 * into the arguments, and onCreate reads it back under the same key. onCreateView inflates the
 * layout and wires the RecyclerView with its adapter, a vertical linear layout and dividers. The
 * host then pushes data in through loadVisitData. Its non-empty path uses the adapter and count
 * view with !!, so it needs onCreateView to have run first.
 */
package com.app.tth.lanvabex.salesvisit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.lanvabex.model.VisitSummaryData
import com.google.android.material.textfield.TextInputLayout

import th.lanvabex.saleshooq.R

import ui.adapter.VisitSummaryRecyclerViewAdapter

class VisitFragment : Fragment() {

    /**
     * Filled from the arguments under ARG_PARAM1, which newInstance sets.
     */
    private var userId: String? = null
    private var editText: EditText? = null
    private var textView: TextView? = null
    private var date: String? = null
    val TAG = "Total Visits Fragment"


    private var textInputLayout: TextInputLayout? = null
    private var button: Button? = null
    private var textPassword: EditText? = null
    private var password_toggle: TextInputLayout? = null
    private var visitSummaryRecyclerView: RecyclerView? = null
    private var visitSummaryAdapter: VisitSummaryRecyclerViewAdapter? = null

    private var salesVisitCount: TextView? = null
    private var salesvisitCountText: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getString(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needs the fragment to be attached, since activity!! throws otherwise.
        activity!!.overridePendingTransition(
            R.anim.fade_in,
            R.anim.fade_out
        )
        val view = inflater.inflate(R.layout.fragment_total_visit, container, false)
        visitSummaryRecyclerView = view.findViewById(R.id.visitRecyclerView)
        // Only the RecyclerView and this count view are bound; the other view fields stay null.
        salesvisitCountText = view.findViewById(R.id.salesvisitCount)

        // The adapter exists only from here on; until then visitSummaryAdapter is null.
        visitSummaryAdapter = VisitSummaryRecyclerViewAdapter(context!!)
        visitSummaryRecyclerView!!.adapter = visitSummaryAdapter
        visitSummaryRecyclerView!!.layoutManager = LinearLayoutManager(context)
        visitSummaryRecyclerView!!.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        return view
    }

    /**
     * Only rows[0] is used: it is handed whole to the adapter and its salesVisitCount feeds the
     * heading.
     */
    fun loadVisitData(summary: VisitSummaryData) {
        // A null rows list throws here.
        if (summary.rows!!.size > 0) {
            visitSummaryAdapter!!.updateDataSet(summary.rows!![0])
            var data = summary.rows!![0]
            // The count goes through toInt(), so a count of 12 reads "Total Visit (s) : 12", and a
            // null count reads "NA".
            salesvisitCountText!!.text =
                "Total Visit (s) : ${data.salesVisitCount?.toInt()?.toString() ?: "NA"}"
        } else {
            // Safe calls here, unlike the branch above, so an empty result does not throw even
            // before the view exists.
            visitSummaryAdapter?.removeOldData()
            salesvisitCountText?.text =
                "Total Visit (s) : 0"
        }
    }
    fun handleOfflineVisitData() {

    }

    private fun fetchVisitData(userId: String?) {
        Toast.makeText(context, "in fetch summary", Toast.LENGTH_SHORT).show()
    }
    companion object {
        /**
         * The same key is used by newInstance to write the user id and by onCreate to read it.
         */
        private var ARG_PARAM1 = "userProfile"
        fun newInstance(param1: String) =
            VisitFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }
}
