/*
 * Runs a sales user's daily check-in and check-out from a single button, with a time-of-day
 * greeting above it. When the view is created it asks the server for the user's last status, saves
 * the open check-in id in AppPref and mCheckedIn, and updateCheckin redraws the button to match. A
 * tap with no location fix only registers a location listener. Otherwise check-in reverse-geocodes
 * the tracked coordinates and posts a CheckInRequest, and check-out goes through confirmation
 * dialogs before it geocodes and posts a CheckOutRequest under the stored id. Every request joins
 * mDisposables, and onResume also starts tracking and asks for location and battery exemptions.
 */
package com.app.tth.lanvabex.salesvisit

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.app.event.OnFragmentInteractionListener
import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.model.CheckInRequest
import com.app.lanvabex.model.CheckOutRequest
import com.app.lanvabex.model.Notification
import com.app.lanvabex.model.Result
import com.app.lanvabex.model.SigninSuccess
import com.app.lanvabex.model.UserDetailsResponse
import com.app.lanvabex.service.LocationUpdatesService
import com.app.lanvabex.service.OfflineInteractor
import com.app.lanvabex.ui.activity.SiginActivity
import com.app.lanvabex.util.Log
import com.app.lanvabex.util.Util
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import retrofit2.adapter.rxjava2.HttpException
import th.lanvabex.saleshooq.R
import briribex.Core
import briribex.location.LSLocationListener
import ui.util.PreferencesManager

/**
 * The host must be a CheckInActivity that also implements OnFragmentInteractionListener. onAttach
 * throws for any other listener, and most methods cast activity to CheckInActivity without a
 * check.
 */
class CheckIn : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var btnCheckIn: MaterialButton
    /**
     * Local flag for an open check-in. It is seeded from the stored checkInId when the view is
     * created, then overwritten by the server status, a successful check-in and any completed
     * check-out. The click handler uses it to pick the action, and updateCheckin uses it to pick
     * the button's look.
     */
    var mCheckedIn: Boolean = false
    /**
     * Profile of the signed-in user, the source of the id, tenant, name, mobile and email sent in
     * requests. When it is null, those request fields are sent as null.
     */
    private var mUseDetails: UserDetailsResponse? = null
    private lateinit var welcomeGreeting: TextView
    private lateinit var preferencesManager: PreferencesManager
    private var mHandler: Void? = null
    /**
     * Holds the result of the last location-enable request. While it is true, onCheckLocation does
     * not ask again on later resumes of this instance.
     */
    private var mIsLocationRequestShown: Boolean = false
    private var mIsBatteryRequestShown: Boolean = false
    /**
     * clear, not dispose, is used on it, so the same container keeps accepting requests after the
     * view is created again.
     */
    private val mDisposables = CompositeDisposable()
    /**
     * Reads the arguments newInstance wrote. The parsed profile replaces the object newInstance
     * assigned directly, so a recreated fragment and a fresh one work from the same data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1  = it.getString("param1")
            param2 = it.getString("param2")
            mUseDetails = Gson().fromJson(it.getString("useDetails"), UserDetailsResponse::class.java)
        }
    }

    override fun onDestroyView() {
        // Requests still running would answer into a screen that is gone.
        mDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Builds the greeting, seeds mCheckedIn from storage, wires the button and the toolbar, and
     * starts the status request. preferencesManager must be set here, because onResume calls
     * updateCheckin next and it reads the push key.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_check_in, container, false)
        welcomeGreeting = view.findViewById(R.id.welcome_greeting)
        btnCheckIn = view.findViewById(R.id.btnCheckIn)
        // Needs a signed-in token in AppPref.UserInfo; the !! throws when it is null.
        var message = "Hello "+AppPref.UserInfo.token!!.name+", "
        val calendar = Calendar.getInstance()
        // HOUR_OF_DAY is 0 to 23 in device local time. At 14 the greeting reads "Hello <name>,
        // Good Afternoon", and at 21 it reads "Good Night".
        val timeOfDay = calendar.get(Calendar.HOUR_OF_DAY)
        // The four ranges together cover hours 0 to 23 exactly once.
        if (timeOfDay >= 0 && timeOfDay < 12) {
            message += "Good Morning"
        }
        if (timeOfDay >= 12 && timeOfDay < 16) {
            message += "Good Afternoon"
        }
        if (timeOfDay >= 16 && timeOfDay < 21) {
            message += "Good Evening"
        }
        if (timeOfDay >= 21 && timeOfDay < 24) {
            message += "Good Night"
        }
        welcomeGreeting.text = message
        // A non-empty stored id counts as checked in. This state is shown by onResume's
        // updateCheckin until the server status replaces it.
        mCheckedIn =  AppPref(context!!).checkInId.isNotEmpty()
        btnCheckIn.setOnClickListener {
            // Without a latitude from the tracking service no request is built. A listener is
            // registered and the user is told to wait, so the user must tap again once a fix
            // exists.
            if(LocationUpdatesService.mAddUpdateUserTrack.lat== null){
                Core.getLocationHelper().registerListener(true,LocationCallback(activity as CheckInActivity))
                Util.show(context, view,"Determining device location please wait for sometime, please make sure GPS is enabled", R.color.red)
                return@setOnClickListener
            }
            // Not checked in leads to check-in. Checked in leads to the check-out dialogs, where
            // the call passes doLogout as false, so the session stays open afterwards.
            if(!mCheckedIn){
                doCheckIn()
            }else{
                showPrompt("You can be able to check-in only once a day,are you sure you want to check out?",false)
            }

        }

        (activity as CheckInActivity).showToolBarHomeButton(false)
        (activity as CheckInActivity).showToolBarButton(false)
        (activity as CheckInActivity).setToolbarWithText(true,"")
        (activity as CheckInActivity).showSearchBarButton(false)
        preferencesManager = PreferencesManager(context)
        getCheckInStatus()
        return view
    }

    /**
     * Saves the host as the listener that notifyOverAllReport uses to ask for the overall report
     * screen.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    private fun getCheckInStatus() {
        // mUseDetails comes from the arguments that newInstance sets, and is null for a fragment
        // made without them. In that case an empty id is sent.
        val id =  mUseDetails?.success?.id?.toString()?:""
        mDisposables.add(ApiUtils.getAuthAPISales().getCheckInStatus(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Only the exact text "checkin" counts as an open check-in. Any other
                            // lastStatus, including null, clears the stored id and shows the
                            // check-in state.
                            if(it.lastStatus == "checkin"){
                                // A missing id is stored as an empty string, which reads as not
                                // checked in the next time the view is created.
                                AppPref(context!!).checkInId =it.id ?: ""
                                AppPref(context!!).tenantId = mUseDetails?.success?.tenant_id
                                mCheckedIn = true
                                updateCheckin()
                                // The tenant id must be present, because the !! on its string form
                                // throws when it is null.
                                OfflineInteractor.saveSalesInputData(context!!,mUseDetails?.success?.tenant_id?.toString()!!)
                            }else{
                                AppPref(context!!).checkInId = ""
                                mCheckedIn = false
                                updateCheckin()
                            }
                        },
                        {
                            // On failure the button keeps the state seeded from the stored id.
                            Log.e("HOOQ", it.message)
                        }
                ))
    }

    /**
     * Drops the host reference so no dialog callback reaches a detached activity.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        /**
         * Sets the profile both on the field and as JSON under "useDetails". onCreate later reads
         * the JSON back into the field.
         */
        @JvmStatic
        fun newInstance( useDetails: UserDetailsResponse?) =
                CheckIn().apply {
                    mUseDetails = useDetails
                    // Kept in the arguments too, so a fragment that the system recreates has them.
                    arguments = Bundle().apply { putString("useDetails", Gson().toJson(useDetails)) }
                }
    }
    /**
     * Shows the loading state, geocodes the current coordinates, then posts the check-in.
     * updateCheckin hides the loading state after success, and the error branch hides it on
     * failure.
     */
    private fun doCheckIn(){
        (activity as CheckInActivity).hideShowLoading(true)
        // The query joins latitude and longitude with a comma, so 13.75 and 100.5 become
        // "13.75,100.5".
        mDisposables.add(ApiUtils.getAuthAPISales().getLocationFromLatLong("${LocationUpdatesService.mAddUpdateUserTrack?.lat},${LocationUpdatesService.mAddUpdateUserTrack?.lon}","true","YOUR_GOOGLE_MAPS_API_KEY")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if(it !=null){
                                // The first result typed as a second-level area supplies the full
                                // formatted address, and its matching component supplies the city.
                                // The first-level result supplies the state.
                                val address = it.results?.find { it.types.contains("administrative_area_level_2") }
                                val administrativeArea = it.results?.find { it.types.contains("administrative_area_level_1") }
                                 val postalCodeResult = it.results?.find { it.types.contains("postal_code")}
                                 // The postal code is taken from the components of the result
                                 // typed postal_code. If that result or that component is missing,
                                 // the value stays null and is sent as "Unavailable".
                                 val postalCode = postalCodeResult?.addressComponents?.find { it.types.contains("postal_code")}
                                val district = address?.addressComponents?.find { it.types.contains("administrative_area_level_2")}
                                val state = administrativeArea?.addressComponents?.find { it.types.contains("administrative_area_level_1")}
                                postCheckInData(district, address, postalCode, state )
                            }
                        },
                        {
                            // view is null once the view is gone, so the snackbar is only shown
                            // while the screen exists.
                            if(view!=null) Util.show(context, view!!,"You are offline Or GPS is not on", R.color.red)
                            Log.i("HOOQ", it.message)
                            (activity as CheckInActivity).hideShowLoading(false)
                        }
                ))
    }
    /**
     * Fills the request from the profile, the token and the device id. Each address field that
     * could not be resolved is sent as "Unavailable".
     */
    private fun postCheckInData(district: com.app.lanvabex.model.AddressComponent?, formatAddress: Result?, postalCode: com.app.lanvabex.model.AddressComponent?, state: com.app.lanvabex.model.AddressComponent?) {
        val checkInRequest = CheckInRequest()
        checkInRequest.userName  = mUseDetails?.success?.name
        checkInRequest.tenantId = mUseDetails?.success?.tenant_id
        checkInRequest.userPhone = mUseDetails?.success?.mobile
        checkInRequest.userId = AppPref.UserInfo.token?.userId
        checkInRequest.checkinDeviceId = context?.let { Util.getSecuredDeviceId(it) }
        checkInRequest.checkinCity = district?.longName?:"Unavailable"
        checkInRequest.checkinLocation = formatAddress?.formattedAddress?:"Unavailable"
        checkInRequest.checkinPinCode =  postalCode?.longName?:"Unavailable"
        checkInRequest.checkinState =  state?.longName?:"Unavailable"
        checkInRequest.checkinTime = getCurrentTimeStamp()
        // Here the coordinates are joined by a space rather than a comma, so 13.75 and 100.5
        // become "13.75 100.5".
        checkInRequest.checkinLatLon = "${LocationUpdatesService.mAddUpdateUserTrack.lat} ${LocationUpdatesService.mAddUpdateUserTrack.lon}"
        mDisposables.add(ApiUtils.getAuthAPISales().checkIn(checkInRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                }
                .subscribe(
                        {
                            // The state and button are updated first. updateCheckin also hides the
                            // loading state and may post the push token. After that, the returned
                            // id is stored for the later check-out.
                            mCheckedIn = true
                            updateCheckin()
                            if(view!=null) Util.show(context, view!!,"Checked in successfully", R.color.green)
                            // The response must carry an id. It becomes the key that
                            // postCheckOutData sends to the server.
                            AppPref(activity!!.applicationContext).checkInId = it.id!!
                            AppPref(activity!!.applicationContext).tenantId = mUseDetails?.success?.tenant_id
                            OfflineInteractor.saveSalesInputData(activity!!.applicationContext, mUseDetails?.success?.tenant_id?.toString()!!)
                        },
                        {
                            // Any failure, an HTTP error or none at all, ends the wait; a body
                            // that is not JSON is passed over.
                            if (it is HttpException) {
                                val jObjError = try { JSONObject(it.response().errorBody()?.string()) } catch (e: Exception) { null }
                            }
                            (activity as CheckInActivity).hideShowLoading(false)
                            // The same message is shown for every failure, whatever the status or
                            // body.
                            Toast.makeText(context, "Please try after some time", Toast.LENGTH_SHORT).show()
                            Log.e("HOOQ", it.message)
                        }
                ))
    }
    /**
     * Device local time in 24-hour "yyyy-MM-dd HH:mm:ss" form. Locale.US keeps the digits and
     * separators the same on every device language.
     */
    fun getCurrentTimeStamp():String{
        val sdfDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return sdfDate.format(Date())
    }
    /**
     * Redraws the button from mCheckedIn and always hides the loading state, so any path that
     * calls it ends the wait. The host menu is shown only while checked in.
     */
    private fun updateCheckin(){
        (activity as CheckInActivity).hideShowLoading(false)
        if(mCheckedIn){
            btnCheckIn.text = getString(R.string.check_out)
            btnCheckIn.setBackgroundColor(resources.getColor(R.color.red))
            btnCheckIn.icon =  resources.getDrawable(R.drawable.sharp_power_settings_new_black_24)
            btnCheckIn.visibility = View.VISIBLE
            (activity as CheckInActivity).showMenu(true)
            // Passes for any non-empty push key. Because onResume and every status answer call
            // this method, the token is posted again on each of those calls while checked in.
            if(!preferencesManager.getValue("pushkey", "").isNullOrEmpty() || !preferencesManager.getValue("pushkey", "").isNullOrBlank()){
                val notification = Notification()
                notification.userId = mUseDetails?.success?.id?.toString()
                notification.name= mUseDetails?.success?.name
                notification.email= mUseDetails?.success?.email
                notification.userPhone= mUseDetails?.success?.mobile
                notification.platform= "android"
                notification.app= "hooq"
                notification.firebasetoken = preferencesManager.getValue("pushkey", "")
                // This call goes through getAuthAPISales3, not the sales API used by the other
                // requests.
                mDisposables.add(ApiUtils.getAuthAPISales3().postPushToken(notification)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    Log.d("Response==========>", it.firebasetoken)
                                },
                                {
                                    // For HTTP errors the body is parsed into an Error and its
                                    // error text is shown. A body that does not parse is ignored,
                                    // and other failures show nothing.
                                    if (it is HttpException) {
                                        val error = it.response().errorBody()!!.string()
                                        try {
                                            val errorResponse = Gson().fromJson(error, com.app.lanvabex.model.Error::class.java)
                                            Toast.makeText(context, errorResponse.error, Toast.LENGTH_LONG).show()
                                        }catch (e: Exception){}
                                    }
                                }
                        ))
            }
        }else{
            btnCheckIn.text = getString(R.string.check_in)
            btnCheckIn.setBackgroundColor(resources.getColor(R.color.green))
            btnCheckIn.icon =  resources.getDrawable(R.drawable.ic_touch_app_black_24dp)
            btnCheckIn.visibility = View.VISIBLE
            (activity as CheckInActivity).showMenu(false)
        }
    }
    /**
     * Holds the activity through a weak reference, so the listener registered with the location
     * helper does not keep a finished activity alive. Each fix is stored in the activity's
     * mLastLocation on the UI thread.
     */
    class LocationCallback(
            activity: CheckInActivity,
            private val mActivityRef: WeakReference<CheckInActivity> = WeakReference(activity)
    ) : LSLocationListener {
        override fun onLocationChanged(location: Location) {
            // get is called again inside, so the activity can be cleared between the two calls;
            // the safe call on it then skips the work.
            if (mActivityRef.get() != null) {
                val activity = mActivityRef.get()
                activity?.runOnUiThread(
                        object : Runnable {
                            override fun run() {
                                activity.mLastLocation = location
                            }
                        })
            }
        }
    }

    /**
     * The dialog shows its own fixed title and text. Yes continues to checkOverReport with the
     * same doLogout value, and No only closes it.
     */
    private fun showPrompt(msg: String, doLogout: Boolean = false) {
        MaterialAlertDialogBuilder(context!!)
                .setTitle("Check Out")
                .setMessage(
                        "If you check out then you will not able to check in for the day.\nAre you sure ?"
                )
                .setPositiveButton(R.string.yes) { dialog, which ->
                    checkOverReport(doLogout)
                }
                .setNegativeButton(R.string.no) { dialog, which ->
                    dialog.cancel()
                }
                .show()
    }

    /**
     * If AppPref shows the overall report as not yet sent, the user is asked about it first.
     * Otherwise check-out starts at once.
     */
    private fun checkOverReport(doLogout: Boolean){
        val isSent = AppPref(context!!).overallReportSent
        if(!isSent){ //Not sent
            notifyOverAllReport(doLogout)
        }else{
            doCheckOut(doLogout)
        }
    }

    /**
     * Notify to the user for overreport not sent
     */
    private fun notifyOverAllReport(doLogout: Boolean){
        // The host receives {"screen":"overallreport"} when the user picks Yes. That branch does
        // not check out, so the user must start check-out again afterwards. No checks out without
        // the report.
        val payload = JSONObject()
        payload.put("screen","overallreport")
        MaterialAlertDialogBuilder(context!!)
                .setTitle("Check Out")
                .setMessage(
                        "Final observation is not send,do you want to send it before check out?"
                )
                .setPositiveButton(R.string.yes) { dialog, which ->
                    listener!!.onFragmentInteraction(payload)
                }
                .setNegativeButton(R.string.no) { dialog, which ->
                    doCheckOut(doLogout)
                }
                .show()
    }

    /**
     * Same location guard as the click handler, but here it shows a toast. The loading state is
     * shown only after geocoding succeeds.
     */
    private fun doCheckOut(doLogout: Boolean) {
        if(LocationUpdatesService.mAddUpdateUserTrack.lat== null){
            Toast.makeText(
                context,
                "Location is not available, please make sure" +
                        " location services enabled",
                Toast.LENGTH_SHORT
            ).show()

            return
        }

            // Same lookup and component choice as doCheckIn, with the comma-joined coordinates.
            mDisposables.add(ApiUtils.getAuthAPISales().getLocationFromLatLong("${LocationUpdatesService.mAddUpdateUserTrack?.lat},${LocationUpdatesService.mAddUpdateUserTrack?.lon}","true","YOUR_GOOGLE_MAPS_API_KEY")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                if(it !=null){
                                    val address = it.results?.find { it.types.contains("administrative_area_level_2") }
                                    val administrativeArea = it.results?.find { it.types.contains("administrative_area_level_1") }
                                    val postalCodeResult = it.results?.find { it.types.contains("postal_code")}
                                    val postalCode = postalCodeResult?.addressComponents?.find { it.types.contains("postal_code")}
                                    val district = address?.addressComponents?.find { it.types.contains("administrative_area_level_2")}
                                    val state = administrativeArea?.addressComponents?.find { it.types.contains("administrative_area_level_1")}
                                    (activity as CheckInActivity).hideShowLoading(true)
                                    postCheckOutData(district, address, postalCode, state, doLogout)
                                }
                            },
                            {
                                Toast.makeText(context, "You are offline Or GPS is not on", Toast.LENGTH_SHORT).show()
                                Log.i("HOOQ", it.message)
                            }
                    ))
    }
    /**
     * The stored checkInId from the earlier check-in or status call identifies which check-in to
     * close. The body carries the same address fallbacks and the space-joined coordinates as
     * check-in.
     */
    private fun postCheckOutData(district: com.app.lanvabex.model.AddressComponent?, formatAddress: Result?, postalCode: com.app.lanvabex.model.AddressComponent?, state: com.app.lanvabex.model.AddressComponent?, doLogout: Boolean) {
        val checkOutRequest = CheckOutRequest()
        checkOutRequest.userName = mUseDetails?.success?.name
        checkOutRequest.tenantId = mUseDetails?.success?.tenant_id
        checkOutRequest.userId = AppPref.UserInfo.token?.userId
        checkOutRequest.checkoutDeviceId = context?.let { Util.getSecuredDeviceId(it) }
        checkOutRequest.checkoutCity = district?.longName ?: "Unavailable"
        checkOutRequest.checkoutLocation = formatAddress?.formattedAddress ?: "Unavailable"
        checkOutRequest.checkoutPinCode = postalCode?.longName ?: "Unavailable"
        checkOutRequest.checkoutState = state?.longName ?: "Unavailable"
        checkOutRequest.checkoutTime = getCurrentTimeStamp()
        checkOutRequest.checkoutLatLon = "${LocationUpdatesService.mAddUpdateUserTrack.lat} ${LocationUpdatesService.mAddUpdateUserTrack.lon}"

        // An empty stored id is still sent as the key.
        mDisposables.add(ApiUtils.getAuthAPISales().checkOut(AppPref(context!!).checkInId,checkOutRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate{
                    // Runs whether the request succeeds or fails. With doLogout it ends the
                    // session and clears the stored id even when check-out failed.
                    if(doLogout){
                        signOut()
                        AppPref(context!!).checkInId = ""
                        mCheckedIn = false
                    }
                }
                .subscribe(
                        {
                            // Clearing the id and the flag makes the next tap start a new
                            // check-in.
                            AppPref(context!!).checkInId = ""
                            mCheckedIn = false
                            updateCheckin()
                        },
                        {
                            // The status body's "message" field decides the outcome. Other
                            // failures are only logged.
                            if (it is HttpException) {
                                (activity as CheckInActivity).hideShowLoading(false)
                                val errorBody = it.response().errorBody()?.string()
                                // A body that is not JSON reads as one without a message.
                                val responseObj = try { JSONObject(errorBody) } catch (e: Exception) { JSONObject() }
                                val errMessage: String = responseObj.optString("message")
                                // The server reports an already closed check-in; treat it as checked out
                                if(errMessage.contains("you have not check in",true)){
                                    Toast.makeText(context, "Checked out successfully", Toast.LENGTH_SHORT).show()
                                    AppPref(context!!).checkInId = ""
                                    mCheckedIn = false
                                    updateCheckin()
                                }else{
                                    Toast.makeText(context, responseObj.optString("message"), Toast.LENGTH_SHORT).show()
                                }
                            }
                            Log.e("HOOQ", it.message)
                        }
                ))
    }
    /**
     * The email is read before the token is replaced, so the sign-in screen can be filled in. The
     * stored token and the in-memory token are reset, tracking stops, the sign-in screen opens,
     * and the host finishes.
     */
    private fun signOut() {
        val email = AppPref.UserInfo.token?.email
        AppPref(activity!!.applicationContext).userToken=""
        AppPref.UserInfo.token= SigninSuccess()
        (activity as CheckInActivity).stopService(Intent(context, LocationUpdatesService::class.java))
        Toast.makeText(context, "Login session ended", Toast.LENGTH_LONG).show()
        startActivity(
                Intent(context, SiginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("email",email)
        )
        (activity as CheckInActivity).finish()
    }

    /**
     * The steps run in order: start tracking if needed, check the location providers, ask about
     * battery optimization, then redraw the button. super.onResume is called last.
     */
    override fun onResume() {
        // The tracking service is started only while no fix exists and fine location is granted.
        // From Android O, a service started this way must call startForeground soon after it
        // starts.
        if(LocationUpdatesService.mAddUpdateUserTrack?.lat== null){
            // Without fine location permission the service is not started, and nothing here asks
            // for the permission.
            if((activity as CheckInActivity).let {
                        ActivityCompat.checkSelfPermission(
                                it, Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    } == PackageManager.PERMISSION_GRANTED)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    (activity as CheckInActivity).startForegroundService(Intent(context, LocationUpdatesService::class.java))
                } else {
                    (activity as CheckInActivity).startService(Intent(context, LocationUpdatesService::class.java))
                }
            }
        }
        // Runs even when a fix already exists, so turned-off providers are still reported.
        onCheckLocation()
        showBatteryOverrideMessage()
        updateCheckin()
        super.onResume()
    }
    /**
     * When no provider is enabled, it asks the user to enable one. If the request returns false,
     * the flag stays false and the request is made again on the next resume.
     */
    protected fun onCheckLocation() { // Check location availability
        if (Core.getLocationHelper().isAnyProviderEnabled(context)) {
            Log.i("HOOQ", "location is available")
        } else if (!mIsLocationRequestShown) {
            mIsLocationRequestShown =
                    Core.getLocationHelper().requestLocationEnable(activity as CheckInActivity)
        }
    }
    /**
     * If the app is not exempt from battery optimization, the system exemption request screen is
     * opened once per fragment instance, so declining it does not bring it back on the next resume.
     * The manifest must declare REQUEST_IGNORE_BATTERY_OPTIMIZATIONS for this action.
     */
    private fun showBatteryOverrideMessage() {
        // Only on Android N and newer. On older versions the exemption is never requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val intent = Intent()
            val packageName: String = (activity as CheckInActivity).getPackageName()
            val pm = (activity as CheckInActivity).getSystemService(Context.POWER_SERVICE) as PowerManager
            // The flag is set before the screen opens, so a quick second resume cannot open it
            // twice.
            if (!mIsBatteryRequestShown && !pm.isIgnoringBatteryOptimizations(packageName)) {
                mIsBatteryRequestShown = true
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:$packageName")
               startActivity(intent)
            }
        }
    }



}
