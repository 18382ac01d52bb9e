/*
 * Sign-in form built in code: a click reads the fields, then a background thread signs in and
 * reloads the profile, and the screen closes only if both steps succeed.
 */
package com.belrelia.sdk.ui.content.auth

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.widget.*
import com.belrelia.sdk.api.models.user.auth.AXSTempToken
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.usecases.user.auth.SignIn
import com.belrelia.sdk.usecases.user.profile.ReloadUserProfile

class AXSSignInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = EditText(this).apply { hint = "Email" }
        val password = EditText(this).apply {
            hint = "Password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val status = TextView(this)
        val button = Button(this).apply { text = "Sign in" }
        button.setOnClickListener {
            val request = SignIn.Request(email.text.toString(), password.text.toString())
            // Both calls block on the network, so they run off the main thread; each click starts
            // its own thread.
            Thread {
                val token = (AXSSDK.user.auth.signIn(request).data?.token as? AXSTempToken.AccessToken)?.token
                // A successful reload stores the profile in AXSSDK.user.profile.current.
                val signedIn = token != null && AXSSDK.user.profile.reloadUserProfile(ReloadUserProfile.Request(token)).success
                runOnUiThread { if (signedIn) finish() else status.text = "Sign-in failed" }
            }.start()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Child order fixes the indexes: 0 email, 1 password, 2 button, 3 status.
            listOf(email, password, button, status).forEach(::addView)
        })
    }
}
