/*
 * Collects a phone number and password, checks that neither is empty, signs in over the network,
 * then fetches the user's details and hands them to the host activity. A click on the sign-in
 * button runs both validators, and only when both pass does performSignIn start a chain that sends
 * the sign-in request and then the details request off the main thread. The chain stores the
 * returned token in AppPref before the details call, and it delivers results back on the main
 * thread. Failures go to handleAuthenticationError, which picks a toast or a red snackbar from the
 * HTTP status and the shape of the body. The live subscription is kept in mSignInDisposable and
 * released in onDestroy.
 */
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
    /**
     * Tag passed to Log in the sign-in chain and in the error handler.
     */
    val TAG: String = "Sigin With Phone OneFragment"

    /**
     * These view references stay null until onCreateView runs, and the handlers dereference them
     * with !!, so they must only run after inflation.
     */
    private var textPhone: EditText? = null
    private var signInButton: Button? = null
    private var forgotPasswordText: TextView? = null
    private var passwordToggle: TextInputLayout? = null
    private var textPassword: EditText? = null
    private var phoneInputLayout: TextInputLayout? = null
    private lateinit var preferencesManager: PreferencesManager
    /**
     * Holds the running sign-in chain so onDestroy can cancel it, and each accepted click replaces
     * it.
     */
    private var mSignInDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Disposing first keeps a late response from reaching a fragment that no longer has an
        // activity or context.
        mSignInDisposable?.dispose()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_one, container, false)
        textPhone = view.findViewById(R.id.user_phone_number)
        phoneInputLayout = view.findViewById(R.id.contact_number_input)
        passwordToggle = view.findViewById(R.id.password_toggle)
        textPassword = view.findViewById(R.id.textPassword)
        signInButton = view.findViewById(R.id.phone_number)
        signInButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The && short-circuits, so with both fields empty only the phone check runs, and
                // only the phone error appears and gets focus.
                if (validatePhone(textPhone!!.text,phoneInputLayout) && validatePassword(
                        textPassword!!.text,
                        passwordToggle
                    )
                ) {
                    // Sends the same Done action the keyboard would, before the request starts.
                    textPassword!!.onEditorAction(EditorInfo.IME_ACTION_DONE)
                    performSignIn(textPhone!!.text.toString(), textPassword!!.text.toString())
                }
            }

        })


        forgotPasswordText = view.findViewById(R.id.forgotpassword)
        forgotPasswordText!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // Opened by whichever app handles ACTION_VIEW for the link, and startActivity
                // throws ActivityNotFoundException if no app does.
                val url = "https://portal.example/#/forgotpassword"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }

        })

        textPhone!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Running the validator while typing means clearing the field shows the
                // empty-number error at once, and any non-empty text resets the error to an empty
                // string.
                if (validatePhone(s,phoneInputLayout)) {
                    phoneInputLayout!!.error = ""
                }
            }
        })

        textPassword!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Same rule as the phone watcher: empty shows the error, and non-empty clears it.
                if (validatePassword(s,passwordToggle)) {
                    passwordToggle!!.error = ""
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
        // Only the phone is trimmed, so "  123 " is sent as "123", while the password is sent as
        // typed.
        signInRequest.username = userPhone.trim()
        signInRequest.password = userPassword
        // Both network calls and the flatMap body run on a new thread, and observeOn moves both
        // the success and error callbacks to the main thread for the UI work.
        mSignInDisposable = ApiUtils.getApiService().doSignIn(signInRequest)
            .subscribeOn(Schedulers.newThread())
            .flatMap { signInResponse ->
                Log.i(TAG, "success")
                // An exception thrown here, such as a detached fragment with a null context, ends
                // the chain and reaches handleAuthenticationError.
                val appPref = AppPref(context!!.applicationContext)
                // The token is kept twice: stored as JSON in preferences, and held raw in the
                // static UserInfo before the details request is made.
                appPref.userToken = Gson().toJson(signInResponse.success)
                AppPref.UserInfo.token = signInResponse.success!!
                ApiUtils.getAuthAPIService().getUserDetails()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userDetailsResponse ->
                val siginActivity = activity as SiginActivity
                // The details response is turned back into a JSON string for the activity to
                // consume.
                siginActivity.launchCheckInActivity(Gson().toJson(userDetailsResponse))
            }) { error ->
                handleAuthenticationError(error, userPhone.trim())
            }

    }


    /**
     * Checks only for emptiness, so "  " passes here and is then trimmed to an empty username, and
     * focus always goes to the phone field whichever layout is passed.
     */
    private fun validatePhone(phone:Editable,inputLayout:TextInputLayout?): Boolean {
        if (phone.toString().isEmpty()) {
            textPhone!!.requestFocus()
            inputLayout!!.error = "Empty phone number"
            return false
        }
        return true
    }

    /**
     * Same emptiness-only rule for the password, with focus always on the password field.
     */
    private fun validatePassword(password:Editable,inputLayout:TextInputLayout?): Boolean {
        if (password.toString().isEmpty()) {
            textPassword!!.requestFocus()
            inputLayout!!.error = "Empty password"
            return false
        }
        return true
    }

    /**
     * Only HTTP 400 and 406 produce a message among HTTP errors, and any other status code ends
     * here silently.
     */
    private fun handleAuthenticationError(error: Throwable, mobile: String) {
        if (error is HttpException) {
            if (error.code() == 400 || error.code() == 406) {
                // The body can be read only once, so it is kept as a string and parsed up to two
                // times below.
                val errorBody = error.response().errorBody()!!.string()
                var toastShown = false;
                // A body that does not fit SignupResponseError is swallowed here, leaving
                // toastShown false so the plain format is tried next.
                try {
                    val errorResponse =
                        Gson().fromJson(errorBody, SignupResponseError::class.java)
                    // Mobile messages take priority over email messages, and only the first
                    // message is shown. A missing list counts as empty; with neither, the plain
                    // format below is tried instead.
                    if ((errorResponse.error?.mobile?.size ?: 0) > 0) {
                        // The flag is set before the toast, so a failing toast still keeps the
                        // snackbar from appearing.
                        toastShown = true;
                        try {
                            Toast.makeText(
                                context!!.applicationContext,
                                errorResponse.error?.mobile?.get(0),
                                Toast.LENGTH_LONG
                            ).show()
                        } catch (ignored: java.lang.Exception) {
                        }
                    } else if ((errorResponse.error?.email?.size ?: 0) > 0) {
                        toastShown = true;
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
                if (!toastShown) {
                    try {
                        val errorResponse =
                            Gson().fromJson(errorBody, com.app.lanvabex.model.Error::class.java)
                        // When the parsed error field is null, the !! throws, the catch below
                        // swallows it, and nothing is shown.
                        if (errorResponse.getError()?.length!! > 0) {
                            // Anchored to the root view with a red background, for example when
                            // the body carries only a plain "error" string.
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
            // Non-HTTP failures, such as network errors or exceptions from the flatMap step, are
            // logged and get a generic connectivity toast.
            if (error != null) {
                Log.e(TAG, "Error: " + error.message, error.toString())
            }
            Toast.makeText(
                context!!.applicationContext,
                "Something went wrong, please make sure device is connected to wifi or mobile data.",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
