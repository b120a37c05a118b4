/*
 * Shows up to a resource-defined number of group members as rows with name, a formatted phone line
 * and a fixed account icon, and passes a tapped row's member to the IInfoHandler given through
 * setGetDirectionListener. Members arrive through updateDataSet or addItem and deleteItem. Each
 * holder finds its views once and keeps the member last bound to it, so a click can report that
 * member.
 */
package ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.lanvabex.model.GroupMember

import java.util.Locale

import th.lanvabex.saleshooq.R

class RecyclerViewAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerViewAdapter.DataObjectHolder>() {
    private var mInfoHandler: IInfoHandler? = null
    private val mDataset = ArrayList<GroupMember>()
    /**
     * index must lie in 0..size; announcing the insert lets only that row animate in.
     */
    fun addItem(dataObj: GroupMember, index: Int) {
        mDataset.add(index, dataObj)
        notifyItemInserted(index)
    }

    fun deleteItem(index: Int) {
        mDataset.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun getItemCount(): Int {
        return mDataset.size
    }

    override fun onBindViewHolder(holder: DataObjectHolder, position: Int) {

        val member = mDataset[position]
        holder.member = member
        holder.text1.text = member.getName()
        // Locale.US keeps this formatting the same whatever the device locale is.
        holder.text2.text = String.format(Locale.US, "Phone: %s",member.getContactNo())


        holder.siteImage.setImageResource(R.drawable.round_account_user)

    }

    private fun getMilesFromMeter(v: Float): Double {
        return v * 0.000621371
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataObjectHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item, parent, false)
        return DataObjectHolder(view)
    }

    fun setGetDirectionListener(infoHandler: IInfoHandler) {
        mInfoHandler = infoHandler
    }

    fun updateDataSet(items: List<GroupMember>) {
        mDataset.clear()
        if (items.isNotEmpty()) {
            // Copies at most number_of_list_items members; with that resource at 10, a 25-item
            // list shows its first 10.
            mDataset.addAll(items.subList(0, getMinCount(items.size)))
        }
        notifyDataSetChanged()
    }

    private fun getMinCount(listCount: Int): Int {
        val numberOfItems = mContext.resources.getInteger(R.integer.number_of_list_items)
        return if (listCount > numberOfItems) numberOfItems else listCount
    }

    fun getSelectedUser(userId: Int): GroupMember? {
        // Returns the first member whose userId matches, or null if none does.
        return mDataset.find { it.userId!! == userId }
    }


    interface IInfoHandler {
        fun onShowInformation(selectedMember: GroupMember?)
    }

    inner class DataObjectHolder internal constructor(var parent: View) : RecyclerView.ViewHolder(parent), View.OnClickListener {
        var member: GroupMember? = null
        var text1: TextView = parent.findViewById(R.id.text1)
        var text2:TextView = parent.findViewById(R.id.text2)
        var text3:TextView = parent.findViewById(R.id.text3)
        var siteImage:ImageView = parent.findViewById(R.id.item_icon)


        /**
         * mInfoHandler must be set before a row is tapped, as it is dereferenced with !!; member
         * is whatever onBindViewHolder last stored on this holder.
         */
        override fun onClick(view: View) {
            mInfoHandler!!.onShowInformation(member)
        }

        init {
            parent.setOnClickListener(this)
        }
    }
}
