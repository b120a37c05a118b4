/*
 * Form for creating a customer at the user's current position. onCreateView fills the site-type
 * spinner from cache or from the server, and, when the tracking service already has a fix,
 * reverse-geocodes it to prefill the address, district, state and pin code. create validates the
 * fields in order, posts a NewCustomerData, and on success refreshes the cached customer list and
 * clears the form. An HTTP error is only reported, while any other error stores the customer
 * offline.
 */
package com.app.tth.lanvabex.salesvisit

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.Spinner
import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.model.NewCustomerData
import com.app.lanvabex.model.SiteType
import com.app.lanvabex.service.LocationUpdatesService
import com.app.lanvabex.service.OfflineInteractor
import com.app.lanvabex.util.Util
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.HttpException
import th.lanvabex.saleshooq.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A new customer at the current location; the address, district, state and pin code are suggested
 * from the reverse-geocoded fix. Without the server the customer is kept offline, joins the
 * cached customer list at once and is uploaded later.
 */
class NewCustomer : BaseFragment() {

    private lateinit var txtName: TextInputEditText
    private lateinit var spinnerType: Spinner
    private lateinit var txtContactName: TextInputEditText
    private lateinit var txtContactNumber: TextInputEditText
    private lateinit var txtAddress: TextInputEditText
    private lateinit var txtDistrict: AutoCompleteTextView
    private lateinit var txtState: AutoCompleteTextView
    private lateinit var txtPinCode: TextInputEditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_new_customer, container, false)
        txtName = view.findViewById(R.id.txtName)
        spinnerType = view.findViewById(R.id.spinnerType)
        txtContactName = view.findViewById(R.id.txtContactName)
        txtContactNumber = view.findViewById(R.id.txtContactNumber)
        txtAddress = view.findViewById(R.id.txtAddress)
        txtDistrict = view.findViewById(R.id.txtDistrict)
        txtState = view.findViewById(R.id.txtState)
        txtPinCode = view.findViewById(R.id.txtPinCode)
        // The site types are cached as JSON. An empty string means no cache yet, so they are
        // fetched once and stored, and later opens do not need the network.
        val siteTypes = AppPref(requireContext()).siteType
        if (siteTypes.isNotEmpty()) {
            showTypes(Gson().fromJson(siteTypes, SiteTypeListType().type))
        } else {
            ApiUtils.getAuthAPISales().getSiteType()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    AppPref(requireContext()).siteType = Gson().toJson(it)
                    showTypes(it)
                }, SiteTypeErrorLogger)
        }
        view.findViewById<Button>(R.id.btnCreate).setOnClickListener { create() }
        // The same track object that LocationUpdatesService updates. A null lat means no fix yet,
        // so no prefill is attempted.
        val track = LocationUpdatesService.mAddUpdateUserTrack
        if (track.lat != null) {
            ApiUtils.getAuthAPISales().getLocationFromLatLong("${track.lat},${track.lon}", "true", "YOUR_GOOGLE_MAPS_API_KEY")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ address ->
                    val results = address.results ?: emptyList()
                    // Takes the first result whose types include the type, then that result's
                    // first component of the same type. Example: component("postal_code") returns
                    // that component's longName, or "" when no result has it.
                    fun component(type: String) = results.firstOrNull { type in it.types }
                        ?.addressComponents?.firstOrNull { type in it.types }?.longName ?: ""
                    txtAddress.setText(results.firstOrNull()?.formattedAddress ?: "")
                    // The false argument stops the AutoCompleteTextView from filtering and opening
                    // its dropdown for the text set by code.
                    txtDistrict.setText(component("administrative_area_level_2"), false)
                    txtState.setText(component("administrative_area_level_1"), false)
                    txtPinCode.setText(component("postal_code"))
                }, UpdateCustomerErrorLogger)
        }
        (activity as CheckInActivity).setToolbarWithText(true, "New Customer")
        (activity as CheckInActivity).showToolBarHomeButton(true)
        return view
    }

    private fun showTypes(types: List<SiteType>) {
        spinnerType.adapter = ArrayAdapter(requireContext(), R.layout.temptextview, types)
    }

    private fun create() {
        val track = LocationUpdatesService.mAddUpdateUserTrack
        val phone = txtContactNumber.text.toString()
        // Only the first failing check is reported. Example: a phone of "98765" passes the name
        // checks but fails length != 10, so the message is "Invalid Phone number".
        val message = when {
            track.lat == null -> "Location not available, please make sure location is enabled"
            txtName.text.isNullOrEmpty() -> "Customer name is required"
            txtContactName.text.isNullOrEmpty() -> "Contact name is required"
            phone.length != 10 || !Patterns.PHONE.matcher(phone).matches() -> "Invalid Phone number"
            txtAddress.text.isNullOrEmpty() -> "Address is required"
            txtDistrict.text.isNullOrEmpty() -> "District is required"
            txtState.text.isNullOrEmpty() -> "State is required"
            else -> null
        }
        if (message != null) {
            Util.show(context, requireView(), message, R.color.red)
            return
        }
        val data = NewCustomerData()
        data.name = txtName.text.toString()
        // selectedItem is null when no site types have loaded, so type is sent as null.
        data.type = (spinnerType.selectedItem as SiteType?)?.name
        data.contactName = txtContactName.text.toString()
        data.contactNumber = phone
        data.address = txtAddress.text.toString()
        data.district = txtDistrict.text.toString()
        data.state = txtState.text.toString()
        data.pinCode = txtPinCode.text.toString()
        data.latLon = "${track.lat},${track.lon}"
        ApiUtils.getAuthAPISales().createNewCustomer(data)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                refreshCustomers()
                Util.show(context, requireView(), "Customer created successfully", R.color.green)
                clear()
            }, {
                // An HttpException means the server answered with an error status, so nothing is
                // kept. Any other error (for example no connection) stores the customer with its
                // coordinates for a later upload.
                if (it is HttpException) {
                    Util.show(context, requireView(), "Failed to create customer", R.color.red)
                } else {
                    OfflineInteractor.saveOfflineNewCustomer(requireContext(), data, track.lat!!.toDouble(), track.lon!!.toDouble())
                    Util.show(context, requireView(), "You are offline, the customer is kept and sent later", R.color.green)
                    clear()
                }
            })
    }

    /**
     * The cached customer list is fetched again so that it holds the new customer.
     */
    private fun refreshCustomers() {
        // The application context and no observeOn are used because the callback only writes
        // preferences and does not touch the fragment's views.
        val context = requireContext().applicationContext
        ApiUtils.getAuthAPISales().getAllCustomers(AppPref(context).tenantId.toString())
            .subscribeOn(Schedulers.newThread())
            .subscribe({ AppPref(context).customersData = Gson().toJson(it) }, UpdateCustomerErrorLogger)
    }

    private fun clear() {
        // The site-type spinner keeps its selection.
        listOf(txtName, txtContactName, txtContactNumber, txtAddress, txtDistrict, txtState, txtPinCode).forEach { it.setText("") }
    }

    /**
     * Reports unfinished input: true when either the customer name or the contact name has text.
     */
    override fun onBackPressed(): Boolean = !txtName.text.isNullOrEmpty() || !txtContactName.text.isNullOrEmpty()
}
