/*
 * Entry screen that either resumes a stored sign-in or shows tabs for phone and email sign-in.
 * When AppPref holds a token, Gson parses it into AppPref.UserInfo.token and the user profile is
 * fetched off the main thread. launchCheckInActivity then starts CheckInActivity in a fresh task,
 * passing the profile as JSON, or an empty string if the request failed. Separately, when neither
 * push key is stored yet, the push instance id and token are requested and saved in
 * PreferencesManager.
 */
package com.app.lanvabex.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.model.SigninSuccess
import com.app.lanvabex.util.Log
import com.app.lanvabex.util.Util
import com.app.tth.lanvabex.salesvisit.CheckInActivity
import com.google.android.material.tabs.TabLayout
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import th.lanvabex.saleshooq.R

import ui.util.PreferencesManager

class SiginActivity : AppCompatActivity() {
    private var TAG = "SiginActivity"
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var button: Button? = null
    private val tabIcons = intArrayOf(R.drawable.ic_call_white, R.drawable.ic_email_black_24dp)
    private var preferencesManager: PreferencesManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sigin)
        button = findViewById<View>(R.id.createNew) as Button
        button!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://logistics-portal.example/contact/")
            )
            startActivity(intent)
        })

        preferencesManager = PreferencesManager(applicationContext)
        val userToken = AppPref(this.applicationContext).userToken

        // A non-empty stored token skips the tab setup entirely. This screen is then replaced once
        // the profile request finishes.
        if (userToken.isNotEmpty()) {
            // Gson throws here on malformed JSON, before any request is sent.
            AppPref.UserInfo.token = Gson().fromJson(userToken, SigninSuccess::class.java)

            obtainUserProfile()

        } else {

            viewPager = findViewById<View>(R.id.viewpager) as ViewPager
            // The pager gets its adapter before the tabs are linked, because setupWithViewPager
            // takes the tab labels from the adapter's page titles.
            setupViewPager(viewPager!!)

            tabLayout = findViewById<View>(R.id.tabMode) as TabLayout
            tabLayout!!.visibility = View.VISIBLE
            tabLayout!!.setupWithViewPager(viewPager)
            setupTabIcons()
        }
        // A request is made only when both keys are missing. If just one of them is stored,
        // nothing is requested.
        if (!preferencesManager!!.isAvailable("pushkey") && !preferencesManager!!.isAvailable("pushid")) {
            // The listener is tied to this activity, so it is removed if the activity stops before
            // the result arrives, and nothing is saved then.
            FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener(
                    this
                ) { instanceIdResult ->
                    val pushid: String = instanceIdResult.id
                    preferencesManager!!.setKeyValue("pushid", pushid)
                    val newToken: String = instanceIdResult.token
                    preferencesManager!!.setKeyValue("pushkey", newToken)
                }
        }

        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, instead of letting the
        // keyboard cover the input fields.
        if (window != null) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    }

    private fun setupViewPager(viewPager: ViewPager) {
        // The order of addFrag calls sets the tab order: index 0 is phone sign-in and index 1 is
        // email. The titles become the tab labels through getPageTitle.
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFrag(OneFragment(this@SiginActivity), "Use Phone")
        adapter.addFrag(TwoFragment(), "Use Email")
        viewPager.adapter = adapter
    }

    private fun setupTabIcons() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
    }


    /**
     * Keeps fragments and titles in two lists that addFrag always fills together, so index i in
     * one matches index i in the other.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int) = mFragmentList[position]

        override fun getCount() = mFragmentList.size

        fun addFrag(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int) = mFragmentTitleList[position]

    }


    // Saves any notification value and opens the check-in screen with the user profile
    fun launchCheckInActivity(userProfile: String) {
        // When the starting intent carries extras, its value extra is stored in AppPref.message
        // and shown in a toast. Any exception there is logged, and the launch carries on.
        if (intent != null && intent.extras != null) {
            try {
                AppPref(applicationContext).message =intent.getStringExtra("value")
                Toast.makeText(
                    applicationContext,
                    "message "+intent.getStringExtra("value"),
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {

                Log.e(TAG, "value is empty")
            }
        }
        // From here on, intent refers to the new check-in intent, not the one that started this
        // activity, so the notification value is taken first.
        val notification = intent?.extras?.getString("value")
        intent = Intent(
            applicationContext, CheckInActivity::class.java
        )
        // NEW_TASK combined with CLEAR_TASK makes CheckInActivity the root of a new task and
        // removes this activity, so Back does not return to sign-in.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("userProfile", userProfile)
        if (intent.extras != null) {
            // The notification extra is null when the starting intent had no value extra.
            intent.putExtra("notification", notification)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }


    @SuppressLint("CheckResult")
    private fun obtainUserProfile() {

        // The request runs on a new thread, and both outcomes are handled on the main thread
        // because each one starts an activity. On success, the result object is serialized back to
        // JSON for the intent extra.
        ApiUtils.getAuthAPIService()
            .getUserDetails()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    launchCheckInActivity(Gson().toJson(result))
                },
                { error ->
                    Util.show(
                        applicationContext,
                        window.decorView.rootView,
                        "Could not obtain user information", R.color.red
                    )
                    // After the error message is shown, the user still moves on to check-in, with
                    // an empty profile string.
                    launchCheckInActivity("")
                }
            )

    }

    override fun onBackPressed() {
        super.onBackPressed()

    }
}
