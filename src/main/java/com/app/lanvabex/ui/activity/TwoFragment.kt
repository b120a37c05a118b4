/*
 * Signs a user in from an email and password form and passes the resulting user details to the
 * hosting SiginActivity. onCreateView finds the views, attaches validators and click handlers, and
 * keeps the views in nullable fields that the other methods dereference with !!. A valid click
 * runs performSignIn, which chains the sign-in call into a user-details call. The token is stored
 * before the details request is built. Failures go to handleAuthenticationError, which shows a
 * toast or a red snackbar, and onDestroy disposes whatever chain is still running.
 */
package com.app.lanvabex.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.app.lanvabex.api.ApiUtils
import com.app.lanvabex.data.AppPref
import com.app.lanvabex.model.SignInRequest
import com.app.lanvabex.model.SignInResponse
import com.app.lanvabex.model.SignupResponseError
import com.app.lanvabex.model.UserDetailsResponse
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import retrofit2.adapter.rxjava2.HttpException

import th.lanvabex.saleshooq.R

class TwoFragment : Fragment() {

    /**
     * Log tag used by the success log in performSignIn and the non-HTTP error log in
     * handleAuthenticationError.
     */
    val TAG = "Sigin With Email TwoFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Disposing stops delivery of the chain's results, so the consumers that dereference context
     * and activity do not run after the fragment is destroyed.
     */
    override fun onDestroy() {
        mSignInDisposable?.dispose()
        super.onDestroy()
    }

    private var textEmail : EditText? = null
    private var emailInputLayout : TextInputLayout? = null
    private var passwordToggle : TextInputLayout? = null
    private var textPassword : EditText? = null
    private var signInButton : Button? = null
    private var forgotPasswordText : TextView?= null
    /**
     * Holds only the most recent sign-in chain; each click on the button overwrites it without
     * disposing the previous one.
     */
    private var mSignInDisposable : Disposable? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        activity!!.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        // Inflate the layout for this fragment
        val view : View = inflater.inflate(R.layout.fragment_two, container, false)

        textEmail = view.findViewById(R.id.textEmailAddress)
        emailInputLayout = view.findViewById(R.id.wrappertextEmailAddress)
        passwordToggle = view.findViewById(R.id.password_toggle)
        textPassword = view.findViewById(R.id.password)

        // Once the field holds at least one character, the email error text is replaced with an
        // empty string. Clearing the field puts the "Empty Email" error back and moves focus to
        // the email field.
        textEmail!!.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                if (validateEmail(s, emailInputLayout)) {
                    emailInputLayout!!.error = ""
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        textPassword!!.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                if (validatePassword(s, passwordToggle)) {
                    passwordToggle!!.error = ""
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })


        signInButton = view.findViewById(R.id.siginwithEmail)
        signInButton!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {

                // The && short-circuits, so an empty email skips the password check and only the
                // email error is shown.
                if (validateEmail(textEmail!!.getText(), emailInputLayout) && validatePassword(textPassword!!.getText(), passwordToggle)) {
                    textPassword!!.onEditorAction(EditorInfo.IME_ACTION_DONE)

                    // The password is sent exactly as typed; only the email is trimmed, in
                    // performSignIn.
                    performSignIn(textEmail!!.getText().toString(), textPassword!!.getText().toString())
                }
            }
        })

        forgotPasswordText = view.findViewById(R.id.forgotpassword)
        forgotPasswordText!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {

                // Opens the password-reset page with an ACTION_VIEW intent; startActivity throws
                // if no installed app handles it.
                val uri: Uri = Uri.parse("https://portal.example/#/forgotpassword")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        })

        return view
    }

    /**
     * Only length zero fails, so " " (length 1) passes. On failure it always focuses textEmail,
     * whichever layout is passed in.
     */
    private fun validateEmail(email : Editable, inputLayout: TextInputLayout?) : Boolean {

        return if (email.toString().length == 0) {
            textEmail!!.requestFocus()
            inputLayout!!.error = "Empty Email"
            false
        } else {
            true
        }
    }

    /**
     * Same rule as validateEmail: any non-empty text, even whitespace, passes. A failure focuses
     * textPassword and sets the error on the given layout.
     */
    private fun validatePassword(password : Editable, inputLayout: TextInputLayout?) : Boolean {

        return if (password.toString().length == 0) {
            textPassword!!.requestFocus()
            inputLayout!!.error = "Empty password"
            false
        } else {
            true
        }
    }

    /**
     * Only HTTP 400 and 406 get a message parsed from the response body; other HTTP codes show
     * nothing. Any other throwable is logged and shown with a connectivity toast, and a null
     * throwable gets the toast without a log.
     */
    @Throws(IOException::class)
    private fun handleAuthenticationError(error : Throwable?, email : String)
    {
        if (error is HttpException) {
            if(error.code() == 400 || error.code() == 406) {
                // The body is read into a string once and reused for both Gson parses, because an
                // OkHttp response body can only be consumed once.
                val errorBody = error.response()!!.errorBody()!!.string()
                var toastShown = false
                // Field errors (mobile, then email) are shown first; otherwise fall back to the generic error message
                try{
                    val signupResponseError : SignupResponseError = Gson().fromJson(errorBody, SignupResponseError::class.java)
                    // An absent list counts as empty. With neither list, toastShown stays false, so
                    // the generic error parse runs instead.
                    if((signupResponseError.error?.mobile?.size ?: 0) > 0)
                    {
                        try {
                            Toast.makeText(context!!.applicationContext, signupResponseError.error?.mobile?.get(0), Toast.LENGTH_LONG).show()
                        }catch (ex : Exception){}
                        // The flag is set even if the toast throws, so the generic-message parse
                        // below is still skipped.
                        toastShown = true
                    }
                    else if((signupResponseError.error?.email?.size ?: 0) > 0)
                    {
                        try {
                            Toast.makeText(context!!.applicationContext, signupResponseError.error?.email?.get(0), Toast.LENGTH_LONG).show()
                        }catch (ex : Exception){}
                        toastShown = true
                    }

                }catch (ex : Exception){}

                if(!toastShown)
                {
                    try{
                        val errorResponse : com.app.lanvabex.model.Error = Gson().fromJson(errorBody, com.app.lanvabex.model.Error::class.java)
                        // If the body has no error field, error!! throws, the catch swallows it,
                        // and no snackbar appears.
                        if (errorResponse != null && errorResponse.error!!.length > 0) {
                            val snackbar = Snackbar
                                    .make(view!!.rootView, errorResponse.error.toString(), Snackbar.LENGTH_LONG)
                            snackbar.setBackgroundTint(Color.RED)
                            snackbar.show();
                        }
                        if (errorResponse != null && errorResponse.error == "User not verified") {
                        }
                    }catch (ex : Exception){}
                }
            }
        } else if(error != null) {
            com.app.lanvabex.util.Log.e(TAG, "Error: ${error.message}", error.toString())
            Toast.makeText(context!!.applicationContext, "Something went wrong, please make sure device is connected to wifi or mobile data.", Toast.LENGTH_LONG).show()
        }else{
            Toast.makeText(context!!.applicationContext, "Something went wrong, please make sure device is connected to wifi or mobile data.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds the sign-in request with the trimmed email, then chains the user-details call so that
     * it starts only after sign-in succeeds.
     */
    private fun performSignIn(userEmail : String, userPassword : String)
    {
        val loginData : SignInRequest = SignInRequest()
        loginData.username = userEmail.trim()
        loginData.password = userPassword

        // The sign-in call and the flatMap body run on a new thread; only the final consumers are
        // moved to the main thread.
        val observable : Observable<SignInResponse> = ApiUtils.getApiService().doSignIn(loginData).subscribeOn(Schedulers.newThread())

        // An error from either request, or an exception thrown inside apply, ends the chain and
        // goes to the Throwable consumer.
        mSignInDisposable = observable.flatMap(object : Function<SignInResponse, Observable<UserDetailsResponse>> {

            override fun apply(response: SignInResponse): Observable<UserDetailsResponse> {
                com.app.lanvabex.util.Log.i(TAG, "success")

                val pref = AppPref(context!!.applicationContext)
                // If success is null, Gson writes the JSON text "null" to the preference, and the
                // !! on the next line throws. That NullPointerException is not an HttpException,
                // so the user sees the connectivity toast.
                pref.userToken = Gson().toJson(response.success)
                AppPref.UserInfo.token = response.success!!

                return ApiUtils.getAuthAPIService().getUserDetails()
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<UserDetailsResponse> {

                    // The details are serialized back to JSON and handed to the activity, which
                    // must be a SiginActivity for the cast to work.
                    override fun accept(userDetailsResponse: UserDetailsResponse) {

                        (activity as SiginActivity).launchCheckInActivity(Gson().toJson(userDetailsResponse))
                    }

                }, object : Consumer<Throwable> {

                    @Throws(IOException::class)
                    override fun accept(throwable: Throwable) {

                        handleAuthenticationError(throwable, userEmail.trim())
                    }
                })
    }
}
