/*
 * Competitor price report for the current check-in. The user adds rows (competitor name, WSP, RSP)
 * through a dialog into mCompList and the table stk, and fills in market, district and comments.
 * Save stores the rows offline and the text fields in AppPref, and onCreateView restores that
 * draft the next time. Submit checks the location and the fields, posts an OverallReportRequest
 * tied to the stored checkInId, and on success clears the form and the saved draft. Competitor
 * names come from offline data or the server, and districts come from cached JSON or the server.
 */
package com.app.tth.lanvabex.salesvisit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.app.event.OnFragmentInteractionListener
import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.model.CompetitorInfo
import com.app.lanvabex.model.District
import com.app.lanvabex.model.OverallReportRequest
import com.app.lanvabex.model.SalesCompetitorInfo
import com.app.lanvabex.service.LocationUpdatesService
import com.app.lanvabex.service.OfflineInteractor
import com.app.lanvabex.util.Log
import com.app.lanvabex.util.Util
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import th.lanvabex.saleshooq.R
import java.net.UnknownHostException
import java.util.ArrayList

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [OverallReport.newInstance] factory method to
 * create an instance of this fragment.
 */
class OverallReport : BaseFragment() {

    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Null until offline data or the server fills it. The dialog's OK check and addStockOrderVisit
     * dereference it with !!.
     */
    private var competitors: ArrayList<CompetitorInfo>? = null
    private var txtName: AutoCompleteTextView? = null
    private var txtRSP: TextInputEditText? = null
    private var txtWSP: TextInputEditText? = null
    /**
     * The rows shown in the table, kept in the same order. onCreateView replaces it with the saved
     * list.
     */
    private var mCompList: ArrayList<SalesCompetitorInfo> = ArrayList()
    private var stk: TableLayout? = null
    private var txtComment: TextView? = null
    private var txtMarket: TextView? = null
    private var txtDistrict: AutoCompleteTextView? = null
    /**
     * Built in setDistrict, which onCreateView calls before anything reads it.
     */
    private lateinit var districtAdapter: ArrayAdapter<District>
    private var districtList = ArrayList<District>()
    private var coordinatorLayout: CoordinatorLayout? = null
    private var btnSubmitReport: Button? = null
    private var btnSave: Button? = null
    private var btnAdd: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_overall_report, container, false)
        // The activity's CoordinatorLayout. Its root view anchors every Util.show message.
        coordinatorLayout =
            (activity as CheckInActivity).findViewById<View>(R.id.coordinatorLayout) as CoordinatorLayout
        btnAdd = view.findViewById(R.id.btnAdd)
        btnAdd!!.setOnClickListener {
            showInputDialog()
        }

        // Stored competitor data is used as it is, and the server is asked only when nothing is
        // stored.
        val offlineCompetitorData = OfflineInteractor.getOfflineCompetitorData(context!!)
        if (offlineCompetitorData.isEmpty()) {
            fetchCompetitorInfoFromServer()
        } else {
            setCompetitorData(offlineCompetitorData)
        }

        btnSubmitReport = view.findViewById(R.id.btnSubmitReport)
        btnSubmitReport!!.setOnClickListener {
            hideKeyboard()
            // Both coordinates come from the shared tracking record. Without both, nothing is
            // submitted.
            val dLat: String? = LocationUpdatesService.mAddUpdateUserTrack.lat
            val dLng: String? = LocationUpdatesService.mAddUpdateUserTrack.lon
            if (dLat == null || dLng == null) {
                Util.show(
                    context,
                    coordinatorLayout!!.rootView,
                    "Location not available, please make sure location is enabled",
                    R.color.red
                )
                return@setOnClickListener
            }
            // The checks run in order (comments, market, district, at least one row). The first
            // failure shows its message and focuses that field.
            if (txtComment!!.text.toString().isEmpty()) {
                Util.show(
                    context,
                    coordinatorLayout!!.rootView,
                    "Comments are mandatory.",
                    R.color.red
                )
                txtComment!!.requestFocus()
                return@setOnClickListener
            }

            if (txtMarket!!.text.toString().isEmpty()) {
                Util.show(
                    context,
                    coordinatorLayout!!.rootView,
                    "Market field is mandatory.",
                    R.color.red
                )
                txtMarket!!.requestFocus()
                return@setOnClickListener
            }
            if (txtDistrict!!.text.toString().isEmpty()) {
                Util.show(
                    context,
                    coordinatorLayout!!.rootView,
                    "District field is mandatory.",
                    R.color.red
                )
                txtDistrict!!.requestFocus()
                return@setOnClickListener
            }
            if (mCompList.isEmpty()) {
                Util.show(
                    context,
                    coordinatorLayout!!.rootView,
                    "No brand information added",
                    R.color.red
                )
                return@setOnClickListener
            }
            val overallRequest = OverallReportRequest()
            // The report is tied to the check-in id saved in AppPref.
            overallRequest.checkInId = AppPref(context!!).checkInId
            overallRequest.location = "$dLat,$dLng"
            overallRequest.competitorInfo = mCompList
            overallRequest.remarks = txtComment!!.text.toString()
            overallRequest.district = txtDistrict!!.text.toString()
            overallRequest.market = txtMarket!!.text.toString()
            ApiUtils.getAuthAPISales().postOverAllReport(overallRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Util.show(
                            context,
                            coordinatorLayout!!.rootView,
                            "Successfully sent overall report",
                            R.color.green
                        )
                        // A successful send clears the form, the table and every saved draft
                        // field, and sets overallReportSent.
                        txtComment!!.setText("")
                        txtMarket!!.setText("")
                        txtDistrict!!.text.clear()
                        mCompList.clear()
                        getStk()!!.removeAllViews()
                        AppPref(context!!).overallReport = ""
                        AppPref(context!!).overallReportMarket = ""
                        AppPref(context!!).overallReportComments = ""
                        AppPref(context!!).overallReportDistrict = ""
                        AppPref(context!!).overallReportSent = true
                    },
                    {
                        // On failure the form and the rows stay, so the user can retry or save.
                        Util.show(
                            context,
                            coordinatorLayout!!.rootView,
                            "Failed to send overall report",
                            R.color.red
                        )
                    }
                )
        }

        btnSave = view.findViewById(R.id.btnSave)
        btnSave!!.setOnClickListener {
            hideKeyboard()
            // A draft is saved only when there is at least one row. The text fields go to AppPref
            // and the rows go to OfflineInteractor.
            if (mCompList.isEmpty().not()) {
                OfflineInteractor.saveOverAllReport(context!!, mCompList)
                AppPref(context!!).overallReportMarket = txtMarket!!.text.toString()
                AppPref(context!!).overallReportComments = txtComment!!.text.toString()
                AppPref(context!!).overallReportDistrict = txtDistrict!!.text.toString()
                Util.show(
                    context,
                    coordinatorLayout!!.rootView,
                    "Saved overall report information",
                    R.color.green
                )
            } else {
                Util.show(
                    context,
                    coordinatorLayout!!.rootView,
                    "No brand information added",
                    R.color.green
                )
            }
        }

        stk = view.findViewById(R.id.table_main)
        txtMarket = view.findViewById(R.id.txtMarket)
        txtComment = view.findViewById(R.id.txtComment)

        // Restores the saved draft. init adds one blank competitorrow before the data rows, and
        // only when there is something to restore.
        val overallReportList = OfflineInteractor.getOverAllReport(context!!)
        if (overallReportList.size > 0) {
            init()
        }
        for (item in overallReportList) {
            // rsp is turned into a string here and parsed back to Int inside addCompetitorInfo.
            addCompetitorInfo(item.compName ?: "", item.wsp ?: "", item.rsp?.toString() ?: "", false)
        }
        // addCompetitorInfo added copies to the previous list. Assigning the restored list keeps
        // the same entries and leaves mCompList pointing at the saved list object.
        mCompList = overallReportList
        txtDistrict = view.findViewById(R.id.txtDistrict)
        // The adapter must be attached before the saved district is set below.
        setDistrict()
        txtMarket!!.text = AppPref(context!!).overallReportMarket
        txtComment!!.text = AppPref(context!!).overallReportComments
        txtDistrict!!.setText(AppPref(context!!).overallReportDistrict)
        (activity as CheckInActivity).setToolbarWithText(
            true,
            resources.getString(R.string.overall_report)
        )
        (activity as CheckInActivity).showSearchBarButton(false)
        (activity as CheckInActivity).showToolBarButton(false)
        (activity as CheckInActivity).showToolBarHomeButton(true)
        return view
    }

    /**
     * Loads the districts from the cached JSON, or fetches them once and caches them.
     */
    private fun setDistrict() {
        val districts = AppPref(context!!).distList
        val listType = object : TypeToken<ArrayList<District>>() {}.type
        val emptyList = ArrayList<District>()
        // The adapter keeps the list object it was built with. New data is copied in with clear
        // and addAll, because reassigning districtList does not reach the adapter.
        districtAdapter = ArrayAdapter(
            activity!!.applicationContext,
            R.layout.temptextview,
            districtList
        )
        if (districts.isNotEmpty()) {
            districtList = Gson().fromJson(districts, listType)
            districtAdapter.clear()
            districtAdapter.addAll(districtList)
            districtAdapter.notifyDataSetChanged()
        } else {
            Toast.makeText(
                context!!,
                "Getting filter data from server..",
                Toast.LENGTH_SHORT
            ).show()
            ApiUtils.getAuthAPISales().getDistrictList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        districtList = it
                        AppPref(context!!).distList = Gson().toJson(it)
                        districtAdapter.clear()
                        districtAdapter.addAll(districtList)
                        districtAdapter.notifyDataSetChanged()
                    },
                    { error ->
                        Log.e("HOOQ", "getDistrictState ", error.message)
                    }
                )
        }
        txtDistrict!!.setAdapter(districtAdapter)
        // Suggestions appear after the first typed character.
        txtDistrict!!.threshold = 1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The OK listener is installed in onShowListener. The dialog's default button handler always
     * dismisses, but this one closes the dialog only after every check passes.
     */
    protected fun showInputDialog() {


        val layoutInflaterAndroid = LayoutInflater.from(activity)
        val promptView = layoutInflaterAndroid.inflate(R.layout.input_dialog, null)
        val alertDialogBuilder = AlertDialog.Builder(context!!)
        alertDialogBuilder.setView(promptView)
        txtName = promptView.findViewById<View>(R.id.editTextDialogUserInput) as AutoCompleteTextView
        txtWSP = promptView.findViewById<View>(R.id.editTextDialogOtherInput) as TextInputEditText
        txtRSP = promptView.findViewById<View>(R.id.editTextDialogOtherInput2) as TextInputEditText
        // The suggestions adapter holds the competitors list that was set when the dialog opened.
        val adapter = ArrayAdapter(
            activity!!.applicationContext,
            R.layout.temptextview,
            competitors
        )
        txtName!!.setAdapter(adapter)

        alertDialogBuilder.setCancelable(false)
            .setTitle("Competitor Information")
            .setPositiveButton("OK", null)
            .setNegativeButton(
                "Cancel"
            ) { dialogBox, _ -> dialogBox.cancel() }

        val alertDialog = alertDialogBuilder.create()
        alertDialog.setOnShowListener {
            val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setOnClickListener(View.OnClickListener {
                if (txtName!!.text.isNullOrEmpty()) {
                    txtName!!.requestFocus()
                    txtName!!.error = "Name is mandatory"
                    return@OnClickListener
                }

                if (txtWSP!!.text.isNullOrEmpty()) {
                    txtWSP!!.requestFocus()
                    txtWSP!!.error = "WSP is mandatory"
                    return@OnClickListener
                }

                if (txtRSP!!.text.isNullOrEmpty()) {
                    txtRSP!!.requestFocus()
                    txtRSP!!.error = "RSP is mandatory"
                    return@OnClickListener
                }

                // The name must exactly match a loaded competitor's name. competitors has to be set
                // before OK is pressed.
                val exists = competitors!!.any {
                    it.name == txtName!!.text.toString()
                }
                if (!exists) {
                    txtName!!.requestFocus()
                    txtName!!.error = "Please select valid competitor"
                } else {
                    alertDialog.dismiss()
                    // addStockOrderVisit checks the same fields again before adding the row.
                    addStockOrderVisit()
                }
            })
        }
        alertDialog.show()
    }

    private fun fetchCompetitorInfoFromServer() {
        ApiUtils.getAuthAPISales()
            .getAllCompetitorInfo(AppPref(context!!).tenantId.toString())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    setCompetitorData(it)
                }, {
                    // Only a missing host falls back to stored data. Any other error leaves
                    // competitors as it was.
                    if (it is UnknownHostException) {
                        val offlineData =
                            OfflineInteractor.getOfflineCompetitorData(context!!)
                        setCompetitorData(offlineData)
                    }
                })
    }

    private fun setCompetitorData(competitorData: ArrayList<CompetitorInfo>) {
        competitors = competitorData
    }

    /**
     * Validates the dialog fields, adds the row and clears the fields. When the list is empty, it
     * first adds the blank row from init, and it removes that row again if the competitor name is
     * rejected.
     */
    fun addStockOrderVisit() {
        if (txtName!!.text.isNullOrEmpty()) {
            Toast.makeText(activity?.applicationContext, "Name is mandatory", Toast.LENGTH_SHORT)
                .show()
            txtName!!.requestFocus()
            return
        }
        if (txtWSP!!.text.isNullOrEmpty()) {
            Toast.makeText(activity?.applicationContext, "WSP is mandatory", Toast.LENGTH_SHORT)
                .show()
            txtWSP!!.requestFocus()
            return
        }
        if (txtRSP!!.text.isNullOrEmpty()) {
            Toast.makeText(activity?.applicationContext, "RSP is mandatory", Toast.LENGTH_SHORT)
                .show()
            txtRSP!!.requestFocus()
            return
        }
        if (mCompList.size == 0) {
            init()
        }
        val exists = competitors!!.any {
            it.name == txtName!!.text.toString()
        }
        if (!exists) {
            Util.show(
                context,
                coordinatorLayout!!.rootView, "Please select valid competitor",
                R.color.red
            )
            txtName!!.requestFocus()
            if (mCompList.size == 0 && stk != null) {
                stk!!.removeAllViews()
            }
            return
        }

        val name = txtName!!.text.toString()
        val wsp = txtWSP!!.text.toString()
        val rsp = txtRSP!!.text.toString()
        addCompetitorInfo(name, wsp, rsp, true)
        txtRSP!!.clearFocus()
        txtWSP!!.clearFocus()
        txtName!!.clearFocus()

        //Reset data
        txtName!!.setText("")
        txtWSP!!.setText("")
        txtRSP!!.setText("")
    }

    /**
     * compId is set to the name. rsp must be an integer string: "12" parses, but "12.5" throws
     * NumberFormatException here.
     */
    private fun addCompetitorInfo(name: String, wsp: String, rsp: String, showConfirmation: Boolean) {
        val compDto = SalesCompetitorInfo()
        compDto.compName = name
        compDto.compId = name
        compDto.wsp = wsp
        compDto.rsp = rsp.toInt()

        // Duplicate detection uses SalesCompetitorInfo's equals. A duplicate shows a message and
        // adds neither a list entry nor a table row.
        if (mCompList.contains(compDto)) {
            Util.show(
                context,
                coordinatorLayout!!.rootView, compDto.compName + " already added",
                R.color.red
            )
            return
        }

        mCompList.add(compDto)
        if (showConfirmation) {
            Util.show(
                context,
                coordinatorLayout!!.rootView, "Added information for $name",
                R.color.green
            )
        }

        // Each row has its own delete icon. The listener finds the company name through the row's
        // first child.
        val tbrow = layoutInflater.inflate(R.layout.competitorrow, null) as TableRow
        //Set name
        tbrow.findViewById<TextView>(R.id.txtCompany).apply {
            text = name
        }
        val txtWSP = tbrow.findViewById<TextView>(R.id.txtWSP)
        txtWSP.text = wsp
        val txtRSP = tbrow.findViewById<TextView>(R.id.txtRSP)
        txtRSP.text = rsp
        tbrow.findViewById<ImageView>(R.id.imgDelete).visibility = View.VISIBLE
        tbrow.findViewById<ImageView>(R.id.imgDelete).setOnClickListener {
            val parent = it.parent as TableRow
            val txtCompanyName =
                parent.getChildAt(0) as TextView//using index to get TextView available inside TableRow
            val compItem = txtCompanyName.text
            // Deleting the last remaining entry removes every view in the table, including the
            // blank row from init.
            if (mCompList.size == 1) {
                getStk()!!.removeAllViews()
                mCompList.clear()
            } else {
                getStk()!!.removeView(parent)
                val iterator = mCompList.iterator()
                // Every entry with the same name is removed, not only the first.
                while (iterator.hasNext()) {
                    if (iterator.next().compName == compItem) {
                        iterator.remove()
                    }
                }
            }
        }

        stk!!.addView(tbrow)
    }

    fun getStk(): TableLayout? {
        return stk
    }

    fun setStk(stk: TableLayout?) {
        this.stk = stk
    }

    /**
     * Adds one competitorrow with no data. It is used once, before the first data row.
     */
    fun init() {
        val tbrow = layoutInflater.inflate(R.layout.competitorrow, null) as TableRow
        stk!!.addView(tbrow)
    }

    fun hideKeyboard() {
        // Hides the keyboard using the fragment's root view's window token. view must exist, so
        // this is only called from click handlers.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    companion object {

        @JvmStatic
        fun newInstance(): OverallReport {
            return OverallReport().apply {
                arguments = Bundle().apply {
                    // Inside apply, param1 and param2 are the new fragment's own fields, which are
                    // still null, so the arguments hold null values.
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
        }
    }

    /**
     * True only when district, market and comments are all filled and at least one row exists.
     */
    override fun onBackPressed(): Boolean {
        if (txtDistrict!!.text.isNotEmpty() &&
            txtMarket!!.text.isNotEmpty() &&
            txtComment!!.text.isNotEmpty() &&
            mCompList.size > 0
        ) {
            return true
        }
        return false
    }

}
