/*
 * Shows the last tracked positions of a chosen group's members as map pins, with a member list
 * under the map. onCreateView fetches the groups and the user details together and puts the groups
 * in the host activity's spinner. Picking a group calls refreshMapScreen, which fetches that
 * group's tracks, adds one marker per track to the map and to mHashMap (keyed by user id), and
 * gives a GroupMember list to the recycler adapter. Tapping a pin or a member row goes through
 * showUserMarker, which highlights one pin and zooms to it. onMapReady either restores the camera
 * that onCameraIdle saved or starts location tracking, and 400/401 responses go to
 * handleUnauthenticated, which can sign the user out.
 */
package com.app.tth.lanvabex.salesvisit

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.event.OnFragmentInteractionListener
import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.model.GroupMember
import com.app.lanvabex.model.GroupResult
import com.app.lanvabex.model.MyGroupInvitation
import com.app.lanvabex.model.SigninSuccess
import com.app.lanvabex.model.LanvaBexGroup
import com.app.lanvabex.model.UserDetailsResponse
import com.app.lanvabex.model.UserTrack
import com.app.lanvabex.service.LocationUpdatesService
import com.app.lanvabex.ui.activity.SiginActivity
import com.app.lanvabex.util.Log
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.ResponseBody

import retrofit2.adapter.rxjava2.HttpException

import th.lanvabex.saleshooq.R

import briribex.Core
import briribex.location.LSLocationListener
import briribex.permission.ILSPermissionRequestCallback
import briribex.permission.ILSPermissionResponseCallback

import ui.adapter.GroupUserRecyclerViewAdapter

/**
 * Not used as keys by this class: newInstance and onCreate write and read the literal "param1".
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

private fun removeSearchViewFocus() {
}

/**
 * A simple [Fragment] subclass.
 * Use the [Map.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class Map : BaseFragment(), OnMapReadyCallback, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, ILSPermissionRequestCallback, View.OnClickListener, GroupUserRecyclerViewAdapter.IInfoHandler, ResultCallback<LocationSettingsResult> {

    /**
     * The child SupportMapFragment from the layout. The expand button switches its view height
     * between half the screen and MATCH_PARENT.
     */
    private var mapView: SupportMapFragment? = null
    /**
     * Null until onMapReady runs. The marker listener, addHotspotMarker and showUserMarker
     * dereference it with !!, so they depend on the map being ready.
     */
    private var map: GoogleMap? = null
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private var mSearchView: Spinner? = null
    private var groupAdapter: ArrayAdapter<LanvaBexGroup>? = null
    private var selectedGroup: LanvaBexGroup? = null
    /**
     * Rebuilt from scratch for each track response and handed to groupUserAdapter.
     */
    private var groupMembers: ArrayList<GroupMember>? = null
    private var groupUserAdapter: GroupUserRecyclerViewAdapter? = null
    private var group_recycler_view: RecyclerView? = null
    private var button: ImageButton? = null
    private var fragmentBottomSheet: NestedScrollView? = null
    /**
     * While true, every camera idle clears the selection and saves the camera. While false, one
     * idle is skipped and the flag goes back to true.
     */
    private var mShouldQueryOnMove = true
    /**
     * The marker whose icon updateLocationPin resets. updateLocationPin dereferences it with !!,
     * so its callers check it for null first.
     */
    private var mSelectedMarker: Marker? = null
    /**
     * mLastLatLng and mLastZoom hold the camera from the last idle. onMapReady uses them on a
     * fragment instance that has them, so the view comes back where the user left it instead of
     * jumping to the current location.
     */
    private var mLastLatLng: LatLng? = null
    private var mLastZoom: Float = 0f
    /**
     * User id of the highlighted pin; 0 means none is highlighted.
     */
    private var mSelectedMarkerUid: Int = 0
    private var mNotifications: MyGroupInvitation? = null
    private var mImageWidth: Int = 0
    private var mPhotoHeight: Int = 0
    private var mUseDetails: UserDetailsResponse? = null
    private var mNotificationDisposable: Disposable? = null

    /**
     * Starts at 0. With 0, onMarkerClick shifts the zoom centre by 0/4 = 0 pixels, so the camera
     * centres on the marker itself.
     */
    private var mClusterIconHeight: Int = 0
    private var mGetDirectionsAnchor: View? = null
    private var mLastLocation: Location? = null
    internal var mFragmentManager: FragmentManager? = null

    private var mUpdateLocationDisposable: Disposable? = null
    private var mTrackAllDisposable: Disposable? = null
    private val mMarkerClickListener = MarkerClickListener()
    /**
     * Tracks of the selected group. onShowInformation searches them by email.
     */
    private var listUserTrackTemp: ArrayList<UserTrack>? = null
    /**
     * Maps user id to marker. It is cleared when the group changes. A second track with the same
     * user id replaces the earlier entry here, but the earlier marker stays on the map until
     * map.clear().
     */
    private var mHashMap = HashMap<Int, Marker>()

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Holds the activity only through a WeakReference, so a listener still registered with the
     * location helper does not keep the activity in memory. Once the activity has been collected,
     * incoming fixes are dropped.
     */
    class LocationCallback(activity: CheckInActivity, private val mListenerType: ListenerType) : LSLocationListener {

        private val mActivityRef: WeakReference<CheckInActivity>

        enum class ListenerType {
            LOCATION,
            OFFLINE_LOCATION
        }

        init {
            mActivityRef = WeakReference(activity)
        }

        override fun onLocationChanged(location: Location) {
            if (mActivityRef.get() != null) {
                val activity = mActivityRef.get()
                activity?.apply {
                    runOnUiThread {
                        // LocationCallback is a nested class, not an inner one, so inside apply
                        // this name resolves to the activity's property, not to this fragment's
                        // mLastLocation.
                        mLastLocation = location
                    }
                }
            }
        }
    }

    /**
     * Always returns true, which tells GoogleMap the tap is consumed, so the default info window
     * and camera centring do not happen.
     */
    private inner class MarkerClickListener : GoogleMap.OnMarkerClickListener {

        override fun onMarkerClick(marker: Marker): Boolean {
            if (marker.tag == null || marker.tag !is UserTrack) {
                // Not a user pin: zoom in one level, centred slightly above the tapped marker
                val zoom = map!!.cameraPosition.zoom + 1
                val projection = map!!.projection
                val location = marker.position
                val point = projection.toScreenLocation(location)
                // Example: the marker is at screen point (500, 800) and mClusterIconHeight is 80.
                // The target becomes (500, 780), 20 pixels above the marker.
                val mapClickLocationBottom = projection.fromScreenLocation(Point(point.x, point.y - mClusterIconHeight / 4))
                map!!.animateCamera(CameraUpdateFactory.newLatLngZoom(mapClickLocationBottom, zoom))
            } else {
                val userTrack = marker.tag as UserTrack
                // The reset icon is set on mSelectedMarker, but the age that chooses the icon
                // comes from the track of the marker just tapped.
                if (mSelectedMarker != null) {
                    if (mSelectedMarker!!.isVisible) { //reset previous selected marker
                        updateLocationPin(userTrack)
                        mSelectedMarkerUid = 0
                    }
                }
                // Only visible markers become selected. The adapter is given the track and the
                // list scrolls back to its first row.
                if (marker.isVisible) {
                    mSelectedMarkerUid = userTrack.userId!!
                    showUserMarker(userTrack)
                    groupUserAdapter!!.changePosition(userTrack)
                    group_recycler_view!!.scrollToPosition(0)

                }

                userTrack?.let {
                    var groupMember = GroupMember()
                    groupMember.name = userTrack.userName
                    groupMember.email = userTrack.userEmail
                    groupMember.contactNo = userTrack.userContactNo
                    groupMember.lastSeen = userTrack.timestamp
                }
            }
            // Consumes the tap in both branches.
            return true
        }
    }

    /**
     * Combiner for Observable.zip. zip emits one GroupResult only after both the groups call and
     * the user-details call have emitted.
     */
    inner class BiFunc : BiFunction<List<LanvaBexGroup>?, UserDetailsResponse?, GroupResult> {
        override fun apply(groups: List<LanvaBexGroup>?, userDetails: UserDetailsResponse?): GroupResult {
            return GroupResult(groups, userDetails)
        }
    }

    override fun onPermissionRequest(permission: Array<out String>?, responseCallback: ILSPermissionResponseCallback?) {

    }

    override fun onResult(result: LocationSettingsResult) {

    }

    /**
     * Registers this fragment for the camera callbacks and sets the marker click handler before
     * any camera move, so the first idle is seen.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        map = googleMap
        map!!.uiSettings.isZoomControlsEnabled = true
        map!!.setOnCameraIdleListener(this)
        map!!.setOnCameraMoveStartedListener(this)
        map!!.setOnCameraMoveListener(this)
        map!!.setOnCameraMoveCanceledListener(this)
        map!!.setOnMarkerClickListener(mMarkerClickListener)
        // There is no saved camera on the first run, so it goes to the current location. That
        // happens only if fine location is already granted.
        if (mLastLatLng == null) {
            moveToCurrentLocation(LocationCallback.ListenerType.LOCATION)
        } else {
            map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(mLastLatLng, mLastZoom))
        }
        // Tapping empty map resets the selected pin's icon and clears the selection. The pin's tag
        // is cast to UserTrack.
        map!!.setOnMapClickListener({ latLng ->
            if (mSelectedMarker != null) {
                var userTrack: UserTrack = mSelectedMarker?.tag as UserTrack
                updateLocationPin(userTrack)
                mSelectedMarker = null
                mSelectedMarkerUid = 0
            }
        })
    }

    /**
     * Example: a timestamp 13 hours old gives an age of 46,800,000 ms. That is above 12 h =
     * 43,200,000 ms, so the marker gets pin_older.
     */
    private fun updateLocationPin(userTrack: UserTrack) {
        var age = (System.currentTimeMillis() - getTimeStamp(userTrack.timestamp!!))
        // Pins older than 12 hours get the "older" icon
        if (age > 12 * 60 * 60 * 1000) {
            mSelectedMarker!!.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_older))
        } else {
            mSelectedMarker!!.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.placeholder))
        }
    }

    override fun onCameraMoveCanceled() {
        TODO("not implemented")
    }

    /**
     * Saves where the camera settled, so onMapReady can restore it.
     */
    override fun onCameraIdle() {
        if (mShouldQueryOnMove) {
            mSelectedMarker = null
            mSelectedMarkerUid = 0
            mLastLatLng = map!!.cameraPosition.target
            mLastZoom = map!!.cameraPosition.zoom
        } else {
            mShouldQueryOnMove = true
        }
    }

    override fun onCameraMoveStarted(reason: Int) {

    }

    override fun onCameraMove() {

    }

    override fun onClick(view: View?) {

    }

    /**
     * Called by GroupUserRecyclerViewAdapter for a member row. Tracks are matched by email, and if
     * several tracks share the email, each one is highlighted in turn and the last one wins.
     */
    override fun onShowInformation(selectedMember: GroupMember?) {
        listUserTrackTemp?.apply {
            if(!isEmpty()){
                for (userTrack in this){
                    if(userTrack.userEmail == selectedMember!!.email) {
                        showUserMarker(userTrack)

                    }
                }
            }
        }
        group_recycler_view!!.scrollToPosition(0)
    }

    companion object {

        private var TAG: String = "HOOQ"
        val REQUEST_CODE_LOCATION_SETTINGS = 1
        val HMSG_LOCATION_ENABLE = 1
        private val MAP_FRAGMENT_TAG = "MapFragment"
        private val OFFLINE_FRAGMENT_TAG = "OfflineFragment"


        /**
         * param1 is expected to be JSON for a UserDetailsResponse. onCreate parses it.
         */
        @JvmStatic
        fun newInstance(param1: String): Map {
            val fragment = Map()
            val args = Bundle()
            args.putString("param1", param1)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Gson fills the fields present in the JSON. If no arguments were given, mUseDetails
            // stays null and onCreateView fetches the details.
            mUseDetails = Gson().fromJson(arguments!!.getString("param1"), UserDetailsResponse::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_map, container, false)

        // Screen metrics are read once here. height is captured by the button listener below, so
        // later size changes are not picked up.
        var displayMetrics = DisplayMetrics();

        val windowManager = activity!!.windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        var displayWidth = displayMetrics.widthPixels
        var height = displayMetrics.heightPixels;


        // Fetches the details only when none were passed in. The response arrives later, so code
        // that runs earlier still sees null.
        if (mUseDetails == null) {
            ApiUtils.getAuthAPIService().getUserDetails()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response -> mUseDetails = response }, { error -> handleUnauthenticated(error) })
        }
        // The map fragment is looked up in childFragmentManager. getMapAsync calls onMapReady
        // later, on the main thread.
        mapView = childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        mapView!!.onCreate(savedInstanceState)
        mapView!!.getMapAsync(this)

        // The spinner belongs to the activity's toolbar. This fragment only gives it an adapter
        // and a listener.
        mSearchView = (activity as CheckInActivity?)!!.loadSearchView()

        // Each selection shows the loading indicator, drops the old marker index and loads the
        // chosen group's tracks. refreshMapScreen hides the indicator on success.
        mSearchView?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                (activity as CheckInActivity?)!!.hideShowLoading(true)

                selectedGroup = groupAdapter?.getItem(pos)
                mHashMap?.clear()
                refreshMapScreen(selectedGroup?.groupcode.toString(), selectedGroup?.title.toString())

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        val context = context!!
        group_recycler_view = rootView.findViewById(R.id.group_recycler_view);

        // setGetDirectionListener registers this fragment as the adapter's IInfoHandler, which
        // delivers row taps to onShowInformation.
        groupUserAdapter = GroupUserRecyclerViewAdapter(context)
        groupUserAdapter!!.setGetDirectionListener(this)
        group_recycler_view!!.adapter = groupUserAdapter
        group_recycler_view!!.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off so the list scrolls with its parent rather than on its own.
        group_recycler_view!!.setNestedScrollingEnabled(false)
        group_recycler_view!!.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))


        // Loads the groups. Once the spinner has a non-empty adapter, it reports its first item as
        // selected, and that starts the first track load.
        getMyGroupsAndBuildDrawer(savedInstanceState, "")


        button = rootView.findViewById(R.id.button)
        button!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Any tag other than "expand", including none, takes the branch that sets the map
                // back to half height.
                if (button!!.tag == "expand") {
                    val params = mapView?.getView()!!.getLayoutParams()
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mapView?.getView()!!.setLayoutParams(params)
                    group_recycler_view!!.visibility = View.GONE
                    button!!.setBackgroundResource(0)
                    button!!.setBackgroundResource(R.drawable.collapse);
                    button!!.tag = "collapse"
                } else {
                    val params = mapView?.getView()!!.getLayoutParams()
                    // Example: with a screen height of 1920 px, the map is 960 px tall and the
                    // list fills the rest.
                    params.height = (height / 2);
                    mapView?.getView()!!.setLayoutParams(params)
                    group_recycler_view!!.visibility = View.VISIBLE
                    button!!.setBackgroundResource(0)
                    button!!.setBackgroundResource(R.drawable.expand);
                    button!!.tag = "expand"
                }
            }
        })
        group_recycler_view!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                view?.setBackgroundColor(resources.getColor(R.color.green))
            }
        })
        // The initial layout is the half-screen map with the list visible below it.
        var params = mapView?.view!!.layoutParams
        params.height = (height / 2);
        mapView?.view!!.setLayoutParams(params)

        (activity as CheckInActivity?)!!.setToolbarWithText(false, "")
        (activity as CheckInActivity?)!!.showToolBarButton(false)

        return rootView
    }

    /**
     * The host must implement OnFragmentInteractionListener; any other host fails at attach time
     * with a RuntimeException.
     */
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
     * Forwards resume to the map fragment before this fragment's own resume.
     */
    override fun onResume() {
        mapView!!.onResume()
        super.onResume()
    }

    /**
     * Does nothing when permission is missing. No permission request is made from here.
     */
    private fun moveToCurrentLocation(listenerType: LocationCallback.ListenerType) {
        if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            getLocation(listenerType)
        }
    }

    /**
     * Registers a LocationCallback with the location helper, then decides whether to start
     * LocationUpdatesService.
     */
    fun getLocation(listenerType: LocationCallback.ListenerType) {

        Core.getLocationHelper().registerListener(true, LocationCallback(activity as CheckInActivity, listenerType))
        mUseDetails?.success?.isTrackable = 1
        val trackable = mUseDetails?.success?.isTrackable
        // A null value (details or success not loaded) counts as trackable. Only an explicit 0
        // skips the service.
        if (trackable == null || trackable != 0) {
            Log.i(TAG, "user is trackable starting track service")
            activity!!.startService(Intent(getContext(), LocationUpdatesService::class.java))
        } else {
            Log.i(TAG, "user is not trackable, not starting track servcie")
        }
    }

    fun updateNotificationsBadge(count: Int) {

        activity!!.invalidateOptionsMenu()
    }

    /**
     * Returns true when it showed the user something or signed them out, and false when it left
     * the error unhandled. Only HttpException with code 400 or 401 is inspected.
     */
    private fun handleUnauthenticated(error: Throwable?): Boolean {
        Log.e("HOOQ", error?.message)
        if (error is HttpException) {
            Log.i("HOOQ", "httpCode " + error.code())
            if (error.code() == 400 || error.code() == 401) {
                val response: ResponseBody? = error.response().errorBody()
                // OkHttp lets a ResponseBody be read only once, so the text is kept in responseStr
                // for all the checks below.
                val responseStr = response!!.string()

                if (responseStr != null) {
                    // The checks run in order: "Unauthenticated" signs the user out, "already"
                    // shows the membership toast, and any other non-empty body is parsed as an
                    // Error JSON. If parsing fails, the result is false.
                    if (responseStr.contains("Unauthenticated", ignoreCase = true)) {
                        signOut()
                        return true
                    } else if (responseStr.contains("already", ignoreCase = true)) {
                        Toast.makeText(context, "You are already a member of group", Toast.LENGTH_LONG).show()
                        return true;
                    } else if (responseStr.length > 0) {
                        try {
                            var errorResponse = Gson().fromJson(responseStr, com.app.lanvabex.model.Error::class.java)
                            Toast.makeText(context, errorResponse.error, Toast.LENGTH_LONG).show()
                            return true
                        } catch (e: Exception) {

                        }
                    }
                }

            }
        }
        return false
    }

    private fun signOut() {
        // The email is read before the token is replaced, so the sign-in screen can be prefilled
        // with it.
        val email = AppPref.UserInfo.token?.email

        val context = context!!
        // Clears both the stored token and the in-memory token, then stops tracking before opening
        // sign-in.
        AppPref(context).userToken = ""
        AppPref.UserInfo.token = SigninSuccess()
        activity!!.stopService(Intent(getContext(), LocationUpdatesService::class.java))
        Toast.makeText(getContext(), "Login session ended", Toast.LENGTH_LONG).show()

        startActivity(Intent(getContext(), SiginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("email", email))


    }

    /**
     * Parses in the device's default time zone; Locale.US only fixes how digits and separators are
     * read. Text in any other format throws ParseException.
     */
    fun getTimeStamp(time: String): Long {
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time)
        return date.time
    }

    /**
     * Example: on a 1080×1920 display, mImageWidth is 1080 and mPhotoHeight is (1920 × 0.20) =
     * 384.
     */
    private fun getImageDisplaySize() {
        val windowmanager = activity!!.windowManager
        val display = windowmanager.defaultDisplay
        mImageWidth = display.width
        mPhotoHeight = (display.height * 0.20).toInt()
    }

    private fun getMyGroupsAndBuildDrawer(savedInstanceState: Bundle?, groupId: String) {
        (activity as CheckInActivity?)!!.hideShowLoading(true)
        // One failed call fails the whole zip, and the error handler hides the loading indicator.
        Observable.zip(ApiUtils.getAuthAPIService().groups(), ApiUtils.getAuthAPIService().getUserDetails(), BiFunc()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe({ groupResult ->

                    val groupMenus: List<LanvaBexGroup>? = groupResult.groupList
                    (activity as CheckInActivity?)!!.hideShowLoading(false)
                    groupAdapter = ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, groupMenus)
                    mSearchView?.setAdapter(groupAdapter)

                    // With no groups, the member list is emptied, because nothing will trigger a
                    // refresh.
                    if (groupMenus!!.isEmpty()) {
                        groupUserAdapter!!.updateDataSet(emptyList())
                    }


                }) { error ->
                    (activity as CheckInActivity?)!!.hideShowLoading(false)

                    handleUnauthenticated(error)
                }

    }


    /**
     * Each result replaces all markers and the whole member list. The disposable is kept in
     * mTrackAllDisposable.
     */
    private fun refreshMapScreen(grpId: String, grpName: String) {
        mTrackAllDisposable = ApiUtils.getAuthAPIService().getTrackByGroup(grpId).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnTerminate {

                }.subscribe({ tracks ->

                    if (map != null) {
                        // Clearing removes every marker from the map. The entries in mHashMap are
                        // only dropped on a spinner change.
                        map?.clear()
                    }
                    (activity as CheckInActivity?)!!.hideShowLoading(false)
                    Toast.makeText(getContext(), "Group " + grpName + " selected", Toast.LENGTH_SHORT).show()
                    groupMembers = arrayListOf<GroupMember>();
                    // Kept for onShowInformation, which looks tracks up by email.
                    listUserTrackTemp = tracks as ArrayList<UserTrack>
                    tracks.let { tr ->
                        for (track in tr) {
                            addHotspotMarker(track)
                            val groupMember = GroupMember()
                            groupMember.contactNo = track.userContactNo;
                            groupMember.name = track.userName;
                            groupMember.email = track.userEmail;
                            groupMember.lat = track.lat;
                            groupMember.long = track.lon;
                            groupMember.lastSeen = track.timestamp;
                            groupMembers!!.add(groupMember);

                        }

                    }
                    // The list order matches the order of the tracks in the response.
                    groupUserAdapter!!.updateDataSet(groupMembers!!);

                }, { error ->
                    if (map != null) {
                        map?.clear()
                    }
                    Log.e(TAG, "error: ", error)
                })


    }

    /**
     * Nothing happens for a null track. lat, lon, timestamp and userId must be non-null, because
     * each is dereferenced with !!.
     */
    private fun addHotspotMarker(userTrack: UserTrack?) {
        userTrack?.let { userTrack ->
            val markerOptions = MarkerOptions()
            markerOptions.title(userTrack.userName)
            var age = (System.currentTimeMillis() - getTimeStamp(userTrack.timestamp!!))

            // Pins older than 12 hours get the "older" icon; recent ones also move the camera
            if (age > 12 * 60 * 60 * 1000) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_older))
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.placeholder))

                // Every recent pin moves the camera, so the view ends on the last recent track in
                // the list.
                map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(userTrack.lat!!.toDouble(), userTrack.lon!!.toDouble()), 10.0f))
            }


            // A zIndex of 2 draws these pins above other markers with a lower zIndex.
            markerOptions.zIndex(2f)
            markerOptions.position(LatLng(userTrack.lat!!.toDouble(), userTrack.lon!!.toDouble()))

            val marker = map!!.addMarker(markerOptions)

            // The track is stored as the marker's tag; MarkerClickListener and the map click
            // handler read it back.
            mHashMap.put(userTrack.userId!!, marker)

            marker.tag = userTrack
        }

    }


    /**
     * Loops over every indexed marker. The matching user gets placeholder_selected and a zoom to
     * level 22, and every other marker gets the plain placeholder icon, whatever its age.
     */
    private fun showUserMarker(userTrack: UserTrack?) {
        for (key in mHashMap.keys) {
            if (key == userTrack!!.userId) {
                var marker = mHashMap.get(userTrack.userId)
                marker!!.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.placeholder_selected))
                map!!.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 22.0f))
            } else {
                var marker = mHashMap.get(key)
                marker!!.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.placeholder))
            }
        }




    }
}
