/*
 * Syncs the signed-in user's local settings and tracking records with the Firestore document
 * UserData/<uid>. Each method gets the current Firebase user, then reads or writes that one
 * document. The work happens in asynchronous success callbacks, so nothing they write has happened
 * yet when the method returns. The Prefs instance is the shared state. Some methods read the
 * weight unit or meal-plan settings from it to rewrite stored entries, and getPremiumVersion
 * writes premium flags back into it. Writes use update with arrayRemove/arrayUnion on nested list
 * fields, or set with SetOptions.merge so that other fields in the document survive.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.util.Log

import com.evtaren.thirtydaycardiochallengefree.model.TodayWaterDetail
import com.evtaren.thirtydaycardiochallengefree.model.WalkDetail
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Built from a Context that backs the Prefs store and the progress dialog helper. It keeps no
 * Firestore or auth references and fetches those singletons again on every call.
 */
class UpdateFirebaseField(context: Context) {
    val pref=Prefs(context)
    var progressDialogHelper: ProgressDialogHelper = ProgressDialogHelper(context)
     /**
      * Rewrites every entry in Progress.Weight so it carries a unit field taken from
      * pref.weightType. It does nothing when nobody is signed in or the document is missing. It
      * sets pref.weightUnitAttempt as soon as the document is found, even if there is no Weight
      * list.
      */
     fun getUnitTypeUpdateWeight() {
        try {
            val mAuth = FirebaseAuth.getInstance()
            if (mAuth.currentUser != null) {
                val uid = FirebaseAuth.getInstance().currentUser!!.uid

                val db = FirebaseFirestore.getInstance()
                // The surrounding try/catch only covers the setup, because this callback runs
                // after the method has returned.
                db.collection("UserData").document(uid).get().addOnSuccessListener { documentSnapshot ->
                    if (documentSnapshot.exists()) {
                        pref.weightUnitAttempt=(true)
                        if (documentSnapshot.get("Progress") != null) {
                            // The unchecked cast assumes Progress is stored as a map. Any other
                            // type throws inside the callback.
                            for ((key, value) in documentSnapshot.get("Progress") as Map<String, Any>) {
                                if (key == "Weight") {
                                    // Each entry is removed and added back with the current weight unit
                                    for (item in value as List<Map<String, Any>>) {
                                        // arrayRemove deletes only list elements exactly equal to
                                        // this map, so the map must hold the same keys and string
                                        // values as the stored entry.
                                        val data: MutableMap<String, String> = HashMap()
                                        // toString on a missing key gives the text "null", and
                                        // that text is what gets written and matched.
                                        data["date"] = item["date"].toString()
                                        data["month"] = item["month"].toString()
                                        data["weight"] = item["weight"].toString()
                                        db.collection("UserData").document(uid)
                                            .update("Progress.Weight", FieldValue.arrayRemove(data))
                                        // The remove and the add are sent one after the other
                                        // without waiting, so each entry costs two separate
                                        // writes.
                                        val data2: MutableMap<String, String?> = HashMap()
                                        data2["date"] = item["date"].toString()
                                        data2["month"] = item["month"].toString()
                                        data2["weight"] = item["weight"].toString()
                                        // weightType may be null, which is why this map allows
                                        // nullable values.
                                        data2["unit"] = pref.weightType
                                        db.collection("UserData").document(uid)
                                            .update("Progress.Weight", FieldValue.arrayUnion(data2))
                                    }

                                }
                            }
                        }
                    }
                }
                    .addOnFailureListener {
                    }
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }
    /**
     * Runs the same remove-and-re-add pass over Food.Plan, stamping each meal with
     * pref.dietTypeMealPlan and pref.fitnessGoalMealPlan. foodAttempt is set before the user
     * check, so it becomes true even when nobody is signed in.
     */
    fun UpdateMealPlan() {
        pref.foodAttempt=(true)
        try {
            val mAuth = FirebaseAuth.getInstance()
            if (mAuth.currentUser != null) {
                val uid = FirebaseAuth.getInstance().currentUser!!.uid
                val db = FirebaseFirestore.getInstance()
                db.collection("UserData").document(uid).get().addOnSuccessListener { documentSnapshot ->
                    if (documentSnapshot.exists()) {
                        if (documentSnapshot.get("Food") != null) {
                            for ((key, value) in documentSnapshot.get("Food") as Map<String, Any>) {
                                if (key == "Plan") {
                                    // Each entry is removed and added back with the current diet type and goal
                                    for (item in value as List<Map<String, Any>>) {
                                        // Day, Fav, MealType and RecipeName are copied as strings
                                        // so the map can match the stored element for arrayRemove.
                                        val data: MutableMap<String, String> = HashMap()
                                        data["Day"] = item["Day"].toString()
                                        data["Fav"] = item["Fav"].toString()
                                        data["MealType"] = item["MealType"].toString()
                                        data["RecipeName"] = item["RecipeName"].toString()
                                        db.collection("UserData").document(uid)
                                            .update("Food.Plan", FieldValue.arrayRemove(data))
                                        val data2: MutableMap<String, String?> = HashMap()
                                        data2["Day"] = item["Day"].toString()
                                        data2["Fav"] = item["Fav"].toString()
                                        data2["MealType"] = item["MealType"].toString()
                                        data2["RecipeName"] = item["RecipeName"].toString()
                                        data2["DietType"] = pref.dietTypeMealPlan
                                        data2["FitnessGoal"] = pref.fitnessGoalMealPlan
                                        db.collection("UserData").document(uid)
                                            .update("Food.Plan", FieldValue.arrayUnion(data2))
                                    }

                                }
                            }
                        }
                    }
                }
                    .addOnFailureListener {

                    }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Reads SignUp.Premium_Version and, when it is YES, works out the expiry as the start date
     * plus Premium_Day days. It then sets pref.isPromo, pref.purchase and pref.promoExpiryDate to
     * match. The returned flag is read from the local variable at return time, while the callback
     * that sets it runs only when the get completes.
     */
    fun getPremiumVersion(): Boolean {
        var premiumSubscription = false
        try {
            val mAuth = FirebaseAuth.getInstance()
            if (mAuth.currentUser != null) {
                val uid = FirebaseAuth.getInstance().currentUser!!.uid
                val db = FirebaseFirestore.getInstance()
                db.collection("UserData").document(uid).get().addOnSuccessListener { documentSnapshot ->
                    if (documentSnapshot.exists()) {
                        if (documentSnapshot.get("SignUp") != null) {
                            // The cast expects SignUp to be stored as a map.
                            val map = documentSnapshot.get("SignUp") as HashMap<String, Any?>
                            if (map["Premium_Version"] != null) {
                                if (map["Premium_Version"].toString() == "YES") {
                                    val calender = Calendar.getInstance()
                                    // A missing start date gives "null" through toString, which is
                                    // not empty, so it is sent to the parse branch.
                                    if (map["Premium_start_date"].toString() != "") {

                                        // The date is parsed as day, abbreviated month name and
                                        // year in the US locale. Text in any other form makes
                                        // parse throw.
                                        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.US)
                                        val remaingCal = sdf.parse(map["Premium_start_date"].toString())
                                        calender.time = remaingCal!!
                                        // Premium_Day must be an integer string. For example, "30"
                                        // puts the expiry thirty days after the parsed start, at
                                        // the start's midnight.
                                        calender.add(Calendar.DAY_OF_MONTH,map["Premium_Day"].toString().toInt())
                                        val currentTimeCal = Calendar.getInstance()
                                        // Premium counts only while now is after the start and
                                        // before the expiry. Outside that window all three prefs
                                        // are cleared and promoExpiryDate becomes 0.
                                        if (currentTimeCal.timeInMillis < calender.timeInMillis && Calendar.getInstance().timeInMillis > sdf.parse(map["Premium_start_date"].toString())!!.time) {
                                            pref.isPromo=(true)
                                            pref.purchase=(true)
                                            pref.promoExpiryDate=(calender.timeInMillis)
                                            premiumSubscription=(true)
                                        } else {
                                            pref.isPromo=(false)
                                            pref.purchase=(false)
                                            pref.promoExpiryDate=(0)
                                            premiumSubscription=(false)
                                        }
                                    } else {
                                        // No start date yet: the premium period starts today
                                        calender.time=(Date())
                                        // With no start date, the expiry counts Premium_Day days
                                        // from the current moment.
                                        calender.add(Calendar.DAY_OF_MONTH,map["Premium_Day"].toString().toInt())
                                        pref.isPromo=(true)
                                        pref.purchase=(true)
                                        pref.promoExpiryDate=(calender.timeInMillis)
                                        val data = HashMap<String, Any>()
                                        // The new start date is written with the full month name.
                                        // The merge keeps the other SignUp keys and the other
                                        // top-level fields.
                                        data["Premium_start_date"] =SimpleDateFormat("dd MMMM yyyy", Locale.US)
                                            .format(Date())
                                        val mapSignUpData = HashMap<String, Any>()
                                        mapSignUpData["SignUp"] = data
                                        db.collection("UserData").document(uid).set(mapSignUpData, SetOptions.merge())
                                        premiumSubscription=(true)
                                    }
                                }
                            }
                        }
                    }
                }
                    .addOnFailureListener {
                        premiumSubscription=(false)
                    }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return premiumSubscription
    }

    /**
     * Resets premium in SignUp to NO, zero days and an empty start date. The merge leaves other
     * fields untouched, and the local prefs are not changed here.
     */
    fun updatePremiumVersionInSignUp() {
        try {
            val mAuth = FirebaseAuth.getInstance()
            if (mAuth.currentUser != null) {
                val uid = FirebaseAuth.getInstance().currentUser!!.uid
                val db = FirebaseFirestore.getInstance()
                val data = HashMap<String, Any>()
                data["Premium_Version"] = "NO"
                // Written as the string "0", since the reader turns it into a number with toInt.
                data["Premium_Day"] = "0"
                data["Premium_start_date"] = ""
                val mapSignUpData = HashMap<String, Any>()
                mapSignUpData["SignUp"] = data;
                db.collection("UserData").document(uid).set(mapSignUpData, SetOptions.merge())
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * There is no signed-in check or try/catch here, so currentUser!! throws when nobody is signed
     * in. The fetched snapshot, db, uid and all the arguments are handed to
     * ShareDataSnapshotListener.
     */
    fun shareDatatoFirebase(context: Context, workoutDetail: HashMap<String, String>,workoutlevel:String,dayNo:String) {

        val mAuth = FirebaseAuth.getInstance()
        val uid =mAuth.currentUser!!.uid

        val db = FirebaseFirestore.getInstance()

        // The day goes into Workout.<level key>, the list the first-login restore reads
        db.collection("UserData").document(uid).get()
            .addOnSuccessListener(ShareDataSnapshotListener(workoutlevel, context, dayNo, workoutDetail,
                db, uid))
            .addOnFailureListener(ShareDataFailureListener)
    }


    /**
     * Unlike shareDatatoFirebase, this method checks for a signed-in user first and returns
     * quietly without one.
     */
    fun ResetWorkoutFirebase(context: Context, WorkoutName: String) {

        try{

            val mAuth= FirebaseAuth.getInstance()
            if (mAuth.currentUser != null) {


                val db = FirebaseFirestore.getInstance()

                val uid = mAuth.currentUser!!.uid


                // Each stored day of the level is removed from Workout.<level key>
                db.collection("UserData").document(uid).get()
                    .addOnSuccessListener(ResetWorkoutSuccessListener(WorkoutName, context, db, uid))
                    .addOnFailureListener(ResetWorkoutFailureListener)


            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }
    /**
     * Flattens a WaterDetail into the stored field names, including the spelling WaterQuntity,
     * which any reader of the field must match. There is no user check, so it throws when nobody
     * is signed in.
     */
    fun writeWaterData( waterDetail: WaterDetail){
        val mAuth:FirebaseAuth= FirebaseAuth.getInstance()
        val db = FirebaseFirestore.getInstance()
        val uid = mAuth.currentUser!!.uid
        val map = HashMap<String, Any?>()
        map["DailyWaterGoal"] = waterDetail.dailyWaterGoal
        map["EveryDayWater"] = waterDetail.everyDayWater
        map["WaterDate"] = waterDetail.waterDate
        map["WaterMonth"] = waterDetail.waterMonth
        map["WaterQuntity"] = waterDetail.waterQuntity
        map["alreadyDrinkGlass"] = waterDetail.alreadyDrinkGlass
        // The day goes into TrackWaterData.Water, the list the first-login restore reads
        db.collection("UserData").document(uid).get()
            .addOnSuccessListener(WaterSuccessListener(waterDetail, map, db, uid))
            .addOnFailureListener(WaterFailureListener)
    }

    /**
     * The day's workout map is keyed by curruntDate. For an existing document, a copy goes to
     * WriteWorkoutDetailSnapshotListener. For a missing one, it is written directly under
     * TrainingDetails with merge, which creates the document.
     */
    fun WriteWorkoutDetailFirebase( context: Context,arrInfoEasy: java.util.HashMap<String, String>,curruntDate:String) {

        try {


            val mAuth = FirebaseAuth.getInstance()
            if (mAuth.currentUser != null) {

                val db = FirebaseFirestore.getInstance()

                val uid = mAuth.currentUser!!.uid


                db.collection("UserData").document(uid).get().addOnSuccessListener { documentSnapshot ->
                    if (documentSnapshot.exists()) {
                        // The day goes into TrackWaterData.Water, the list the restore reads
                        WriteWorkoutDetailSnapshotListener(curruntDate, HashMap<String, Any?>(arrInfoEasy), db, uid).onSuccess(documentSnapshot)
                    }
                    else{
                        val mainMap = HashMap<String, Any>()
                        // Nesting the map under the date key gives the path
                        // TrainingDetails.<curruntDate>.
                        mainMap[curruntDate] = arrInfoEasy
                        val mapTrainingData = java.util.HashMap<String, Any>()
                        mapTrainingData["TrainingDetails"] = mainMap
                        db.collection("UserData").document(uid).set(mapTrainingData, SetOptions.merge())

                    }
                }.addOnFailureListener { exception ->
                }


            }
        }catch (ex:Exception){
            ex.printStackTrace()
            // Logs under the tag "error". A null message is logged as the text "null".
            Log.e("error",ex.message.toString())
        }
    }
    /**
     * Builds a three-field map of the day's glasses and passes it, together with isRemove, to
     * TodayWaterSuccessListener. There is no user check.
     */
    fun writeTodayWaterData(todayWaterDetail: TodayWaterDetail, isRemove: Boolean){
        val mAuth:FirebaseAuth= FirebaseAuth.getInstance()
        val db = FirebaseFirestore.getInstance()
        val uid = mAuth.currentUser!!.uid
        val map = HashMap<String, Any?>()

        map["AlreadyDrinkGlass_Today"] = todayWaterDetail.alreadyDrinkGlass_Today
        map["AmountOfGlass_Today"] = todayWaterDetail.amountOfGlass_Today
        map["Date_Today"] = todayWaterDetail.date_Today

        // The glass goes into (or, with isRemove, out of) TodayWaterData.TodayWater, the list the restore reads
        db.collection("UserData").document(uid).get()
            .addOnSuccessListener(TodayWaterSuccessListener(todayWaterDetail, isRemove, map, db, uid))
            .addOnFailureListener(TodayWaterFailureListener)
    }
    /**
     * Copies six step fields, including the spelling DateSteps_Formate. The listener receives both
     * this map and the original WalkDetail.
     */
    fun writeWalkData(walkDetail: WalkDetail){
        val mAuth:FirebaseAuth= FirebaseAuth.getInstance()
        val db = FirebaseFirestore.getInstance()
        val uid = mAuth.currentUser!!.uid
        val map = HashMap<String, Any?>()

        map["TotalSteps"] = walkDetail.totalSteps
        map["TodaySteps"] = walkDetail.todaySteps
        map["DateSteps"] = walkDetail.dateSteps
        map["MonthSteps"] = walkDetail.monthSteps
        map["LastWeekSteps"] = walkDetail.lastWeekSteps
        map["DateSteps_Formate"] = walkDetail.dateSteps_Formate

        // The day goes into TrackWalksData.Walks, the list the restore reads
        db.collection("UserData").document(uid).get()
            .addOnSuccessListener(WalkSuccessListener(walkDetail, map, db, uid))
            .addOnFailureListener(WalkFailureListener)
    }


}
