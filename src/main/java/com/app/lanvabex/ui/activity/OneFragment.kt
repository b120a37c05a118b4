package com.app.lanvabex.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.model.SignInRequest
import com.app.lanvabex.model.SignupResponseError
import com.app.lanvabex.util.Log
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.adapter.rxjava2.HttpException

import th.lanvabex.saleshooq.R

import ui.util.PreferencesManager

/**
 * Sign-in form using phone and password. The host activity must be SiginActivity, because it is
 * cast to that type. The system recreates it through the no-argument constructor.
 */
class OneFragment(siginActivity: SiginActivity? = null) : Fragment() {
    val TAG: String = "Sigin With Phone OneFragment"

    private var editText: EditText? = null
    private var button: Button? = null
    private var textView: TextView? = null
    private var password_toggle: TextInputLayout? = null
    private var textPassword: EditText? = null
    private var textInputLayout: TextInputLayout? = null
    private lateinit var preferencesManager: PreferencesManager
    private var mSignInDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        mSignInDisposable?.dispose()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_one, container, false)
        editText = view.findViewById(R.id.user_phone_number)
        textInputLayout = view.findViewById(R.id.contact_number_input)
        password_toggle = view.findViewById(R.id.password_toggle)
        textPassword = view.findViewById(R.id.textPassword)
        button = view.findViewById(R.id.phone_number)
        button!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // `&&` short-circuits, so the password is only checked once the phone is
                // non-empty. Only one error is set, and focus goes to the phone field first.
                if (validatePhone(editText!!.text,textInputLayout) && validatePassword(
                        textPassword!!.text,
                        password_toggle
                    )
                ) {
                    // Sends the keyboard's done action to the password field before the request
                    // starts.
                    textPassword!!.onEditorAction(EditorInfo.IME_ACTION_DONE)
                    performSignIn(editText!!.text.toString(), textPassword!!.text.toString())
                }
            }

        })


        textView = view.findViewById(R.id.forgotpassword)
        textView!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                val url = "https://portal.example/#/forgotpassword"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }

        })

        editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // This runs on every edit. Clearing the field shows the error again right away and
                // requests focus.
                if (validatePhone(s,textInputLayout)) {
                    textInputLayout!!.error = ""
                }
            }
        })

        textPassword!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (validatePassword(s,password_toggle)) {
                    password_toggle!!.error = ""
                }
            }
        })
        (activity as SiginActivity).window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        return view
    }


    @SuppressLint("DefaultLocale", "CheckResult", "StaticFieldLeak")
    private fun performSignIn(userPhone: String, userPassword: String) {

        val signInRequest = SignInRequest()
        // The username is trimmed, but the password is sent exactly as typed.
        val trimueserPhone= userPhone.trim()
        signInRequest.username = trimueserPhone
        signInRequest.password = userPassword
        // The details request is built inside flatMap, so it is only made after sign-in succeeds
        // and the token is stored. A failure in either call, or in the token handling, reaches the
        // single error handler.
        mSignInDisposable = ApiUtils.getApiService().doSignIn(signInRequest)
            .subscribeOn(Schedulers.newThread())
            .flatMap { signInResponse ->
                Log.i(TAG, "success")
                val appPref = AppPref(context!!.applicationContext)
                val userToken = Gson().toJson(signInResponse.success)
                appPref.userToken = userToken
                // The token is saved twice: persisted as JSON through AppPref, and set in
                // AppPref.UserInfo. Both happen before getAuthAPIService() is called.
                AppPref.UserInfo.token = signInResponse.success!!
                ApiUtils.getAuthAPIService().getUserDetails()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user_details_response ->
                val mapsActivity = activity as SiginActivity
                // The user details reach the next screen as a JSON string.
                val user_details_request = Gson().toJson(user_details_response)
                mapsActivity.launchCheckInActivity(user_details_request)
            }) { error ->
                handleAuthenticationError(error, userPhone.trim())
            }

    }


    /**
     * This only rejects an empty string. For example, "   " passes here and becomes an empty
     * username after the trim in performSignIn.
     */
    private fun validatePhone(s:Editable,textInputLayout:TextInputLayout?): Boolean {
        if (s.toString().isEmpty()) {
            editText!!.requestFocus()
            textInputLayout!!.error = "Empty phone number"
            return false
        }
        return true
    }

    private fun validatePassword(s:Editable,password_toggle:TextInputLayout?): Boolean {
        if (s.toString().isEmpty()) {
            textPassword!!.requestFocus()
            password_toggle!!.error = "Empty password"
            return false
        }
        return true
    }

    private fun handleAuthenticationError(error: Throwable, mobile: String) {
        // Only 400 and 406 responses are parsed. Other HTTP codes show no message.
        if (error is HttpException) {
            val httpException = error as HttpException?
            if (httpException!!.code() == 400 || httpException.code() == 406) {
                // An OkHttp error body can be read only once, so the text is kept here and reused
                // by both parse attempts below.
                val msgResponse = httpException.response().errorBody()!!.string()
                var showtoast = false;
                try {
                    val errorResponse =
                        Gson().fromJson(msgResponse, SignupResponseError::class.java) as SignupResponseError
                    // Mobile messages take priority over email messages, and only the first
                    // message is shown. A missing list counts as empty; with neither, the plain
                    // format below is tried instead.
                    if ((errorResponse.error?.mobile?.size ?: 0) > 0) {
                        // This is set before the toast is shown, so a toast that fails still
                        // blocks the fallback.
                        showtoast = true;
                        try {
                            Toast.makeText(
                                context!!.applicationContext,
                                errorResponse.error?.mobile?.get(0),
                                Toast.LENGTH_LONG
                            ).show()
                        } catch (ignored: java.lang.Exception) {
                        }
                    } else if ((errorResponse.error?.email?.size ?: 0) > 0) {
                        showtoast = true;
                        try {
                            Toast.makeText(
                                context!!.applicationContext,
                                errorResponse.error?.email?.get(0),
                                Toast.LENGTH_LONG
                            ).show()
                        } catch (ignored: java.lang.Exception) {
                        }
                    }
                } catch (jsonException: java.lang.Exception) {
                }
                // No field-specific message was shown, try the plain error format
                if (!showtoast) {
                    try {
                        val errorResponse =
                            Gson().fromJson(msgResponse, com.app.lanvabex.model.Error::class.java)
                        // A null message throws and is swallowed. An empty message shows no
                        // snackbar.
                        if (errorResponse.getError()?.length!! > 0) {
                            val snackbar = Snackbar.make(
                                (view!!.rootView),
                                errorResponse.getError().toString(), Snackbar.LENGTH_LONG
                            )
                            snackbar.setBackgroundTint(Color.RED)
                            snackbar.show()
                        }
                        if (errorResponse.getError() == "User not verified") {
                        } else {

                        }
                    } catch (jsonException: java.lang.Exception) {
                    }
                }
            }
        } else {
            if (error != null) {
                Log.e(TAG, "Error: " + error.message, error.toString())
            }
            // Any error that is not an HTTP error gets this connectivity message, including
            // failures inside the sign-in chain.
            Toast.makeText(
                context!!.applicationContext,
                "Something went wrong, please make sure device is connected to wifi or mobile data.",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
