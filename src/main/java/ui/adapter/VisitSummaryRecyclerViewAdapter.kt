/*
 * Shows visit records as a scrolling list. updateDataSet copies the JSON elements of a
 * VisitSummaryRow into an adapter-owned list and refreshes it. onCreateViewHolder inflates one
 * visit row per holder, and onBindViewHolder fills that row's labelled text views from each
 * element's dateTime, customerType, customerName, address and remarks fields. The list is replaced
 * whole on each update, and removeOldData empties it.
 */
package ui.adapter

import android.content.Context
import android.location.Address
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.lanvabex.model.GroupMember
import com.app.lanvabex.model.VisitSummaryRow
import com.google.gson.JsonElement

import th.lanvabex.saleshooq.R

class VisitSummaryRecyclerViewAdapter(private val mContext: Context) :
    RecyclerView.Adapter<VisitSummaryRecyclerViewAdapter.DataObjectHolder>() {

    var addressList: List<Address>? = null
    private val mDataset: ArrayList<JsonElement> =
        ArrayList()
    private var row_index: Int? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DataObjectHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.visititem, parent, false)
        return DataObjectHolder(view)
    }

    override fun onBindViewHolder(
        holder: DataObjectHolder,
        position: Int
    ) {
        // Each element must be a JSON object holding all five keys. A missing key makes the lookup
        // yield null, and asString on it then throws.
        val visit = mDataset[position]
        holder.time.text = ("Date & Time : "
                + visit.asJsonObject["dateTime"].asString
                )
        holder.type.text = ("Visit type : "
                + visit.asJsonObject["customerType"].asString)
        holder.clientName.text = (visit.asJsonObject["customerName"].asString)
        holder.clientAdd.text = ("Location : "
                + visit.asJsonObject["address"].asString)
        holder.remark.text = (
                "Comment : " + visit.asJsonObject["remarks"].asString)
    }


    override fun getItemCount(): Int = mDataset.size

    /**
     * Replaces rather than appends: the old rows are cleared first, then every visit is copied in
     * order. list.visits must be non-null, or the !! throws after the list has already been
     * emptied.
     */
    fun updateDataSet(list: VisitSummaryRow) {
        this.mDataset.clear()
        for (visit in list.visits!!) {
            this.mDataset.add(visit)
        }
        // A full refresh is used because the new list may differ in both size and content from the
        // old one.
        this.notifyDataSetChanged()
    }

    fun removeOldData() {
        mDataset.clear()
        notifyDataSetChanged()
    }

    /**
     * Looks up the five text views once per inflated row, so binding only has to set their text.
     */
    inner class DataObjectHolder(var parent: View) :
        RecyclerView.ViewHolder(parent) {
        var time: TextView = parent.findViewById(R.id.time)
        var type: TextView = parent.findViewById(R.id.type)
        var clientName: TextView = parent.findViewById(R.id.clientname)
        var clientAdd: TextView = parent.findViewById(R.id.clientaddress)
        var remark: TextView = parent.findViewById(R.id.remark)
        var member: GroupMember? = null

    }
}
