/*
 * Collects an e-mail and password, refuses to send while either is empty, logs an analytics event,
 * then asks AuthAPIManager to register or log in, depending on the isSignUp extra. Both requests
 * get the same callback. It hides the loader that was shown before the request, then either
 * replaces the whole back stack with MainActivity or shows the returned message.
 */
package com.nordatro.activities

import android.os.Bundle
import android.widget.Toast
import com.nordatro.R
import com.nordatro.firebase.analytics.Analytics
import com.nordatro.model.user.User
import com.nordatro.network.auth.AuthAPIManager
import kotlinx.android.synthetic.main.activity_auth.*

/**
 * Sign in, or sign up when started with "isSignUp" = true. On success the main screen becomes the
 * only screen; on failure the server's message is shown.
 */
class AuthActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        // A missing extra means sign-in; this one flag picks the title, the analytics event and
        // the request.
        val isSignUp = intent.getBooleanExtra("isSignUp", false)
        titleTxt.text = if (isSignUp) "Sign Up" else "Sign In"
        actionBtn.text = titleTxt.text

        actionBtn.setOnClickListener {
            // Only the e-mail is trimmed; the password is sent exactly as typed, so spaces in it
            // count.
            val email = emailTxt.text.toString().trim()
            val password = passwordTxt.text.toString()
            // Nothing is sent while a field is empty.
            if (email.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, "Please enter your e-mail and password.", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (isSignUp) Analytics.registerPressed(this) else Analytics.loginPressed(this)

            showLoader()
            val callback = { user: User?, message: String? ->
                hideLoader()
                if (user != null) {
                    showActivityAsRoot(MainActivity::class.java)
                } else {
                    Toast.makeText(this, message ?: "Something went wrong, please try again.", Toast.LENGTH_LONG).show()
                }
            }
            if (isSignUp) {
                AuthAPIManager.register(this, email, password, callback)
            } else {
                AuthAPIManager.login(this, email, password, callback)
            }
        }

        forgotPasswordBtn.setOnClickListener {
            Analytics.forgotPasswordPressed(this)
            showActivity(ForgotPasswordActivity::class.java)
        }
    }
}
