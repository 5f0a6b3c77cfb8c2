package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Does nothing without a signed-in user and shows a toast when offline. The write is asynchronous,
 * and a failure is only logged.
 */
fun updateWaterUserInFirestore(mcontext: Context,pref: Prefs) {
    if (ConnectionDetector.isConnectingToInternet(mcontext)) {

        try {
            var mAuth = FirebaseAuth.getInstance();
            var db = FirebaseFirestore.getInstance()
            if (mAuth.currentUser != null) {
                val user: FirebaseUser = mAuth.currentUser!!

                var uid = user.uid

                var userData: HashMap<String, Any> = HashMap()
                val newUser = hashMapOf(
                    "DailyWaterGoal" to pref.getNumberOfGlass(),
                    "WaterQuantity" to pref.getAmountOfGlass()

                )
                // Nesting under "SignUp" together with SetOptions.merge() merges the map field by
                // field. Other SignUp fields already stored stay untouched.
                userData.put("SignUp",newUser)

                var reference = db.collection("UserData")

                // Documents are keyed by the Firebase Auth uid, so each user writes only their own
                // record.
                reference.document(uid)
                    .set(userData,
                        SetOptions.merge())
                    .addOnSuccessListener {
                        Log.d(
                            "DATA",
                            "Detail Updated Successfully"
                        ) }
                    .addOnFailureListener { exception ->
                        Log.d(
                            "DATA",
                            "get failed with ",
                            exception
                        ) }


            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    } else {
        Toast.makeText(
            mcontext,
            "Whoops. You need Wifi or cellular data to proceed. Make sure you have a connection, and give it another go!",
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Same flow as the water goal update, but writes only WATER_UNIT into the SignUp map.
 */
fun updateWaterUnitUserInFirestore(mcontext: Context,pref: Prefs) {
    if (ConnectionDetector.isConnectingToInternet(mcontext)) {

        try {
            var mAuth = FirebaseAuth.getInstance();
            var db = FirebaseFirestore.getInstance()
            if (mAuth.currentUser != null) {
                val user: FirebaseUser = mAuth.currentUser!!

                var uid = user.uid

                var userData: HashMap<String, Any> = HashMap()
                val newUser = hashMapOf(
                    "WATER_UNIT" to pref.getWater_Unit()
                )
                userData.put("SignUp",newUser)

                var reference = db.collection("UserData")

                reference.document(uid)
                    .set(userData,
                        SetOptions.merge())
                    .addOnSuccessListener {
                        Log.d(
                            "DATA",
                            "Detail Updated Successfully"
                        ) }
                    .addOnFailureListener { exception ->
                        Log.d(
                            "DATA",
                            "get failed with ",
                            exception
                        ) }


            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    } else {
        Toast.makeText(
            mcontext,
            "Whoops. You need Wifi or cellular data to proceed. Make sure you have a connection, and give it another go!",
            Toast.LENGTH_SHORT
        ).show()
    }
}
