/*
 * Shows a one-day sales visit summary for a user as three tabbed pages (visits, order count, order
 * value), each backed by a child fragment. The user id arrives through the newInstance arguments.
 * onCreateView builds the pager, sets up the host activity's toolbar, fills the date field with
 * today's date and starts the first fetch. Picking a date in the dialog rewrites the date field
 * and fetches again, and fetchVisitData reads the date back from that field. Each response is
 * pushed into all three child fragments, and the pending request is cancelled when a new one
 * starts or the view is destroyed.
 */
package com.app.tth.lanvabex.salesvisit

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.app.event.OnFragmentInteractionListener
import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.util.Log
import com.app.lanvabex.util.Util
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

import th.lanvabex.saleshooq.R

/**
 * Key under which newInstance stores the user id that onCreate reads back into param1.
 */
private const val ARG_PARAM1 = "param1"

class Summary : BaseFragment() {
    private var listener: OnFragmentInteractionListener? = null
    /**
     * The same three instances are handed to the pager adapter and later fed by fetchVisitData, so
     * results land on the pages the user sees.
     */
    private var mVisitFragment: VisitFragment? = null
    private var mOrderFragment: OrderFragment? = null
    private var mOrderValueFragment: OrderValueFragment? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    private var param1: String? = null
    private var param2: String? = null
    private var editDate: TextInputEditText? = null
    private var myCalendar: Calendar? = null
    private var userNameText: TextView? = null
    private var userEmailText: TextView? = null
    /**
     * Holds the in-flight summary request so it can be cancelled by the next fetch or by
     * onDestroyView.
     */
    private var mSummaryDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments param1 stays null, and the "$param1" templates used for fetching then
        // pass the text "null" as the user id.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
        }
    }

    /**
     * The order of addFrag calls fixes the tab order: position 0 visits, 1 orders, 2 order value.
     * With 3 pages, an offscreen limit of 3 keeps every page alive, so each can receive data while
     * hidden.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFrag(mVisitFragment!!, "Visit Summary")
        adapter.addFrag(mOrderFragment!!, "Total Orders")
        adapter.addFrag(mOrderValueFragment!!, "Order Value")
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 3
    }

    private fun setupTabIcons() {
        var height = DisplayMetrics().heightPixels
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_summary, container, false)
        editDate = view.findViewById(R.id.editDate)
        // These must exist before setupViewPager, which dereferences them with !!.
        mVisitFragment = VisitFragment.newInstance("")
        mOrderFragment = OrderFragment.newInstance("")
        mOrderValueFragment = OrderValueFragment.newInstance("")
        viewPager = view.findViewById<View>(R.id.viewpagerSummary) as ViewPager
        setupViewPager(viewPager!!)

        tabLayout = view.findViewById<View>(R.id.tabModeSummary) as TabLayout
        tabLayout!!.visibility = (View.VISIBLE)
        // Tab labels come from the adapter's getPageTitle.
        tabLayout!!.setupWithViewPager(viewPager)
        setupTabIcons()

        (activity as CheckInActivity).setToolbarWithText(true, "Visit Summary")
        (activity as CheckInActivity).showToolBarButton(false)
        (activity as CheckInActivity).showToolBarHomeButton(true)
        // The casts throw ClassCastException unless the host is a CheckInActivity. The layout
        // found here anchors the offline message in fetchVisitData.
        coordinatorLayout = (activity as CheckInActivity).findViewById<View>(R.id.coordinatorLayout) as CoordinatorLayout
        (activity as CheckInActivity).showSearchBarButton(false)
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        editDate!!.setText(formatter.format(Date()))
        myCalendar = Calendar.getInstance()
        // monthOfYear is zero-based, matching Calendar.MONTH, so it is stored unchanged. The field
        // is updated before fetching because fetchVisitData reads its date from editDate.
        val startDate = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar!!.set(Calendar.YEAR, year)
            myCalendar!!.set(Calendar.MONTH, monthOfYear)
            myCalendar!!.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateStartDate()
            fetchVisitData("$param1")
        }
        editDate!!.setOnClickListener {
            // The dialog opens on myCalendar's date, which starts as the current time and so
            // matches the initial field text.
            val startDatePicker = DatePickerDialog(
                context, startDate, myCalendar!!
                    .get(Calendar.YEAR), myCalendar!!.get(Calendar.MONTH),
                myCalendar!!.get(Calendar.DAY_OF_MONTH)
            )
            // Future days cannot be picked.
            startDatePicker.datePicker.maxDate = Date().time
            startDatePicker.show()
        }
        userNameText = view.findViewById(R.id.textView4)
        userEmailText = view.findViewById(R.id.textView5)

        // Runs after the name and email views are found, since fetchVisitData writes to them with
        // !!.
        fetchVisitData("$param1")
        return view
    }

    /**
     * Fails fast if the host does not implement the interaction listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Cancelling here stops a late response from touching child fragments and views after this
     * view is gone.
     */
    override fun onDestroyView() {
        mSummaryDisposable?.dispose()
        super.onDestroyView()
    }

    private fun loadFragment(fragment: Fragment) {
        val fragmentManager = fragmentManager
        val fragmentTransaction = fragmentManager!!.beginTransaction()
        fragmentTransaction.replace(R.id.viewpagerSummary, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String) =
            Summary().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }

    /**
     * The field's text is sent as both start and end, so the query covers one day. Throws if no
     * user token is stored. The request runs on a new thread and its result is handled on the main
     * thread.
     */
    private fun fetchVisitData(userId: String) {
        val date = editDate!!.text.toString()
        userNameText!!.setText(AppPref.UserInfo.token!!.name)
        userEmailText!!.setText(AppPref.UserInfo.token!!.email)
        val api = ApiUtils.getAuthAPISales()
        // Cancelling the previous request ensures that a slower reply for an earlier date cannot
        // overwrite the result for the newly chosen one.
        mSummaryDisposable?.dispose()
        mSummaryDisposable = api.getVisitSummary(date, date, userId).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                mVisitFragment!!.loadVisitData(it)
                mOrderFragment!!.loadOrderData(it)
                mOrderValueFragment!!.loadOrderValue(it)
            }, {
                // Only an unknown host is treated as offline and triggers the message and the
                // offline visit view. Every error, including this one, is logged.
                if (it is UnknownHostException) {
                    Util.show(context, coordinatorLayout!!.rootView, "You are offline", R.color.red)
                    mVisitFragment!!.handleOfflineVisitData()
                }
                it.printStackTrace()
                Log.e("HOOQ", it.message)
            })
    }

    /**
     * Uses the same pattern as the initial text, so fetchVisitData always reads a consistently
     * formatted date.
     */
    private fun updateStartDate() {
        editDate!!.setText(
            SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.US
            ).format(myCalendar!!.time)
        )

    }

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Two parallel lists that addFrag keeps aligned, so one position indexes both a page and its
     * title.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getCount(): Int {
            return mFragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        fun addFrag(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }
}
