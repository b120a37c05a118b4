/*
 * Lists group members as RecyclerView rows with name, last-seen text and a reverse-geocoded
 * address, plus buttons that hand off to the dialer, an email app, an SMS app or Google Maps
 * navigation. The list is filled through updateDataSet, capped by a resource integer, or edited
 * with addItem and deleteItem; each bind looks up the address and wires that member's buttons.
 * Tapping a row, or calling changePosition with a matching name, swaps that member into index 0
 * and sets row_index to 0, so the next bound row takes the second colour. Row taps also pass the
 * member to the IInfoHandler set through setGetDirectionListener, which must be set before any
 * tap.
 */
package ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.lanvabex.model.GroupMember
import com.app.lanvabex.model.UserTrack

import java.util.Collections

import th.lanvabex.saleshooq.R

import briribex.util.StringUtil

class GroupUserRecyclerViewAdapter(private val mContext: Context) : RecyclerView.Adapter<GroupUserRecyclerViewAdapter.DataObjectHolder>() {
    private var mInfoHandler: IInfoHandler? = null
    private val mDataset = ArrayList<GroupMember>()
    /**
     * Shared by onBindViewHolder, the row click handler and changePosition: null before any move,
     * 0 right after one, and 1 once the next bind has used it.
     */
    private var row_index: Int? = null
    /**
     * index must lie in 0..size or ArrayList throws IndexOutOfBoundsException; notifyItemInserted
     * keeps the RecyclerView in step with the list.
     */
    fun addItem(dataObj: GroupMember, index: Int) {
        mDataset.add(index, dataObj)
        notifyItemInserted(index)
    }

    /**
     * index must lie in 0 until size; announcing the removal lets only that row animate out.
     */
    fun deleteItem(index: Int) {
        mDataset.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun getItemCount(): Int {
        return mDataset.size
    }

    /**
     * Every bind writes this, so it only ever holds the geocoder result of the most recently bound
     * row.
     */
    var addressList: List<Address>? = null
    /**
     * A member without a usable lat/long, or a Geocoder I/O error, shows "Address unavailable"; the
     * row still gets this member's listeners and colour.
     */
    override fun onBindViewHolder(holder: DataObjectHolder, position: Int) {
        val member: GroupMember = mDataset[position]
        holder.member = member
        holder.text1.text = member.getName()
        holder.text3.text = member.getLastSeen()

        val geocoder = Geocoder(mContext)
        try {
            addressList = try {
                // Asks for at most one result; the !! turns a missing lat or long into an
                // exception that the inner catch maps to null.
                geocoder.getFromLocation(member.getLat()!!.toDouble(), member.getLong()!!.toDouble(), 1)
            } catch (e: Exception) {
                null
            }
            var addressText = "Address unavailable"
            if (addressList != null && addressList!!.size > 0) {
                val address: Address = addressList!![0]
                // getAddressLine can return null, in which case the default text stays.
                addressText = address.getAddressLine(0) ?: addressText
            }
            holder.text2.text = addressText
            holder.phoneButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val contactNo: String? = member.getContactNo()
                    if (!StringUtil.isNullOrEmpty(contactNo)) {
                        val intent = Intent(Intent.ACTION_DIAL)
                        // Needed when mContext is not an Activity; ACTION_DIAL only fills the
                        // dialer with the number and does not place the call.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.data = Uri.parse("tel:$contactNo")
                        // When no app can handle the intent, the tap does nothing instead of
                        // throwing ActivityNotFoundException.
                        if (intent.resolveActivity(mContext.packageManager) != null) {
                            mContext.startActivity(intent)
                        }
                    }
                }
            })
            holder.emailButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (member.getEmail() != null && member.getEmail()!!.length > 0) {
                        // The single address goes in a one-element array because EXTRA_EMAIL takes
                        // a String array.
                        composeEmail(Array(1) { member.getEmail()!! }, "LanvaBex Alert")
                    }
                }
            })
            holder.smsButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + member.getContactNo()))
                    smsIntent.putExtra("sms_body", "LanvaBex message")
                    if (smsIntent.resolveActivity(mContext.packageManager) != null) {
                        mContext.startActivity(smsIntent)
                    }
                }
            })
            holder.directButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val latitude = member.getLat()?.toDoubleOrNull()
                    val longitude = member.getLong()?.toDoubleOrNull()
                    if (latitude != null && longitude != null) {
                        onShowDirection(latitude, longitude)
                    }
                }
            })
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Swaps rather than moves: tapping position 3 exchanges members 3 and 0, so
                    // the former first member takes the tapped row's index.
                    Collections.swap(mDataset, position, 0)
                    notifyItemMoved(position, 0)
                    notifyDataSetChanged()
                    // Arms the highlight for the next bound row; mInfoHandler must already be set
                    // or the !! below throws.
                    row_index = 0
                    mInfoHandler!!.onShowInformation(holder.member)
                }
            })

            // Only the first row bound after a move to the top gets the highlight colour
            if (row_index == null || row_index != 0) {
                holder.itemView.setBackgroundColor(Color.parseColor("#52A7E0"))
            } else {
                // Setting 1 before colouring makes every later bind take the first branch until a
                // tap or changePosition sets 0 again.
                row_index = 1
                holder.itemView.setBackgroundColor(Color.parseColor("#567845"))
            }

        } catch (e: Exception) {

        }
    }

    private fun onShowDirection(latitude: Double, longitude: Double) {
        // For latitude 13.75 and longitude 100.5 this builds google.navigation:q=13.75,100.5.
        val gmmIntentUri = Uri.parse("google.navigation:q=$latitude,$longitude")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Restricted to the Google Maps package, so without that app resolveActivity returns null
        // and nothing starts.
        mapIntent.setPackage("com.google.android.apps.maps")
        if (mapIntent.resolveActivity(mContext.packageManager) != null) {
            mContext.startActivity(mapIntent)
        }
    }

    fun composeEmail(addresses: Array<String>, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // ACTION_SENDTO with a bare mailto: limits handlers to email apps; recipients and subject
        // come from the extras.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (intent.resolveActivity(mContext.packageManager) != null) {
            mContext.startActivity(intent)
        }
    }

    private fun getMilesFromMeter(v: Float): Double {
        return v * 0.000621371
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataObjectHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.group_user, parent, false)
        return DataObjectHolder(view)
    }

    /**
     * Sets the IInfoHandler used by both row click paths; call it before rows can be tapped, since
     * both dereference it with !!.
     */
    fun setGetDirectionListener(listener: IInfoHandler) {
        mInfoHandler = listener
    }

    fun updateDataSet(items: List<GroupMember>) {
        mDataset.clear()
        if (items.isNotEmpty()) {
            // Keeps only the first getMinCount(size) items; an empty input still clears the list
            // and refreshes.
            mDataset.addAll(items.subList(0, getMinCount(items.size)))
        }
        notifyDataSetChanged()
    }

    /**
     * Caps at the number_of_list_items resource: if that is 10, a size of 25 gives 10 and a size
     * of 4 gives 4.
     */
    private fun getMinCount(size: Int): Int {
        val maxCount: Int = mContext.getResources().getInteger(R.integer.number_of_list_items)
        return if (size > maxCount) maxCount else size
    }

    fun getSelectedUser(userId: Int): GroupMember? {
        // Returns the first member whose id equals userId, or null if none does.
        return mDataset.find { it.getUserId()!! == userId }
    }

    /**
     * Matches by name, not id; each match is swapped into index 0 in turn. Swapping is not a
     * structural change, so the for loop's iterator keeps working.
     */
    fun changePosition(userTrack: UserTrack) {
        for (groupMember in mDataset) {
            if (groupMember.getName() == userTrack.userName) {
                val i: Int = mDataset.indexOf(groupMember)
                Collections.swap(mDataset, i, 0)
                this.notifyItemMoved(i, 0)
                this.notifyDataSetChanged()
                row_index = 0
            }
        }
    }

    interface IInfoHandler {
        fun onShowInformation(selectedMember: GroupMember?)
    }

    /**
     * Looks up the row's views once per holder; the listener it sets on the row is replaced by the
     * one onBindViewHolder sets on every bound row.
     */
    inner class DataObjectHolder internal constructor(var parent: View) : RecyclerView.ViewHolder(parent), View.OnClickListener {
        var member: GroupMember? = null
        var text1: TextView
        var text2: TextView
        var text3: TextView
        var phoneButton: ImageButton? = null
        var emailButton: ImageButton? = null
        var smsButton: ImageButton? = null
        var directButton: ImageButton? = null
        override fun onClick(view: View) {
            mInfoHandler!!.onShowInformation(member)
        }

        init {
            text1 = parent.findViewById(R.id.textView6)
            text2 = parent.findViewById(R.id.textView10)
            text3 = parent.findViewById(R.id.textView11)
            phoneButton = parent.findViewById<View>(R.id.imageButton2) as ImageButton
            emailButton = parent.findViewById<View>(R.id.imageButton6) as ImageButton
            smsButton = parent.findViewById<View>(R.id.imageButton7) as ImageButton
            directButton = parent.findViewById<View>(R.id.imageButton8) as ImageButton
            parent.setOnClickListener(this)
        }
    }
}
