/*
 * Hosts every screen in one content container and switches between them by name through
 * updateView, which first resets the toolbar and drawer so each screen can then set its own. On
 * create it takes the user's details from the "userProfile" extra, or from the server when that is
 * missing. start then fetches the check-in status and caches the SKU and competitor info in
 * AppPref. The activity also keeps the state and district list for the filter dialog and
 * favourites, uploads offline fixes whenever connectivity returns, and stops tracking on sign-out.
 */
package com.app.tth.lanvabex.salesvisit

import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.app.event.OnFragmentInteractionListener
import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.db.DatabaseCreator
import com.app.lanvabex.model.CustomerData
import com.app.lanvabex.model.FilterItem
import com.app.lanvabex.model.SigninSuccess
import com.app.lanvabex.model.UserDetailsResponse
import com.app.lanvabex.service.LocationUpdatesService
import com.app.lanvabex.service.NetworkStateChangeReceiver
import com.app.lanvabex.service.OfflineInteractor
import com.app.lanvabex.ui.activity.SiginActivity
import com.app.lanvabex.util.LogHelper
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import th.lanvabex.saleshooq.R
import ui.activity.BaseActivity
import ui.util.PreferencesManager

/**
 * The main screen: a toolbar, a drawer with one entry per screen and the shown screen below them.
 * Sign-in opens it with the user's details as JSON in the "userProfile" extra.
 */
class CheckInActivity : BaseActivity(), OnFragmentInteractionListener,
    NetworkStateChangeReceiver.ConnectivityReceiverListener, ResultCallback<LocationSettingsResult> {

    val TAG = "CheckInActivity"
    /**
     * Null when the extra was missing and the fetch failed. Screens built from it then get null,
     * or the JSON text "null" from Gson.
     */
    var mUseDetails: UserDetailsResponse? = null
    /**
     * Only showMenu writes this, so it mirrors whether the check-in entries are visible.
     */
    var mCheckedIn: Boolean = false
    var mLastLocation: Location? = null
    /**
     * onDestroy disposes whatever subscription is stored here.
     */
    var mUpdateLocationDisposable: Disposable? = null
    /**
     * Built in onCreate from the application context.
     */
    var preferencesManager: PreferencesManager? = null

    /**
     * The customer that the sales visit opens with, such as the one UpdateCustomer hands back.
     */
    var customerData: CustomerData? = null

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerToggle: ActionBarDrawerToggle
    private lateinit var navigationView: NavigationView
    private lateinit var searchView: Spinner
    private lateinit var toolbarButton: ImageButton
    private lateinit var progressBar: ProgressBar
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that isn't registered throws.
     */
    private val networkReceiver = NetworkStateChangeReceiver()
    /**
     * Empty until getDistrictState answers, then replaced as a whole. Dialogs and screens only
     * ever get copies of its items.
     */
    private var filterItems = ArrayList<FilterItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_in)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        drawerLayout = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.nav_view)
        searchView = findViewById(R.id.searchSpinner)
        toolbarButton = findViewById(R.id.toolbarButton)
        progressBar = findViewById(R.id.progressBar)
        // Passing the toolbar lets the toggle draw the navigation icon and handle its clicks
        // itself.
        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close)
        drawerLayout.addDrawerListener(drawerToggle)
        // syncState makes the icon match whether the drawer is open or closed now.
        drawerToggle.syncState()
        // The toggle calls this only while its drawer indicator is disabled, that is, while a
        // screen shows the back arrow.
        drawerToggle.setToolbarNavigationClickListener { onBackPressed() }
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
        // The drawer is closed before switching so it doesn't stay open over the new screen.
        // Returning true marks the item as selected.
        navigationView.setNavigationItemSelectedListener { item ->
            drawerLayout.closeDrawer(GravityCompat.START)
            onDrawerItem(item)
            true
        }
        toolbarButton.setOnClickListener {
            val dialog = FilterDlg()
            dialog.mActivity = this
            // copy keeps state and district but leaves checked false, so edits in the dialog never
            // reach filterItems.
            dialog.list = ArrayList(filterItems.map { copy(it) })
            dialog.show(supportFragmentManager, "filter")
        }
        preferencesManager = PreferencesManager(applicationContext)
        // The check-in-only entries start hidden until showMenu(true) is called.
        showMenu(false)

        // A non-empty extra is parsed directly, with no network call. An empty or missing one
        // falls back to getUserDetails, and even a failed fetch still starts the screen, with null
        // details.
        val profile = intent.getStringExtra("userProfile")
        if (profile.isNullOrEmpty()) {
            ApiUtils.getAuthAPIService().getUserDetails()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ start(it) }, { start(null) })
        } else {
            start(Gson().fromJson(profile, UserDetailsResponse::class.java))
        }
        // This runs alongside the details fetch. Only a success replaces filterItems; after an
        // error it keeps its previous value.
        ApiUtils.getAuthAPISales().getDistrictState()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ filterItems = it }, DistrictStateErrorIgnorer)
        // CONNECTIVITY_ACTION must be registered in code to reach apps targeting Android 7.0 and
        // later.
        registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // The listener is a single static slot, so the newest activity takes it. onDestroy clears
        // the slot only if it still points here.
        NetworkStateChangeReceiver.connectivityReceiverListener = this
    }

    private fun start(details: UserDetailsResponse?) {
        mUseDetails = details
        // The home screen is shown at once, built from the details just stored, before any status
        // answer arrives.
        updateView("")
        // If details, success or id is null, an empty string is sent instead of failing.
        ApiUtils.getAuthAPISales().getCheckInStatus(details?.success?.id?.toString() ?: "")
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CheckInStatusConsumer(this), CheckInStatusErrorLogger)
        // The SKU list is cached as JSON in preferences, through a new AppPref for each write.
        ApiUtils.getAuthAPISales().getAllSKUInfo()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ AppPref(applicationContext).skuInfo = Gson().toJson(it) }, SkuInfoErrorLogger)
        // This call uses tenant_id, not the user id, with the same empty-string fallback.
        ApiUtils.getAuthAPISales().getAllCompetitorInfo(details?.success?.tenant_id?.toString() ?: "")
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { AppPref(applicationContext).competitorInfo = Gson().toJson(it) },
                CompetitorInfoErrorLogger
            )
    }

    /**
     * The entries checked in the filter dialog become the saved filter, and the open visit's
     * customers follow it.
     */
    fun applyFilter(items: List<FilterItem>) {
        // Only checked entries are saved, so a dialog with nothing checked saves "[]".
        AppPref(applicationContext).filterList = Gson().toJson(items.filter { it.checked })
        (supportFragmentManager.findFragmentById(R.id.content) as? VisitForm)?.showCustomers()
    }

    /**
     * The result always starts unchecked and shares nothing with the item it was copied from.
     */
    private fun copy(item: FilterItem) = FilterItem().apply { state = item.state; district = item.district }

    private fun onDrawerItem(item: MenuItem) {
        // Menu ids map to names that updateView understands. Send-logs and logout leave the screen
        // as it is, and an unlisted id does nothing.
        when (item.itemId) {
            R.id.nav_home -> updateView("")
            R.id.nav_map -> updateView("map")
            R.id.nav_sales_visit -> updateView("salesvisit")
            R.id.nav_site_visit -> updateView("sitevisit")
            R.id.nav_new_customer -> updateView("newcustomer")
            R.id.nav_overall_report -> updateView("overallreport")
            R.id.nav_summary -> updateView("summary")
            R.id.nav_favourite -> updateView("favourite")
            R.id.nav_about -> updateView("about")
            R.id.nav_send_logs -> LogHelper().sendLog(this)
            R.id.nav_logout -> showPrompt()
        }
    }

    /**
     * Shows the named screen; "" is the home screen.
     */
    fun updateView(name: String) {
        // Every switch first unlocks the drawer and hides the back arrow, the toolbar button and
        // the group spinner. A screen that needs them must turn them on after it is shown.
        setDrawerLocked(false)
        showToolBarHomeButton(false)
        showToolBarButton(false)
        showSearchBarButton(false)
        // An unknown name, including "", falls through to the home screen. "updatecustomer" has no
        // drawer entry and is reached through updateView calls, such as a fragment's "screen"
        // message.
        when (name) {
            "map" -> showFragment(Map.newInstance(Gson().toJson(mUseDetails)))
            "salesvisit" -> showFragment(SalesVisit.newInstance(customerData))
            "sitevisit" -> showFragment(SiteVisit())
            "newcustomer" -> showFragment(NewCustomer())
            "updatecustomer" -> showFragment(UpdateCustomer.newInstance(Gson().toJson(customerData)))
            "overallreport" -> showFragment(OverallReport.newInstance())
            "summary" -> showFragment(Summary.newInstance(mUseDetails?.success?.id?.toString() ?: ""))
            "favourite" -> showFragment(Favourite.newInstance(ArrayList(filterItems.map { copy(it) })))
            "about" -> showFragment(AboutUs.newInstance())
            else -> showFragment(CheckIn.newInstance(mUseDetails))
        }
    }

    fun showFragment(fragment: Fragment) {
        // The transaction is not added to the back stack, so the back key is handled by
        // onBackPressed below rather than by fragment popping. commit throws if it runs after the
        // activity has saved its state.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }

    override fun onFragmentInteraction(jsonObject: JSONObject) {
        // A fragment asks for another screen by sending, for example, {"screen": "summary"}. A
        // missing key gives "", which is the home screen.
        updateView(jsonObject.optString("screen"))
    }

    /**
     * The entries that need a check-in show only while checked in.
     */
    fun showMenu(checkedIn: Boolean) {
        mCheckedIn = checkedIn
        val menu = navigationView.menu
        // Home, map, summary, favourites, about, send-logs and logout stay visible either way.
        menu.findItem(R.id.nav_sales_visit).isVisible = checkedIn
        menu.findItem(R.id.nav_site_visit).isVisible = checkedIn
        menu.findItem(R.id.nav_new_customer).isVisible = checkedIn
        menu.findItem(R.id.nav_overall_report).isVisible = checkedIn
    }

    /**
     * True shows a back arrow that goes back; false the drawer's menu button.
     */
    fun showToolBarHomeButton(show: Boolean) {
        // setDrawerLocked sets the same flag, so whichever of the two runs last decides the icon.
        drawerToggle.isDrawerIndicatorEnabled = !show
    }

    fun showToolBarButton(show: Boolean) {
        toolbarButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setToolbarWithText(show: Boolean, text: String) {
        // Hiding the title still stores the text, so a later call with true shows it.
        supportActionBar?.setDisplayShowTitleEnabled(show)
        supportActionBar?.title = text
    }

    /**
     * Shows or hides the group list that Map puts in the toolbar.
     */
    fun showSearchBarButton(show: Boolean) {
        searchView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun loadSearchView(): Spinner {
        // Handing out the spinner also makes it visible.
        showSearchBarButton(true)
        return searchView
    }

    fun hideShowLoading(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * A locked drawer also turns its menu button into a back arrow.
     */
    fun setDrawerLocked(locked: Boolean) {
        // updateView always calls this with false, which also restores the menu icon.
        drawerToggle.isDrawerIndicatorEnabled = !locked
        drawerLayout.setDrawerLockMode(
            if (locked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While the arrow is showing, the home button goes back instead of opening the drawer.
        // Otherwise the toggle handles the item first, then the default handling.
        if (item.itemId == android.R.id.home && !drawerToggle.isDrawerIndicatorEnabled) {
            onBackPressed()
            return true
        }
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    /**
     * A form with unsaved input asks first; other screens go back home, and home leaves.
     */
    override fun onBackPressed() {
        // An open drawer is closed, and that is all the key does.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
            return
        }
        val fragment = supportFragmentManager.findFragmentById(R.id.content)
        when {
            // A BaseFragment whose onBackPressed returns true gets this dialog instead of leaving.
            // Both buttons have null listeners, which only dismiss, and the show listener receives
            // the dialog and the fragment once it is shown.
            fragment is BaseFragment && fragment.onBackPressed() -> {
                val alert = AlertDialog.Builder(this)
                    .setTitle(R.string.unsaved_title)
                    .setMessage(R.string.unsaved_message)
                    .setPositiveButton(R.string.stay, null)
                    .setNegativeButton(R.string.leave, null)
                    .create()
                alert.setOnShowListener(UnsavedFormDialogShowListener(this, alert, fragment))
                alert.show()
            }
            // Any screen other than home goes back home. Home, or an empty container, gets the
            // default behaviour, which finishes the activity because no transaction is on the back
            // stack.
            fragment != null && fragment !is CheckIn -> updateView("")
            else -> super.onBackPressed()
        }
    }

    private fun showPrompt() {
        AlertDialog.Builder(this)
            .setTitle(R.string.logout)
            .setMessage(R.string.logout_message)
            .setPositiveButton(R.string.yes) { _, _ -> signOut() }
            .setNegativeButton(R.string.no, LogoutCancelClickListener)
            .show()
    }

    private fun signOut() {
        // The email is read before the token is replaced, so it can be passed on in the "email"
        // extra.
        val email = AppPref.UserInfo.token?.email
        // Both the saved token and the in-memory one, which RetrofitClient reads on every request,
        // are replaced.
        AppPref(applicationContext).userToken = ""
        AppPref.UserInfo.token = SigninSuccess()
        // Stopping the service runs its onDestroy, which clears the shared latest track and leaves
        // the location helper.
        stopService(Intent(this, LocationUpdatesService::class.java))
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back from sign-in can't
        // return here.
        startActivity(
            Intent(this, SiginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("email", email)
        )
        finish()
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        // Every reconnect uploads the fixes that LocationUpdatesService queued offline. A
        // disconnect does nothing.
        if (isConnected) {
            OfflineInteractor.uploadOfflineData(applicationContext, DatabaseCreator.getInstance(this))
        }
    }

    /**
     * Location that is turned off is offered in the system settings.
     */
    override fun onResult(result: LocationSettingsResult) {
        // Any status other than success, including one a resolution dialog could have fixed, opens
        // the system location settings.
        if (!result.status.isSuccess) {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    override fun onDestroy() {
        unregisterReceiver(networkReceiver)
        // The slot is cleared only if no newer activity has taken it, so destroying an old
        // instance doesn't silence a new one.
        if (NetworkStateChangeReceiver.connectivityReceiverListener === this) {
            NetworkStateChangeReceiver.connectivityReceiverListener = null
        }
        // Cancels the stored subscription, if there is one.
        mUpdateLocationDisposable?.dispose()
        super.onDestroy()
    }
}
