/*
 * Builds a dialog that lists contacts and lets the user mark any number of them. onCreateDialog
 * inflates the layout and creates ContactAdapter over a copy of the contacts. Each item click
 * flips a per-position flag in the adapter and repaints that row. The adapter's flag array holds
 * the selection: getView reads it to restore highlights whenever rows are redrawn, and
 * selectedContacts reads it to build the result handed to OnOkclicked. selectedContacts can only
 * be read after onCreateDialog has created the adapter.
 */
package com.app.lanvabex.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.app.lanvabex.contacts.Contact

import th.lanvabex.saleshooq.R

/**
 * Shows the given contacts as a multi-select list; OK dismisses and passes the selected contacts
 * to the callback, while Cancel dismisses without calling it. When the system recreates the dialog
 * through the no-argument constructor, it has no contacts and no callback.
 */
class SelectContactDialog(
    private val mActivity: Activity? = null,
    private var mContacts: List<Contact> = emptyList(), private var mCallback: OnOkclicked? = null
) :
    DialogFragment(), TextWatcher, View.OnClickListener {

    private lateinit var contactAdapter: ContactAdapter
    private var mBtnOk: Button? = null
    private var mContactList: ListView? = null
    private var okClicked = false

    /**
     * Rebuilt on each read. It wraps the add_member string in one span that colours every
     * character, from 0 up to the title's length, with lsPrimaryTextColor.
     */
    private val customTitle: SpannableString
        get() {
            val title = getString(R.string.add_member)

            val text = SpannableString(title)
            text.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.lsPrimaryTextColor)),
                0,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return text
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the activity passed to the constructor and otherwise falls back to the one the
        // fragment is attached to, which covers recreation through the no-argument constructor;
        // the !! throws if neither is present.
        val hostActivity = mActivity ?: activity!!
        val builder = AlertDialog.Builder(hostActivity)
        val inflater = hostActivity.layoutInflater

        // Inflated with no parent view. If inflation yields null, the dialog still gets its title
        // and background but no list or buttons.
        val dialogView = inflater.inflate(R.layout.select_contact_layout, null)
        if (dialogView != null) {
            builder.setView(dialogView)
            mContactList = dialogView.findViewById<View>(R.id.contactList) as ListView
            // The selection flags are sized from this list when the adapter is created. That makes
            // contactAdapter available to selectedContacts only after this runs.
            contactAdapter = ContactAdapter(hostActivity.applicationContext, mContacts.toMutableList())
            mContactList!!.adapter = contactAdapter
            // Multiple choice lets the ListView keep its own checked state too, but the results
            // handed back come from the adapter's flags.
            mContactList!!.choiceMode = ListView.CHOICE_MODE_MULTIPLE
            // Toggles the selection of the clicked contact and highlights it
            mContactList!!.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>,
                    clickedView: View,
                    position: Int,
                    id: Long
                ) {
                    // Flips the flag first and then reads it back. A row that starts unselected
                    // becomes selected and is highlighted; a second click on it clears both the
                    // flag and the background.
                    contactAdapter.setIsSelected(position, !contactAdapter.getIsSelected(position))
                    if(contactAdapter.getIsSelected(position))
                        clickedView.setBackgroundColor(Color.parseColor("#F16585"))
                    else
                        clickedView.setBackgroundResource(0)
                }

            }
            mBtnOk = dialogView.findViewById<View>(R.id.btnOk) as Button
            mBtnOk!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The selection is still readable after dismiss because it lives in the
                        // contactAdapter field, not in the dialog's views.
                        dialog!!.dismiss()
                        mCallback?.handleOnclick(selectedContacts)
                    }
                }
            )
            (dialogView.findViewById<View>(R.id.btnCancel) as Button).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog!!.dismiss()
                    }
                }
            )
        }
        // The title and background are applied even when the custom view was not inflated.
        builder.setTitle(customTitle)

        val dialog = builder.create()
        // Touches outside the dialog are ignored, which leaves the buttons or Back to close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(
                hostActivity.resources.getColor(
                    R.color.lsPrimaryBackground
                )
            )
        )

        return dialog

    }

    /**
     * These empty overrides satisfy the implemented interfaces. Nothing in this class registers
     * the fragment itself as a click or text listener.
     */
    override fun onClick(view: View) {

    }
    override fun afterTextChanged(editable: Editable) {

    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {


    }


    /**
     * Shows each contact's name in a contact_item row and keeps one selection flag per position.
     * The same position indexes both mItems and isSelected.
     */
    private inner class ContactAdapter(
        internal var mContext: Context,
        private val mItems: MutableList<Contact>
    ) : BaseAdapter() {

        /**
         * Sized once from the initial item count, with every entry false, so every contact starts
         * unselected; index n matches mItems[n].
         */
        var isSelected = BooleanArray(mItems.size)

        fun setIsSelected(position: Int, value: Boolean) {
            isSelected[position] = value

        }

        fun getIsSelected(position: Int):Boolean {
            return isSelected[position]
        }

        override fun getCount(): Int {
            return mItems.size
        }

        override fun getItem(position: Int): Contact {

            return mItems[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        @SuppressLint("InflateParams")
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup): View? {
            val view: View
            val inflater = LayoutInflater.from(mContext)
            // A new row is inflated on each call and its highlight is set from the flags. As a
            // result, a selected row scrolled out of view and back stays highlighted.
            view = inflater.inflate(R.layout.contact_item, null)
            val txtName = view.findViewById<View>(R.id.txtViewLocationName) as TextView
            val txtViewDownloadStatus = view.findViewById<View>(R.id.textDownloadStatus) as TextView
            if(getIsSelected(position))
                view.setBackgroundColor(Color.parseColor("#F16585"))
            else
                view.setBackgroundResource(0)

            val contact = mItems[position]
            txtName.text = contact.name

            return view
        }

        internal fun remove(contact: Contact) {
            // Removes the first contact equal to the given one, then asks the ListView to redraw.
            mItems.remove(contact)
            notifyDataSetChanged()
        }

        internal fun update(position: Int, updatedContact: Contact) {
            // Replaces the contact at that position in place and redraws the list.
            mItems[position] = updatedContact
            notifyDataSetChanged()
        }

        /**
         * Walks the flags in order with a matching index, so results keep list order. For flags
         * [false, true, true] over contacts A, B, C it returns [B, C]; with nothing marked it
         * returns an empty list.
         */
        fun getSelectedContacts(): ArrayList<Contact> {
            var position = 0
            val selectedContacts = ArrayList<Contact>();
            isSelected.forEach {
                if(it) {
                    selectedContacts.add(mItems[position])
                }
                position++
            }
            return selectedContacts
        }

    }
    /**
     * Delegates to the adapter on every read, producing a new list each time.
     */
    val selectedContacts: ArrayList<Contact>
        get() = contactAdapter.getSelectedContacts()

    /**
     * Implemented by the caller to receive the contacts chosen when OK is pressed.
     */
    interface OnOkclicked {
        fun handleOnclick(contacts: ArrayList<Contact>)
    }

}
