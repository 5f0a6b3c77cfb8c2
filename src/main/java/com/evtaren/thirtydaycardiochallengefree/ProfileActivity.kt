/*
 * Shows the profile held in Prefs and lets the user change gender and date of birth. The save
 * button writes both values to Prefs first. If a FirebaseAuth user is signed in, it then merges
 * the same values into the "SignUp" map of that user's "UserData" document. The screen closes
 * straight away and does not wait for the write to finish.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * The user's profile from the sign-up data: name, e-mail, height and weight are shown; gender and
 * date of birth can be changed, in the prefs and in the user's SignUp record.
 */
class ProfileActivity : AppCompatActivity() {

    lateinit var pref: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        pref = Prefs(this)

        findViewById<TextView>(R.id.tv_name).text = pref.username
        findViewById<TextView>(R.id.tv_email).text = pref.email
        findViewById<TextView>(R.id.tv_height).text = pref.height
        // Only the stored value "imperial" shows the lb suffix, and every other value shows kg.
        // The weight string itself is shown unchanged.
        findViewById<TextView>(R.id.tv_weight).text = pref.weight + " " + getString(if (pref.weightType == "imperial") R.string.lb else R.string.kg)
        val rbMale = findViewById<RadioButton>(R.id.rb_male)
        val rbFemale = findViewById<RadioButton>(R.id.rb_female)
        // A stored gender other than "Male" or "Female" leaves both buttons unchecked.
        rbMale.isChecked = pref.gender == "Male"
        rbFemale.isChecked = pref.gender == "Female"
        val etBirthDate = findViewById<EditText>(R.id.et_birthdate)
        etBirthDate.setText(pref.birthDate)

        findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_save).setOnClickListener {
            // If neither button is checked, the stored gender is kept.
            if (rbMale.isChecked) pref.gender = "Male"
            if (rbFemale.isChecked) pref.gender = "Female"
            pref.birthDate = etBirthDate.text.toString()
            val user = FirebaseAuth.getInstance().currentUser
            if (user != null) {
                val signUp = hashMapOf<String, Any>("Gender" to pref.gender, "DOB" to pref.birthDate)
                // SetOptions.merge writes only the given fields, so the rest of the user's
                // document stays as it is.
                FirebaseFirestore.getInstance().collection("UserData").document(user.uid)
                    .set(hashMapOf<String, Any>("SignUp" to signUp), SetOptions.merge())
                    .addOnFailureListener { e -> Log.d("DATA", "get failed with ", e) }
            }
            // finish runs without waiting for Firestore. The write goes on in the background, and
            // a failure only reaches the debug log.
            finish()
        }
    }
}
