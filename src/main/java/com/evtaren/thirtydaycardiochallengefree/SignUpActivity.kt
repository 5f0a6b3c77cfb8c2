/*
 * Acts as the entry screen. A stored login skips the form entirely and goes to MainActivity.
 * Otherwise one click handler serves both buttons: it reads the trimmed e-mail and the raw
 * password, then runs the validators, which stop at the first failing field so only one toast
 * shows. Sign-up passes the fields on as extras, while login checks the connection and signs in
 * with FirebaseAuth. A successful login sets the login flags in Prefs and then calls
 * Firestore().getSubscriberOnceInFirestore.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.evtaren.thirtydaycardiochallengefree.utility.ConnectionDetector
import com.evtaren.thirtydaycardiochallengefree.utility.Firestore
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.firebase.auth.FirebaseAuth

/**
 * The app's first screen. A signed-in user goes straight on to MainActivity. Anyone else gives a
 * name, e-mail and password and either signs up, going on to the six steps of
 * SignUpDetailActivity, or logs in to an existing account.
 */
class SignUpActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var pref: Prefs
    lateinit var et_name: EditText
    lateinit var et_email: EditText
    lateinit var et_password: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pref = Prefs(this)
        // The return skips inflating the layout, and finish keeps this screen out of the back
        // stack, so Back from MainActivity does not come back here.
        if (pref.isLoggedIn) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        // The chosen language is applied before the layout is inflated, as MainActivity does.
        SampleApplication.getInstance()?.initAppLanguage(this, resources)
        setContentView(R.layout.activity_signup)
        et_name = findViewById(R.id.et_name)
        et_email = findViewById(R.id.et_email)
        et_password = findViewById(R.id.et_password)
        findViewById<TextView>(R.id.btn_signup).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_login).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val email = et_email.text.toString().trim()
        // The password is not trimmed, so leading or trailing spaces count toward its length,
        // while the e-mail is trimmed.
        val password = et_password.text.toString()
        when (v!!.id) {
            // The && chain short-circuits: an empty name shows only the name toast, and the e-mail
            // and password are not checked.
            R.id.btn_signup -> if (validationName() && validationEmail(email) && validationPassword(password)) {
                // The extras SignUpDetailActivity reads; the password is needed to create the
                // account at its last step.
                val intent = Intent(this, SignUpDetailActivity::class.java)
                intent.putExtra("name", et_name.text.toString().trim())
                intent.putExtra("email", email)
                intent.putExtra("password", password)
                intent.putExtra("isFromFacebook", false)
                startActivity(intent)
            }
            // Login needs no name, so only the e-mail and password are validated.
            R.id.btn_login -> if (validationEmail(email) && validationPassword(password)) login(email, password)
        }
    }

    private fun login(email: String, password: String) {
        // Without a connection, a short toast is shown and FirebaseAuth is never called.
        if (!ConnectionDetector.isConnectingToInternet(this)) {
            Toast.makeText(this, "Whoops. You need Wifi or cellular data to proceed. Make sure you have a connection, and give it another go!", Toast.LENGTH_SHORT).show()
            return
        }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // These flags are written only on success; a failed sign-in leaves Prefs
                    // untouched.
                    pref.isLoggedIn = true
                    pref.email = email
                    // FragmentWorkout restores the user's data from Firestore on its first start
                    // after a login.
                    pref.isFristTimeLogin = true
                    Firestore().getSubscriberOnceInFirestore(this)
                } else {
                    // The exception message from FirebaseAuth is shown as it is.
                    Toast.makeText(this, "" + task.exception!!.message, Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * Each validator returns true when its field is well formed. Otherwise it shows a long toast
     * and returns false.
     */
    fun validationName(): Boolean {
        // Trimming means a name made only of spaces is rejected.
        if (et_name.text.toString().trim() != "") {
            return true
        }
        Toast.makeText(this, "Please Enter Name", Toast.LENGTH_LONG).show()
        return false
    }

    fun validationEmail(email: String): Boolean {
        // The whole string must match Patterns.EMAIL_ADDRESS, so an empty field fails.
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return true
        }
        Toast.makeText(this, "Please Enter a valid Email", Toast.LENGTH_LONG).show()
        return false
    }

    // Accounts take passwords of 6 characters or more.
    fun validationPassword(password: String): Boolean {
        // The length is counted in characters: "abc12" (5) is rejected and "abc123" (6) is
        // accepted.
        if (password.length >= 6) {
            return true
        }
        Toast.makeText(this, "Please Enter a Password of at least 6 characters", Toast.LENGTH_LONG).show()
        return false
    }
}
