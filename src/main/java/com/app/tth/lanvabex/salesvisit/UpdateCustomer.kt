/*
 * Lets a user correct a customer's address and contact details, pre-filling the form from a
 * reverse-geocode lookup of the device's last tracked position. onCreate decodes the customer from
 * JSON arguments into customerDataTemp. onCreateView sets up the host CheckInActivity's toolbar
 * and starts the lookup, whose success or error callback fills the fields. The update button
 * validates the form, sends a retag request and, on success, merges the server's answer into
 * customerDataTemp, rewrites the cached customer list in AppPref and tells the activity to switch
 * to the sales visit view. Both requests live in mDisposables, which onDestroyView clears. The
 * host must implement OnFragmentInteractionListener (checked in onAttach) and is cast to
 * CheckInActivity throughout.
 */
package com.app.tth.lanvabex.salesvisit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.app.event.OnFragmentInteractionListener
import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.model.CustomerData
import com.app.lanvabex.model.RetagRequestData
import com.app.lanvabex.service.LocationUpdatesService
import com.app.lanvabex.util.Log
import com.app.lanvabex.util.Util
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_update_customer.*

import th.lanvabex.saleshooq.R

class UpdateCustomer : BaseFragment() {

    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Decoded once in onCreate and read with !! everywhere after, so arguments must carry customer
     * JSON; it is mutated in place after a successful update and then handed to the activity.
     */
    var customerDataTemp: CustomerData? = null


    /**
     * Taken from the activity rather than this fragment's layout; its rootView anchors every
     * Util.show message in this class.
     */
    private var coordinatorLayout: CoordinatorLayout? = null
    var btnUpdate: Button? = null
    /**
     * Holds both the geocode subscription and each update subscription, so one clear() in
     * onDestroyView cancels whichever is still running.
     */
    private val mDisposables = CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val customerData = it.getString("param1")
            // Gson returns null for a null string, which would make the later !! reads throw.
            customerDataTemp = Gson().fromJson(customerData, CustomerData::class.java)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_update_customer, container, false)
        // The cast throws ClassCastException unless the host activity is a CheckInActivity; the
        // toolbar calls below rely on the same cast.
        coordinatorLayout = (activity as CheckInActivity).findViewById<View>(R.id.coordinatorLayout) as CoordinatorLayout
        (activity as CheckInActivity).setToolbarWithText(true, "Update Customer")
        (activity as CheckInActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as CheckInActivity).supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
        btnUpdate = view.findViewById(R.id.btnUpdate)

        // Joined with no space, e.g. lat "13.75" and lon "100.50" give "13.75,100.50"; the retag
        // request below builds its latLon with " ," instead.
        val location =
            LocationUpdatesService.mAddUpdateUserTrack.lat + "," + LocationUpdatesService.mAddUpdateUserTrack.lon
        // Runs on a new thread and delivers on the main thread; no field is filled until one of
        // the two callbacks fires, so the form stays blank while the lookup is pending.
        mDisposables.add(ApiUtils.getAuthAPISales().getLocationFromLatLong(
            location,
            "true",
            "YOUR_GOOGLE_MAPS_API_KEY"
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Name, phone and contact name always come from the stored customer, whatever
                    // the lookup returns.
                    this.txtClientName.setText(customerDataTemp!!.name.toString())
                    this.txtClientPhone.setText(customerDataTemp!!.contactNumber)
                    this.txtContactName.setText(customerDataTemp!!.contactName)
                    if (it != null) {
                        // Each lookup takes the first result whose types list contains the given
                        // tag, and is null when results is null or nothing matches.
                        val district = it.results?.firstOrNull { it.types.contains("administrative_area_level_2") }
                        val state = it.results?.firstOrNull { it.types.contains("administrative_area_level_1") }
                        val pin = it.results?.firstOrNull { it.types.contains("postal_code") }
                        val sublocality = it.results?.firstOrNull { it.types.contains("sublocality") }
                        // Inside the chosen result, the component carrying the same tag supplies
                        // the long name, e.g. a postal_code result's postal_code component gives
                        // the pin.
                        val pincodeAddressComponent = pin?.addressComponents?.firstOrNull { it.types.contains("postal_code") }
                        val districtAddressComponent = district?.addressComponents?.firstOrNull { it.types.contains("administrative_area_level_2") }
                        val stateAddressComponent = state?.addressComponents?.firstOrNull { it.types.contains("administrative_area_level_1") }
                        // Falls back in order: sublocality address, then district address, then
                        // the customer's stored address; e.g. with no sublocality result but a
                        // district result, the district's formatted address is shown.
                        this.txtLocation.setText(sublocality?.formattedAddress ?: district?.formattedAddress ?: customerDataTemp!!.address)
                        this.txtDistrictComplete.setText(districtAddressComponent?.longName ?: customerDataTemp!!.district)
                        this.txtAutoCompleteState.setText(stateAddressComponent?.longName ?: customerDataTemp!!.state)
                        this.txtPinCode.setText(pincodeAddressComponent?.longName ?: customerDataTemp!!.pinCode)
                    } else {
                        // A null response body leaves every location field at its stored value.
                        this.txtLocation.setText(customerDataTemp!!.address)
                        this.txtDistrictComplete.setText(customerDataTemp!!.district)
                        this.txtAutoCompleteState.setText(customerDataTemp!!.state)
                        this.txtPinCode.setText(customerDataTemp!!.pinCode)
                    }

                }, {
                    // On any lookup error the whole form is filled from the stored customer and an
                    // offline/GPS message is shown.
                    this.txtClientName.setText(customerDataTemp!!.name.toString())
                    this.txtClientPhone.setText(customerDataTemp!!.contactNumber)
                    this.txtContactName.setText(customerDataTemp!!.contactName)
                    this.txtLocation.setText(customerDataTemp!!.address)
                    this.txtDistrictComplete.setText(customerDataTemp!!.district)
                    this.txtAutoCompleteState.setText(customerDataTemp!!.state)
                    this.txtPinCode.setText(customerDataTemp!!.pinCode)
                    Util.show(
                        context,
                        coordinatorLayout!!.rootView,
                        "You are offline Or GPS is not on",
                        R.color.red
                    )
                    Log.i("HOOQ", it.message)
                }
            ))
        btnUpdate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                hideKeyboard()
                // Validation runs before the button is disabled, so a rejected form leaves the
                // button usable.
                if (!validateInput()) {
                    return
                }
                // Disabled to block repeat submissions while the request runs; doOnTerminate
                // re-enables it after either success or error.
                btnUpdate!!.isEnabled = false
                val updateCustomerAddress = RetagRequestData()
                // Formatted with " ," between the two values, e.g. "13.75 ,100.50".
                updateCustomerAddress.latLon = LocationUpdatesService.mAddUpdateUserTrack.lat +
                        " ," + LocationUpdatesService.mAddUpdateUserTrack.lon
                updateCustomerAddress.address = txtLocation.text.toString()
                updateCustomerAddress.district = txtDistrictComplete.text.toString()
                updateCustomerAddress.state = txtAutoCompleteState.text.toString()
                updateCustomerAddress.pinCode = txtPinCode.text.toString()
                updateCustomerAddress.contactName = txtContactName.text.toString()
                updateCustomerAddress.contactNumber = txtClientPhone.text.toString()
                // Null when AppPref.UserInfo holds no token.
                updateCustomerAddress.userId = AppPref.UserInfo.token?.userId
                // Null if the fragment is no longer attached to a context.
                updateCustomerAddress.tenantId = context?.let { ctx ->
                    AppPref(ctx).tenantId
                }
                // The customer id from the decoded arguments selects the record; the body carries
                // the edited fields.
                mDisposables.add(ApiUtils.getAuthAPISales().doRetag(
                    customerDataTemp!!.id,
                    updateCustomerAddress
                ).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate {
                        btnUpdate!!.isEnabled = true
                    }
                    .subscribe(
                        {
                            // Fields are cleared only on success, so after an error the user's
                            // input stays on screen; once cleared, onBackPressed returns false.
                            txtClientName.text!!.clear()
                            txtContactName.text!!.clear()
                            txtLocation.text!!.clear()
                            txtDistrictComplete.text!!.clear()
                            txtAutoCompleteState.text!!.clear()
                            txtPinCode.text!!.clear()
                            txtPinCode.text!!.clear()
                            txtClientPhone.text!!.clear()

                            // The JSON object arrives as a Gson LinkedTreeMap and is read by key;
                            // a key missing from the response sets the matching customer field to
                            // null.
                            val response = (it as LinkedTreeMap<String, String>)
                            customerDataTemp!!.lat =
                                LocationUpdatesService.mAddUpdateUserTrack.lat!!.toDouble()
                            customerDataTemp?.let { custData ->
                                custData.lon =
                                    LocationUpdatesService.mAddUpdateUserTrack.lon!!.toDouble()
                            }

                            customerDataTemp?.latLon = response["latLon"]
                            customerDataTemp?.address = response["address"]
                            customerDataTemp!!.district = response["district"]
                            customerDataTemp!!.state = response["state"]
                            customerDataTemp!!.pinCode = response["pinCode"]
                            customerDataTemp!!.contactName = response["contactName"]
                            customerDataTemp!!.contactNumber = response["contactNumber"]
                            customerDataTemp!!.type = response["type"]
                            // The timestamp is read under the snake_case key "updated_at", unlike
                            // the camelCase keys around it.
                            customerDataTemp!!.updatedAt = response["updated_at"]
                            customerDataTemp!!.groupName = response["groupName"]
                            //update memory
                            val customersJson = AppPref(context!!).customersData
                            // The anonymous TypeToken subclass keeps the generic
                            // ArrayList<CustomerData> type so Gson can decode the list elements as
                            // CustomerData.
                            val type = object : TypeToken<ArrayList<CustomerData>>() {

                            }.type
                            val customers = Gson().fromJson<ArrayList<CustomerData>>(
                                customersJson,
                                type
                            )
                            // Replaces each entry whose id matches in place: with three entries
                            // and a match at index 1, removeAt(1) then add(1, …) keeps the size at
                            // three and the order intact. The whole list is written back to
                            // AppPref on every match.
                            var index = 0;

                            while (index < customers!!.count()) {
                                if (customers.get(index).id == customerDataTemp!!.id) {
                                    customers.removeAt(index);
                                    customers.add(index, customerDataTemp!!);
                                    AppPref(context!!).customersData = Gson().toJson(customers)

                                }
                                index++;
                            }//end while
                            // After the cache is rewritten, the updated customer is set on the
                            // activity and the activity switches to the "salesvisit" view.
                            Util.show(
                                context,
                                coordinatorLayout!!.rootView,
                                "Customer address updated successfully",
                                R.color.green
                            )
                            val returnIntent = Intent()
                            val fragment: BaseFragment = SalesVisit()
                            val bundle = Bundle()
                            bundle.putString("result", Gson().toJson(customerDataTemp))
                            fragment.arguments = bundle
                            (activity as CheckInActivity).customerData = customerDataTemp
                            (activity as CheckInActivity).updateView("salesvisit")

                        }, {
                            // Any request or parse error only shows a message; customerDataTemp
                            // and the cached list stay unchanged.
                            Util.show(
                                context,
                                coordinatorLayout!!.rootView,
                                "Failed to update customer information",
                                R.color.red
                            )
                            Log.e("HOOQ", it.message)
                        }
                    ))
            }
        })
        (activity as CheckInActivity).setDrawerLocked(true)
        (activity as CheckInActivity).showToolBarButton(false)
        return view
    }

    /**
     * Checks fields in a fixed order, stops at the first failure, shows its message and focuses
     * that field; returns true only when every check passes.
     */
    internal fun validateInput(): Boolean {

        if (txtContactName.text.toString().isEmpty()) {
            Util.show(
                context,
                coordinatorLayout!!.rootView,
                "Contact name is required",
                R.color.red
            )
            txtContactName.requestFocus()
            return false
        }
        if (txtLocation.text.toString().isEmpty()) {
            Util.show(
                context,
                coordinatorLayout!!.rootView,
                "Address is required",
                R.color.red
            )
            txtLocation.requestFocus()
            return false
        }

        if (txtDistrictComplete.text.toString().isEmpty()) {
            Util.show(
                context,
                coordinatorLayout!!.rootView,
                "District is required",
                R.color.red
            )
            txtDistrictComplete.requestFocus()
            return false
        }

        if (txtAutoCompleteState.text.toString().isEmpty()) {
            Util.show(
                context,
                coordinatorLayout!!.rootView,
                "State is required",
                R.color.red
            )
            txtAutoCompleteState.requestFocus()
            return false
        }

        if (txtPinCode.text.toString().isEmpty()) {
            Util.show(
                context,
                coordinatorLayout!!.rootView,
                "Pin is required",
                R.color.red
            )
            txtPinCode.requestFocus()
            return false
        }

        // The phone must be exactly ten characters and match Patterns.PHONE, e.g. "0812345678"
        // passes, while "+66812345678" (12 characters) and "081-234-567" (11) fail.
        if (txtClientPhone.text.toString().length != 10 || !Patterns.PHONE.matcher(
                txtClientPhone.text
            ).matches()
        ) {
            txtClientPhone.requestFocus()
            Util.show(
                context,
                coordinatorLayout!!.rootView,
                "Invalid Phone number",
                R.color.red
            )
            return false
        }

        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws during attach when the host does not implement the listener interface, so a wrong
        // host fails before any view is built.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so the fragment keeps no reference to a detached activity.
        listener = null
    }

    override fun onDestroyView() {
        // Requests still running would answer into a screen that is gone.
        mDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Uses the window token of the fragment's root view, so it needs the fragment attached and its
     * view created.
     */
    internal fun hideKeyboard() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    override fun onBackPressed(): Boolean {
        // True only when every field is non-empty, e.g. after a successful update clears the form
        // this returns false; what BaseFragment does with the result is decided by the caller.
        if (txtClientName.text!!.isNotEmpty() &&
            txtContactName.text!!.isNotEmpty() &&
            txtLocation.text!!.isNotEmpty() &&
            txtDistrictComplete.text!!.isNotEmpty() &&
            txtAutoCompleteState.text!!.isNotEmpty() &&
            txtPinCode.text!!.isNotEmpty() &&
            txtPinCode.text!!.isNotEmpty() &&
            txtClientPhone.text!!.isNotEmpty()
        ) {
            return true
        } else {
            return false
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment UpdateCustomer.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            UpdateCustomer().apply {
                // The key must match the "param1" lookup in onCreate, and the value must be
                // CustomerData JSON for that decode to succeed.
                arguments = Bundle().apply {
                    putString("param1", param1)

                }
            }
    }

}
