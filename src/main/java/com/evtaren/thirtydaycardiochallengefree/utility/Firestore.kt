/*
 * Syncs the signed-in user's profile fields with the SignUp map inside that user's document in the
 * UserData collection, keyed by the Firebase Auth uid. Each update builds a small map, nests it
 * under SignUp and writes it with merge, so the other stored fields stay. Each update first checks
 * connectivity through ConnectionDetector. Writes are asynchronous: callers return before the
 * result is known, and the listeners only log, apart from two that also set a Prefs flag.
 * getSubscriberOnceInFirestore reads the document back, copies it into Prefs through restoreSignUp
 * and then opens MainActivity.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.evtaren.thirtydaycardiochallengefree.MainActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.util.Locale

/**
 * Stores the daily water goal and glass size from Prefs. Nothing is written when no user is signed
 * in.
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
                // The Prefs values are stored under the same keys that restoreSignUp reads back
                // after a log-in.
                val newUser = hashMapOf(
                    "DailyWaterGoal" to pref.numberOfGlass,
                    "WaterQuantity" to pref.amountOfGlass

                )
                userData.put("SignUp",newUser)

                // With SetOptions.merge, only the listed SignUp keys are replaced. A plain set
                // would overwrite the whole document.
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
        // When offline, nothing is written or queued; the user only sees this Toast.
        Toast.makeText(
            mcontext,
            "Whoops. You need Wifi or cellular data to proceed. Make sure you have a connection, and give it another go!",
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Stores only the water unit from Prefs, in the same merged SignUp map that the water goal uses.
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
                    "WATER_UNIT" to pref.water_Unit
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

/**
 * The member functions follow the same pattern as the top-level ones above: check the connection,
 * check for a signed-in user, merge under SignUp, then log the result.
 */
class Firestore {

    /**
     * Saves the forum user id and name and marks the username as entered.
     */
    public fun updateUnameAndUIdInFirestore(mcontext: Context, userId: String, username: String) {
        if (ConnectionDetector.isConnectingToInternet(mcontext)) {
            try {
                val auth = FirebaseAuth.getInstance()
                val db = FirebaseFirestore.getInstance()
                if (auth.currentUser != null) {
                    val uid = auth.currentUser!!.uid
                    val userData: MutableMap<String, String> = HashMap()
                    userData.put("ForumUserId", userId)
                    userData.put("ForumUserName", username)
                    userData.put("ISUserNmEnterForCommunity", "YES")
                    val compactData: MutableMap<String, Any?> = HashMap()
                    compactData["SignUp"] = userData

                    val documentRef = db.collection("UserData").document(uid)
                    documentRef.set(compactData, SetOptions.merge())
                        .addOnSuccessListener {
                            // The local flag is set only after the server accepts the write, so a
                            // failed write leaves Prefs unchanged.
                            Prefs(mcontext).ISUserNmEnterForCommunity = "YES"
                            Log.d("DATA", "Detail Updated Successfully")
                        }.addOnFailureListener { e ->
                            Log.d("DATA", "get failed with ", e)
                        }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(
                mcontext, "Whoops. You need Wifi or cellular data to proceed. Make sure you have a connection, and give it another go!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Records the subscription and the chosen plan, and always sets subscribed_once to YES with
     * them.
     */
    public fun updateSubscriptionInFirestore(mcontext: Context, subscription: String,plan: String) {
        if (ConnectionDetector.isConnectingToInternet(mcontext)) {
            try {
                val auth = FirebaseAuth.getInstance()
                val db = FirebaseFirestore.getInstance()
                if (auth.currentUser != null) {
                    val uid = auth.currentUser!!.uid
                    val userData: MutableMap<String, String> = HashMap()
                    userData.put("Subscription", subscription)
                    userData.put("SelectedPlan", plan)
                    userData.put("subscribed_once", "YES")
                    val compactData: MutableMap<String, Any?> = HashMap()
                    compactData["SignUp"] = userData

                    val documentRef = db.collection("UserData").document(uid)
                    documentRef.set(compactData, SetOptions.merge())
                        .addOnSuccessListener {
                            Log.d("DATA", "Detail Updated Successfully")
                        }.addOnFailureListener { e ->
                            Log.d("DATA", "get failed with ", e)
                        }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(
                mcontext, "Whoops. You need Wifi or cellular data to proceed. Make sure you have a connection, and give it another go!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Sets only subscribed_once. Prefs.subscriptionOnce becomes true only in the success listener,
     * after the write completes.
     */
    public fun updateSubscribedOnceInFirestore(mcontext: Context) {
        if (ConnectionDetector.isConnectingToInternet(mcontext)) {
            try {
                val auth = FirebaseAuth.getInstance()
                val db = FirebaseFirestore.getInstance()
                if (auth.currentUser != null) {
                    val uid = auth.currentUser!!.uid
                    val userData: MutableMap<String, String> = HashMap()
                    userData.put("subscribed_once", "YES")
                    val compactData: MutableMap<String, Any?> = HashMap()
                    compactData["SignUp"] = userData

                    val documentRef = db.collection("UserData").document(uid)
                    documentRef.set(compactData, SetOptions.merge())
                        .addOnSuccessListener {
                            Log.d("DATA", "subscribed_once Updated Successfully")
                            Prefs(mcontext).subscriptionOnce = true
                        }.addOnFailureListener { e ->
                            Log.d("DATA", "get failed with ", e)
                        }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(
                mcontext, "Whoops. You need Wifi or cellular data to proceed. Make sure you have a connection, and give it another go!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Reads the user's document while a progress dialog shows, restores the profile into Prefs and
     * records whether the user has ever subscribed. Each handled outcome then opens MainActivity.
     * These are a read that finds a SignUp map, an exception while the read is being started, and
     * having no connection.
     */
    public fun getSubscriberOnceInFirestore(mcontext: Context) {
        val prefs = Prefs(mcontext)
        if (ConnectionDetector.isConnectingToInternet(mcontext)) {
            val progressDialogHelper = ProgressDialogHelper(mcontext)
            progressDialogHelper.show()

            try {
                val auth = FirebaseAuth.getInstance()
                val db = FirebaseFirestore.getInstance()

                // The !! check throws when no user is signed in. The catch below then sets
                // subscriptionOnce to false and still opens MainActivity.
                val uid = auth.currentUser!!.uid
                val docRef = db.collection("UserData").document(uid)
                docRef.get()
                    .addOnSuccessListener { document ->
                        // Hide progress indicator when operation completes successfully
                        if (progressDialogHelper.isShowing) {
                            progressDialogHelper.dismiss()
                        }
                        if (document.exists()) {
                            val users = document.data?.get("SignUp")
                            if (users != null) {
                                val map = users as HashMap<String, Any?>
                                // The profile is restored before the subscription check, so
                                // MainActivity starts with the stored profile already in Prefs.
                                restoreSignUp(prefs, map)
                                // Only the exact string YES counts. A missing key or any other
                                // value sets subscriptionOnce to false.
                                if (map["subscribed_once"] != null && map["subscribed_once"].toString() == "YES") {
                                    prefs.subscriptionOnce = true
                                    GotoOtherActivity().GoTo(mcontext, MainActivity::class.java)
                                } else {
                                    Log.d("DATA", "No such document")
                                    prefs.subscriptionOnce = false
                                    GotoOtherActivity().GoTo(mcontext, MainActivity::class.java)
                                }
                            }
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                prefs.subscriptionOnce = false
                // Hide progress indicator if an exception occurs
                if (progressDialogHelper.isShowing) {
                    progressDialogHelper.dismiss()
                }
                GotoOtherActivity().GoTo(mcontext, MainActivity::class.java)
            }

        } else {
            // When offline, no dialog is shown and Prefs are not touched; the app goes straight to
            // MainActivity.
            GotoOtherActivity().GoTo(mcontext, MainActivity::class.java)
        }
    }

    /**
     * Fills the Prefs that sign-up fills from the user's SignUp map, so that a log-in brings the
     * profile back. Height and weight are stored in cm and kg; an imperial user gets them back in
     * feet and inches and in pounds, as sign-up keeps them.
     */
    private fun restoreSignUp(prefs: Prefs, signUp: Map<String, Any?>) {
        // A missing or null key keeps the current Prefs value. Any other value is turned to text
        // with toString, so a stored number 8 becomes "8".
        fun text(key: String, current: String) = signUp[key]?.toString() ?: current
        prefs.username = text("Name", prefs.username)
        prefs.email = text("Email", prefs.email)
        prefs.gender = text("Gender", prefs.gender)
        prefs.birthDate = text("DOB", prefs.birthDate)
        // The unit is restored before the branch below, so the conversion follows the stored unit
        // and not the previous local one.
        prefs.weightType = text("User_Unit", prefs.weightType)
        prefs.BMILevel = text("SelectedBMILevel", prefs.BMILevel)
        prefs.dietTypeMealPlan = text("DietType_SignUp", prefs.dietTypeMealPlan)
        prefs.fitnessGoalMealPlan = text("UltimateFitnessGoal", prefs.fitnessGoalMealPlan)
        prefs.numberOfGlass = text("DailyWaterGoal", prefs.numberOfGlass)
        prefs.amountOfGlass = text("WaterQuantity", prefs.amountOfGlass)
        prefs.water_Unit = text("WATER_UNIT", prefs.water_Unit)
        val kg = text("Weight", prefs.weight)
        val cm = text("Height", prefs.height)
        if (prefs.weightType == "imperial") {
            // The pound conversion divides by 0.45359237 and keeps one decimal. For example, 70 kg
            // gives 154.3. Text that is not a number leaves the earlier weight in place.
            kg.toDoubleOrNull()?.let { prefs.weight = String.format(Locale.US, "%.1f", it / 0.45359237) }
            // The height is rounded to whole inches and split into feet and inches. For example,
            // 175 cm is 68.9 inches, which rounds to 69 and gives 5'9″. Text that is not a number
            // leaves the earlier height in place.
            cm.toDoubleOrNull()?.let { Math.round(it / 2.54).toInt().let { inches -> prefs.height = "${inches / 12}'${inches % 12}\u2033" } }
        } else {
            // Metric values are stored as read, in cm and kg.
            prefs.weight = kg
            prefs.height = cm
        }
    }

    /**
     * Stores the free_trial status text exactly as given.
     */
    public fun updateFreeTrialInFirestore(mcontext: Context, status: String) {
        if (ConnectionDetector.isConnectingToInternet(mcontext)) {
            try {
                val auth = FirebaseAuth.getInstance()
                val db = FirebaseFirestore.getInstance()
                if (auth.currentUser != null) {
                    val uid = auth.currentUser!!.uid
                    val userData: MutableMap<String, String> = HashMap()
                    userData.put("free_trial", status)
                    val compactData: MutableMap<String, Any?> = HashMap()
                    compactData["SignUp"] = userData

                    // Update the individual free_trial status
                    val documentRef = db.collection("UserData").document(uid)
                    documentRef.set(compactData, SetOptions.merge())
                        .addOnSuccessListener {
                            Log.d("DATA", "Detail Updated Successfully")
                        }.addOnFailureListener { e ->
                            Log.d("DATA", "get failed with ", e)
                        }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(
                mcontext, "Whoops. You need Wifi or cellular data to proceed. Make sure you have a connection, and give it another go!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Stores the paid_user status text exactly as given.
     */
    public fun updatePaidUserInFirestore(mcontext: Context, status: String) {
        if (ConnectionDetector.isConnectingToInternet(mcontext)) {
            try {
                val auth = FirebaseAuth.getInstance()
                val db = FirebaseFirestore.getInstance()
                if (auth.currentUser != null) {
                    val uid = auth.currentUser!!.uid
                    val userData: MutableMap<String, String> = HashMap()
                    userData.put("paid_user", status)
                    val compactData: MutableMap<String, Any?> = HashMap()
                    compactData["SignUp"] = userData

                    val documentRef = db.collection("UserData").document(uid)
                    documentRef.set(compactData, SetOptions.merge())
                        .addOnSuccessListener {
                            Log.d("DATA", "Detail Updated Successfully")
                        }.addOnFailureListener { e ->
                            Log.d("DATA", "get failed with ", e)
                        }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(
                mcontext, "Whoops. You need Wifi or cellular data to proceed. Make sure you have a connection, and give it another go!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Stores the cancellation date text. Unlike the other updates, it shows no Toast when offline
     * and simply does nothing.
     */
    public fun updateUserCancellationDateInFirestore(mcontext: Context, date: String) {
        if (ConnectionDetector.isConnectingToInternet(mcontext)) {
            try {
                val auth = FirebaseAuth.getInstance()
                if (auth.currentUser != null) {
                    val db = FirebaseFirestore.getInstance()
                    if (auth.currentUser != null){
                        val uid = auth.currentUser!!.uid
                        val userData: MutableMap<String, String> = HashMap()
                        userData.put("Subscription_Cancellation_Date", date)
                        val compactData: MutableMap<String, Any?> = HashMap()
                        compactData["SignUp"] = userData

                        val documentRef = db.collection("UserData").document(uid)
                        documentRef.set(compactData, SetOptions.merge())
                            .addOnSuccessListener {
                                Log.d("DATA", "Detail Updated Successfully")
                            }.addOnFailureListener { e ->
                                Log.d("DATA", "get failed with ", e)
                            }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
