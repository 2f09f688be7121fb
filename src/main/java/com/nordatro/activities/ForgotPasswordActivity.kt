package com.nordatro.activities

import android.os.Bundle
import android.widget.Toast
import com.nordatro.R
import com.nordatro.network.auth.AuthAPIManager
import kotlinx.android.synthetic.main.activity_forgot_password.*

/**
 * Asks the server to e-mail a password reset link.
 */
class ForgotPasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        sendBtn.setOnClickListener {
            val email = emailTxt.text.toString().trim()
            if (email.isEmpty()) {
                Toast.makeText(this, "Please enter your e-mail.", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            showLoader()
            // resetPassword answers the same way whether or not the request went through.
            AuthAPIManager.resetPassword(email) {
                hideLoader()
                Toast.makeText(this, "If an account exists for $email, a reset link has been sent.", Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }
}
