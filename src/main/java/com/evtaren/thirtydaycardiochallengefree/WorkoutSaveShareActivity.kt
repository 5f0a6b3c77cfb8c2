/*
 * Runs the screen shown after a workout day ends. It reads the workout name, day number and time
 * taken from the launching intent, shows the exercise count, duration and calories, and records
 * the result in DatabaseHelper, in the signed-in user's Firestore document UserData/<uid> and as
 * an Analytics event. onCreate calls init, which fills the views, computes progress1 before
 * shareDatatoFirebase uploads it, and ends with insertWorkoutandCalories, which sets tx_kcl, the
 * value later forwarded to ShareProgressActivity. share_workout renders lin_share_detail to a JPEG
 * and opens a share chooser; lin_shareSelfi marks the day done and opens a camera or gallery
 * picker whose image goes through CropImage. isShareDone is set in onStop, cleared in
 * onActivityResult and checked in onResume, so coming back from anything other than a
 * result-returning picker sends the user to MainActivity.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.model.TotalCaloriesDay
import com.evtaren.thirtydaycardiochallengefree.model.WorkoutCalories
import com.evtaren.thirtydaycardiochallengefree.utility.HiddenActivity
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrListener
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WorkoutSaveShareActivity : AppCompatActivity() {
    /**
     * Completed-day counts per level, each filled only by the matching branch of
     * setCompleteProgress; the other five stay 0.
     */
    var dayBeginnerLevel1: Int = 0
    var dayBeginnerLevel2: Int = 0
    var dayIntermediateLevel1: Int = 0
    var dayIntermediateLevel2: Int = 0
    var dayAdvanceLevel1: Int = 0
    var dayAdvanceLevel2: Int = 0
    /**
     * Share of the 30-day challenge completed, in whole percent, set by setCompleteProgress and
     * uploaded as CompPercentage.
     */
    var progress1: Int = 0
    var mFirebaseAnalytics: FirebaseAnalytics? = null
    var DIALOG_SHOW: Boolean = true
    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result;
     * CropImage supplies its own code for the crop step.
     */
    val SELECT_PHOTO: Int = 100
    val TAKE_PHOTO: Int = 101
    /**
     * Content or file Uri the camera app writes into. It is kept because a capture with
     * EXTRA_OUTPUT returns no Uri of its own in the result intent.
     */
    var tempFileUri: Uri? = null
    var cameraPictureUrl: Uri? = null
    lateinit var  db: DatabaseHelper
    lateinit var tx_exersize: TextView
    lateinit var tx_duration: TextView
    /**
     * Number of exercises for this workout and day. It is shown in tx_exersize and added to the
     * stored daily workout count in insertWorkoutandCalories.
     */
    var count_exe: Int = 0
    lateinit var share_workout: LinearLayout
    lateinit var lin_shareSelfi: LinearLayout
    lateinit var lin_share_detail: LinearLayout
    /**
     * Set true by onStop and cleared by onActivityResult; onResume reads it to decide whether to
     * leave for MainActivity.
     */
    var isShareDone: Boolean = false
    lateinit var pref: Prefs
    lateinit var tx_kcl: TextView
    lateinit var mAdView : AdView
    /**
     * Running daily totals built from the stored record plus this session; written only when a
     * record for the day already exists.
     */
    var totalCalory:Int=0
    var totalWorkout:Int=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workout_saveshare)
        // The !! throws if the theme gives this activity no action bar.
        supportActionBar!!.hide()

        pref=Prefs(this)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // init runs before the ad is requested, so every view and all database and Firebase work
        // are set up first.
        init()

        // Load an ad into the AdMob banner view.
        MobileAds.initialize(this)
        mAdView= findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    fun init(){
        share_workout = findViewById(R.id.share_workout)
        lin_shareSelfi = findViewById(R.id.lin_shareSelfi)
        lin_share_detail = findViewById(R.id.lin_share_detail)
        tx_kcl=findViewById(R.id.tx_kcl)

        // With %s, a missing WorkoutName extra is shown as the text null, not as a blank.
        val tvWorkoutChallenge:SFProTextView=findViewById(R.id.tv_WorkoutChallenge)
        val workoutname:String="%s".format(intent.getStringExtra("WorkoutName"))
        tvWorkoutChallenge.setText(workoutname)

        val tvWorkoutDayComplete:SFProTextView=findViewById(R.id.tv_WorkoutDayComplete)
        // Joins the day string, the day number and the completed string with spaces. For example,
        // dayno 5 gives "<day> 5 <completed>"; a missing dayno extra falls back to 1 here and
        // everywhere else in this class.
        val workoutDay:String = "%s %d %s".format(resources.getString(R.string.day), intent.getIntExtra("dayno",1), resources.getString(R.string.completed))
        tvWorkoutDayComplete.setText(workoutDay)

        db= DatabaseHelper(this)
        tx_exersize=findViewById(R.id.tx_exersize)
        tx_duration=findViewById(R.id.tx_duration)

        var day=intent.getStringExtra("WorkoutName")
        // Counts the exercises stored for this workout name on this day; the result feeds the
        // display and the calorie totals.
        count_exe = db.getExersizeCount(day,intent.getIntExtra("dayno",1))

        // Prefixing with an empty string turns the Int into text; setText(Int) would instead treat
        // the number as a string resource id.
        tx_exersize.setText(""+count_exe)
        tx_duration.setText(intent.getStringExtra("timetaken"))
        // Must run before shareDatatoFirebase, which reads progress1 when it builds the upload; in
        // the other order, CompPercentage would be 0.
        setCompleteProgress()
        shareDatatoFirebase()
        shareLogDatatoFirebase()
        // Only the last day of the 30-day plan triggers the completion bundle.
        if(intent.getIntExtra("dayno",1)==30) {
            share30DayCompletiontoFirebase()
        }

        lin_shareSelfi.setOnClickListener {
            ShareProgressClick()
        }

        share_workout.setOnClickListener {
            sharePhoto()
        }
        // Runs last because it writes tx_kcl and the daily totals after the views and db exist.
        insertWorkoutandCalories()
    }

    /**
     * Takes a View so it can act as a click handler. Returns to MainActivity carrying the workout
     * name, level and day under the keys that screen reads; note that WorkoutName is forwarded as
     * workoutname and dayno as day.
     */
    fun CloseClick(view: View){
        var intent= Intent(this, MainActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the
        // task, so this screen does not stay behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("workoutname",this@WorkoutSaveShareActivity.intent.getStringExtra("WorkoutName"))
        intent.putExtra("Workoutlevel",this@WorkoutSaveShareActivity.intent.getStringExtra("Workoutlevel"))
        intent.putExtra("day",this@WorkoutSaveShareActivity.intent.getIntExtra("dayno",1))
        startActivity(intent)
    }


    /**
     * Marks the day complete in the local database before leaving for the day list, so that list
     * reflects the new state.
     */
    fun SaveClick(view: View){
        updateCompleteDay()
        gotoWorkoutDay()
    }


    /**
     * Matches WorkoutName, ignoring case, against the six level strings. It then asks the database
     * how many days of that level are complete and converts the count to a percentage of 30 with
     * integer division. For example, 7 days gives 700/30 = 23, and 30 days gives 100. A name that
     * matches no level leaves progress1 at 0.
     */
    fun setCompleteProgress(){
        var complete:Int = 0
        if(intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.beginnerlevel1),true)){
            val BeginnerLevel1=resources.getString(R.string.beginnerlevel1)
            dayBeginnerLevel1=db.countCompletionLevel(BeginnerLevel1.toString())
            complete=dayBeginnerLevel1
            val complete_percent=(complete*100)/30
            progress1=complete_percent
        }else if(intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.beginnerlevel2),true)){
            val Beginner2=resources.getString(R.string.beginnerlevel2)
            dayBeginnerLevel2=db.countCompletionLevel(Beginner2.toString())
            complete=dayBeginnerLevel2
            val complete_percent=(complete*100)/30
            progress1=complete_percent

        }
        else if(intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.advancelevel1),true)){
            val Advance1=resources.getString(R.string.advancelevel1)
            dayAdvanceLevel1=db.countCompletionLevel(Advance1.toString())
            complete=dayAdvanceLevel1
            val complete_percent=(complete*100)/30
            progress1=complete_percent

        }

        else if(intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.advancelevel2),true)){
           val Advance2=resources.getString(R.string.advancelevel2)
            dayAdvanceLevel2=db.countCompletionLevel(Advance2.toString())
            complete=dayAdvanceLevel2
            val complete_percent=(complete*100)/30
            progress1=complete_percent

        }
        else if(intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.intermediatelevel1),true)){
           val Intermediate1=resources.getString(R.string.intermediatelevel1)
            dayIntermediateLevel1=db.countCompletionLevel(Intermediate1)
            complete=dayIntermediateLevel1
            val complete_percent=(complete*100)/30
            progress1=complete_percent

        }

        else if(intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.intermediatelevel2),true)){
            val Intermediate2=resources.getString(R.string.intermediatelevel2)
            dayIntermediateLevel2=db.countCompletionLevel(Intermediate2)
            complete=dayIntermediateLevel2
            val complete_percent=(complete*100)/30
            progress1=complete_percent
        }
    }

    /**
     * Uploads this day's record into the user document's Workout map, in an array kept per level.
     * The upload replaces the array entry with the same CompDay, or appends one if none exists.
     * The level label is matched case-sensitively, and any name that is not one of the first five
     * becomes ADVANCED LEVEL 2.
     */
    private fun shareDatatoFirebase(){
        var workoutLevel=""
        if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.beginnerlevel1))){
            workoutLevel="BEGINNER LEVEL 1"
        }
        else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.beginnerlevel2))){
            workoutLevel="BEGINNER LEVEL 2"
        }
        else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.intermediatelevel1))){
            workoutLevel="INTERMEDIATE LEVEL 1"
        }
        else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.intermediatelevel2))){
            workoutLevel="INTERMEDIATE LEVEL 2"
        }
        else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.advancelevel1))){
            workoutLevel="ADVANCED LEVEL 1"
        }
        else{
            workoutLevel="ADVANCED LEVEL 2"
        }

        Log.d("levellll",intent.getStringExtra("WorkoutName"))

        // Day values are stored as strings, which is how the CompDay lookup below compares them.
        // TimeSpent is passed through exactly as it arrived in the intent extra.
        val workoutDetail = HashMap<String, Any?>()
        workoutDetail["CompDay"] = intent.getIntExtra("dayno",1).toString()
        workoutDetail["Level"] = workoutLevel
        workoutDetail["TimeSpent"] = intent.getStringExtra("timetaken")
        workoutDetail["CompDay"] = intent.getIntExtra("dayno",1).toString()
        workoutDetail["Day"] = intent.getIntExtra("dayno",1).toString()
        workoutDetail["CompPercentage"] = progress1.toString()

        // Requires a signed-in Firebase user; the !! throws when there is none.
        val mAuth = FirebaseAuth.getInstance()
        val user = mAuth.currentUser
        val userId = user!!.uid

        val sdf = SimpleDateFormat("MMM dd,yyyy", Locale.US)

        val fb = FirebaseFirestore.getInstance()

        // The read is asynchronous, so every write below happens after init has already returned.
        // If the document does not exist, nothing is written.
        fb.collection("UserData").document(userId).get().addOnSuccessListener { document ->
            if (document.exists()) {

                // If the document already has a Workout map, the existing array for this level is
                // updated; otherwise a new map is built in the else branch further down.
                if (document.get("Workout")!=null) {

                    // Firestore hands nested maps back as Map and arrays as ArrayList, which is
                    // what these casts assume.
                    val map: Map<String, Any?> = document.get("Workout") as Map<String, Any?>

                    // Branch for BeginnerLevel1; the other five branches repeat the same logic
                    // under their own key.
                    if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.beginnerlevel1),true)) {
                        var easynew1: Boolean = true

                        var easy1: ArrayList<Any?>
                        // Upsert by day. For example, with stored CompDay values "1","2","3", day
                        // 2 replaces the second entry in place and day 4 is appended at the end,
                        // so each day keeps at most one entry.
                        if(map["BeginnerLevel1"]!=null){

                            easy1=map["BeginnerLevel1"] as ArrayList<Any?>

                            for (i in 0 until easy1.size){

                                val userItemHashMap : HashMap<String, Any?> = easy1.get(i) as HashMap<String, Any?>

                                // Compares CompDay as text, ignoring case, against the current day
                                // number turned into a string.
                                if(userItemHashMap.get("CompDay").toString().equals(intent.getIntExtra("dayno",1).toString(),true)){
                                    easy1.set(i, workoutDetail)
                                    easynew1 = false
                                    Log.e("","UPDATE WORKOUT RECORD")
                                    // Stops at the first match, so only one entry is replaced even
                                    // if the stored array holds duplicates.
                                    break;
                                }

                            }

                            //IF EXERCISE ADDD THEN ADD IT IN THE END OF ARRAY LIST
                            if (easynew1) {
                                Log.e("","NEW  WORKOUT INSERTED")
                                easy1.add(easy1.size, workoutDetail)

                            }

                        }
                        else{
                            // This level has no array yet, so it starts as a one-entry list.
                            easy1=ArrayList<Any?>()
                            easy1.add(workoutDetail)
                        }


                        // Only this level's key is sent under Workout. SetOptions.merge merges
                        // nested maps, so other levels' arrays in Workout are kept, while this
                        // level's array is replaced as a whole.
                        val userItemHashMap = HashMap<String, Any?>()

                        userItemHashMap["BeginnerLevel1"] = easy1

                        val mapSubcategory = HashMap<String, Any?>()
                        mapSubcategory["Workout"] = userItemHashMap

                        Log.e("already added", mapSubcategory.toString())

                        val fb = FirebaseFirestore.getInstance()
                        // The write's success and failure handlers are empty, so its outcome is
                        // not reported anywhere.
                        fb.collection("UserData").document(userId).set(mapSubcategory, SetOptions.merge())
                            .addOnSuccessListener {
                            }.addOnFailureListener {
                            }

                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")

                    }

                    else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.beginnerlevel2),true)) {
                        var easynew1: Boolean = true

                        var easy1: ArrayList<Any?>
                        if(map["BeginnerLevel2"]!=null){

                            easy1=map["BeginnerLevel2"] as ArrayList<Any?>

                            for (i in 0 until easy1.size){

                                val userItemHashMap : HashMap<String, Any?> = easy1.get(i) as HashMap<String, Any?>

                                if(userItemHashMap.get("CompDay").toString().equals(intent.getIntExtra("dayno",1).toString(),true)){
                                    easy1.set(i, workoutDetail)
                                    easynew1 = false
                                    Log.e("","UPDATE WORKOUT RECORD")
                                    break;
                                }

                            }

                            //IF EXERCISE ADDD THEN ADD IT IN THE END OF ARRAY LIST
                            if (easynew1) {
                                Log.e("","NEW  WORKOUT INSERTED")
                                easy1.add(easy1.size, workoutDetail)

                            }

                        }
                        else{
                            easy1=ArrayList<Any?>()
                            easy1.add(workoutDetail)
                        }


                        val userItemHashMap = HashMap<String, Any?>()

                        userItemHashMap["BeginnerLevel2"] = easy1

                        val mapSubcategory = HashMap<String, Any?>()
                        mapSubcategory["Workout"] = userItemHashMap

                        Log.e("already added", mapSubcategory.toString())

                        val fb = FirebaseFirestore.getInstance()
                        fb.collection("UserData").document(userId).set(mapSubcategory, SetOptions.merge())
                            .addOnSuccessListener {
                            }.addOnFailureListener {
                            }

                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")


                    }

                    else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.intermediatelevel1),true)) {
                        var easynew1: Boolean = true

                        var easy1: ArrayList<Any?>
                        if(map["IntermediateLevel1"]!=null){

                            easy1=map["IntermediateLevel1"] as ArrayList<Any?>

                            for (i in 0 until easy1.size){

                                val userItemHashMap : HashMap<String, Any?> = easy1.get(i) as HashMap<String, Any?>

                                if(userItemHashMap.get("CompDay").toString().equals(intent.getIntExtra("dayno",1).toString(),true)){
                                    easy1.set(i, workoutDetail)
                                    easynew1 = false
                                    Log.e("","UPDATE WORKOUT RECORD")
                                    break;
                                }

                            }

                            //IF EXERCISE ADDD THEN ADD IT IN THE END OF ARRAY LIST
                            if (easynew1) {
                                Log.e("","NEW  WORKOUT INSERTED")
                                easy1.add(easy1.size, workoutDetail)

                            }

                        }
                        else{
                            easy1=ArrayList<Any?>()
                            easy1.add(workoutDetail)
                        }


                        val userItemHashMap = HashMap<String, Any?>()

                        userItemHashMap["IntermediateLevel1"] = easy1

                        val mapSubcategory = HashMap<String, Any?>()
                        mapSubcategory["Workout"] = userItemHashMap

                        Log.e("already added", mapSubcategory.toString())

                        val fb = FirebaseFirestore.getInstance()
                        fb.collection("UserData").document(userId).set(mapSubcategory, SetOptions.merge())
                            .addOnSuccessListener {
                            }.addOnFailureListener {
                            }

                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")


                    }

                    else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.intermediatelevel2),true)) {
                        var easynew1: Boolean = true

                        var easy1: ArrayList<Any?>
                        if(map["IntermediateLevel2"]!=null){

                            easy1=map["IntermediateLevel2"] as ArrayList<Any?>

                            for (i in 0 until easy1.size){

                                val userItemHashMap : HashMap<String, Any?> = easy1.get(i) as HashMap<String, Any?>

                                if(userItemHashMap.get("CompDay").toString().equals(intent.getIntExtra("dayno",1).toString(),true)){
                                    easy1.set(i, workoutDetail)
                                    easynew1 = false
                                    Log.e("","UPDATE WORKOUT RECORD")
                                    break;
                                }

                            }

                            //IF EXERCISE ADDD THEN ADD IT IN THE END OF ARRAY LIST
                            if (easynew1) {
                                Log.e("","NEW  WORKOUT INSERTED")
                                easy1.add(easy1.size, workoutDetail)

                            }

                        }
                        else{
                            easy1=ArrayList<Any?>()
                            easy1.add(workoutDetail)
                        }


                        val userItemHashMap = HashMap<String, Any?>()

                        userItemHashMap["IntermediateLevel2"] = easy1

                        val mapSubcategory = HashMap<String, Any?>()
                        mapSubcategory["Workout"] = userItemHashMap

                        Log.e("already added", mapSubcategory.toString())

                        val fb = FirebaseFirestore.getInstance()
                        fb.collection("UserData").document(userId).set(mapSubcategory, SetOptions.merge())
                            .addOnSuccessListener {
                            }.addOnFailureListener {
                            }

                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")


                    }

                    else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.advancelevel1),true)) {
                        var easynew1: Boolean = true

                        var easy1: ArrayList<Any?>
                        if(map["AdvanceLevel1"]!=null){

                            easy1=map["AdvanceLevel1"] as ArrayList<Any?>

                            for (i in 0 until easy1.size){

                                val userItemHashMap : HashMap<String, Any?> = easy1.get(i) as HashMap<String, Any?>

                                if(userItemHashMap.get("CompDay").toString().equals(intent.getIntExtra("dayno",1).toString(),true)){
                                    easy1.set(i, workoutDetail)
                                    easynew1 = false
                                    Log.e("","UPDATE WORKOUT RECORD")
                                    break;
                                }

                            }

                            //IF EXERCISE ADDD THEN ADD IT IN THE END OF ARRAY LIST
                            if (easynew1) {
                                Log.e("","NEW  WORKOUT INSERTED")
                                easy1.add(easy1.size, workoutDetail)

                            }

                        }
                        else{
                            easy1=ArrayList<Any?>()
                            easy1.add(workoutDetail)
                        }


                        val userItemHashMap = HashMap<String, Any?>()

                        userItemHashMap["AdvanceLevel1"] = easy1

                        val mapSubcategory = HashMap<String, Any?>()
                        mapSubcategory["Workout"] = userItemHashMap

                        Log.e("already added", mapSubcategory.toString())

                        val fb = FirebaseFirestore.getInstance()
                        fb.collection("UserData").document(userId).set(mapSubcategory, SetOptions.merge())
                            .addOnSuccessListener {
                            }.addOnFailureListener {
                            }

                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")


                    }

                    else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.advancelevel2),true)) {
                        var easynew1: Boolean = true

                        var easy1: ArrayList<Any?>
                        if(map["AdvanceLevel2"]!=null){

                            easy1=map["AdvanceLevel2"] as ArrayList<Any?>

                            for (i in 0 until easy1.size){

                                val userItemHashMap : HashMap<String, Any?> = easy1.get(i) as HashMap<String, Any?>

                                if(userItemHashMap.get("CompDay").toString().equals(intent.getIntExtra("dayno",1).toString(),true)){
                                    easy1.set(i, workoutDetail)
                                    easynew1 = false
                                    Log.e("","UPDATE WORKOUT RECORD")
                                    break;
                                }

                            }

                            //IF EXERCISE ADDD THEN ADD IT IN THE END OF ARRAY LIST
                            if (easynew1) {
                                Log.e("","NEW  WORKOUT INSERTED")
                                easy1.add(easy1.size, workoutDetail)

                            }

                        }
                        else{
                            easy1=ArrayList<Any?>()
                            easy1.add(workoutDetail)
                        }


                        val userItemHashMap = HashMap<String, Any?>()

                        userItemHashMap["AdvanceLevel2"] = easy1

                        val mapSubcategory = HashMap<String, Any?>()
                        mapSubcategory["Workout"] = userItemHashMap

                        Log.e("already added", mapSubcategory.toString())

                        val fb = FirebaseFirestore.getInstance()
                        fb.collection("UserData").document(userId).set(mapSubcategory, SetOptions.merge())
                            .addOnSuccessListener {
                            }.addOnFailureListener {
                            }

                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")


                    }

                } else {

                    // The document has no Workout map yet, so this builds a one-entry array for
                    // the matching level. The merge adds Workout without touching the document's
                    // other fields.
                    val easy1 = ArrayList<Any?>()
                    easy1.add(workoutDetail)


                    // The level keys and matching here mirror the update branches above, so the
                    // first and later writes land in the same array.
                    if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.beginnerlevel1),true)) {

                        val easymap = HashMap<String, Any?>()
                        easymap["BeginnerLevel1"] = easy1

                        val mapSubcategory = HashMap<String, Any?>()
                        mapSubcategory["Workout"] = easymap

                        Log.e("easymapeasymap", mapSubcategory.toString());

                        val fb = FirebaseFirestore.getInstance()
                        fb.collection("UserData").document(userId).set(mapSubcategory, SetOptions.merge())
                            .addOnSuccessListener {
                                Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")
                            }.addOnFailureListener {
                                Log.e("DietDetailActivity", "RECEIPE FAIL" + it.message)
                            }

                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")

                    }

                    else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.beginnerlevel2),true)) {
                        val easymap = HashMap<String, Any?>()
                        easymap["BeginnerLevel2"] = easy1

                        val mapSubcategory = HashMap<String, Any?>()
                        mapSubcategory["Workout"] = easymap

                        Log.e("easymapeasymap", mapSubcategory.toString());

                        val fb = FirebaseFirestore.getInstance()
                        fb.collection("UserData").document(userId).set(mapSubcategory, SetOptions.merge())
                            .addOnSuccessListener {
                                Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")
                            }.addOnFailureListener {
                                Log.e("DietDetailActivity", "RECEIPE FAIL" + it.message)
                            }

                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")

                    }

                    else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.intermediatelevel1),true)) {
                        val easymap = HashMap<String, Any?>()
                        easymap["IntermediateLevel1"] = easy1

                        val mapSubcategory = HashMap<String, Any?>()
                        mapSubcategory["Workout"] = easymap

                        Log.e("easymapeasymap", mapSubcategory.toString());

                        val fb = FirebaseFirestore.getInstance()
                        fb.collection("UserData").document(userId).set(mapSubcategory, SetOptions.merge())
                            .addOnSuccessListener {
                                Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")
                            }.addOnFailureListener {
                                Log.e("DietDetailActivity", "RECEIPE FAIL" + it.message)
                            }

                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")

                    }

                    else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.intermediatelevel2),true)) {
                        val easymap = HashMap<String, Any?>()
                        easymap["IntermediateLevel2"] = easy1

                        val mapSubcategory = HashMap<String, Any?>()
                        mapSubcategory["Workout"] = easymap

                        Log.e("easymapeasymap", mapSubcategory.toString());

                        val fb = FirebaseFirestore.getInstance()
                        fb.collection("UserData").document(userId).set(mapSubcategory, SetOptions.merge())
                            .addOnSuccessListener {
                                Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")
                            }.addOnFailureListener {
                                Log.e("DietDetailActivity", "RECEIPE FAIL" + it.message)
                            }

                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")

                    }

                    else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.advancelevel1),true)) {
                        val easymap = HashMap<String, Any?>()
                        easymap["AdvanceLevel1"] = easy1

                        val mapSubcategory = HashMap<String, Any?>()
                        mapSubcategory["Workout"] = easymap

                        Log.e("easymapeasymap", mapSubcategory.toString());

                        val fb = FirebaseFirestore.getInstance()
                        fb.collection("UserData").document(userId).set(mapSubcategory, SetOptions.merge())
                            .addOnSuccessListener {
                                Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")
                            }.addOnFailureListener {
                                Log.e("DietDetailActivity", "RECEIPE FAIL" + it.message)
                            }

                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")

                    }

                    else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.advancelevel2),true)) {
                        val easymap = HashMap<String, Any?>()
                        easymap["AdvanceLevel2"] = easy1

                        val mapSubcategory = HashMap<String, Any?>()
                        mapSubcategory["Workout"] = easymap

                        Log.e("easymapeasymap", mapSubcategory.toString());

                        val fb = FirebaseFirestore.getInstance()
                        fb.collection("UserData").document(userId).set(mapSubcategory, SetOptions.merge())
                            .addOnSuccessListener {
                                Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")
                            }.addOnFailureListener {
                                Log.e("DietDetailActivity", "RECEIPE FAIL" + it.message)
                            }

                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")

                    }
                }


            }
        }.addOnFailureListener {
            Log.e("tag", it.message!!)
        }





    }


    /**
     * Saves the day's completion first, so the local record exists even if the user cancels the
     * picker that AddPhotoClick opens afterwards.
     */
    fun ShareProgressClick(){
        updateCompleteDay()
        sharePictoFirebase()
        AddPhotoClick()
    }

    /**
     * Renders the visible workout summary to a JPEG in external storage and offers it to other
     * apps. When permission is missing, checkPermission has already started the system request.
     * The settings dialog below appears only after onRequestPermissionsResult has recorded a
     * permanent denial; otherwise the user taps again once permission is granted.
     */
    fun sharePhoto() {
        if (checkPermission()) {
            val bitmap = drawToBitmap(lin_share_detail)
            shareImage(store(bitmap))
        } else {
            if (!PERMISSION) {
                val ad = AlertDialog.Builder(this)
                ad.setMessage("Allow permission to access photos, media, and files on your device")
                ad.setNeutralButton(
                    "OK",
                    DialogInterface.OnClickListener { dialog, whichButton ->
                        val intent =
                            Intent()
                        // This action string is the one behind
                        // Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the package: Uri picks
                        // this app's page, where the user can grant the permission by hand.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                        val uri: Uri = Uri.fromParts(
                            "package",
                            this@WorkoutSaveShareActivity.packageName,
                            null
                        )
                        intent.setData(uri)
                        startActivity(intent)
                    })
                val alert = ad.create()
                alert.show()
            }
        }
    }
    /**
     * Uses the same permission gate as sharePhoto, but on success opens the camera or gallery
     * chooser dialog.
     */
    fun AddPhotoClick() {
        if (checkPermission()) {
            imagesPickerShow()
        } else {
            if (!PERMISSION) {
                val ad = AlertDialog.Builder(this)
                ad.setMessage("Allow permission to access photos, media, and files on your device")
                ad.setNeutralButton(
                    "OK",
                    DialogInterface.OnClickListener { dialog, whichButton ->
                        val intent =
                            Intent()
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                        val uri: Uri = Uri.fromParts(
                            "package",
                            this@WorkoutSaveShareActivity.packageName,
                            null
                        )
                        intent.setData(uri)
                        startActivity(intent)
                    })
                val alert = ad.create()
                alert.show()
            }
        }
    }


    /**
     * Returns true only when storage write permission is already granted. Otherwise it fires the
     * system request with code 0, which onRequestPermissionsResult checks, and returns false, so
     * callers never wait for the user's answer.
     */
    fun checkPermission(): Boolean {
        val permission: String = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val requestCode = 0
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
            return false
        } else {
            return true
        }
    }

    /**
     * The view must already be laid out, since the drawing cache holds what the view last drew.
     * createBitmap is called while the cache is still on, because the cache is released when it is
     * switched off.
     */
    private fun drawToBitmap(layout: View): Bitmap {
        layout.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(layout.drawingCache)
        layout.isDrawingCacheEnabled = false
        return bitmap
    }


    /**
     * Starts true and is set false only when the user denies with "don't ask again"; nothing in
     * this activity sets it back.
     */
    var PERMISSION = true

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Remember a permanent denial so the settings dialog can be offered instead
        if (requestCode == 0 && grantResults[0] == -1
            && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // From here on, sharePhoto and AddPhotoClick show the settings dialog, since the
            // system will no longer show its own permission prompt.
            PERMISSION = false
        }
    }

    /**
     * Routes picker results. A gallery Uri or the camera's tempFileUri is sent to cropping, and
     * the crop result opens ShareProgressActivity. Non-OK results, such as a cancel, do nothing
     * beyond clearing isShareDone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // onStop set the flag when the picker covered this screen, and this callback runs before
        // onResume. Clearing it here keeps onResume from jumping to MainActivity after a pick,
        // camera or crop round trip.
        isShareDone = false
        if (resultCode === RESULT_OK) {
            if (requestCode === SELECT_PHOTO) {
                // A gallery pick returns the chosen document Uri in the result intent's data.
                val selectedImage = data!!.data
                cropImage(selectedImage!!)
            } else if (requestCode === TAKE_PHOTO) {
                // The camera wrote the full image to the Uri supplied through EXTRA_OUTPUT, so
                // that stored Uri is cropped rather than anything from data.
                cropImage(tempFileUri!!)
            } else if (requestCode === CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                val result = CropImage.getActivityResult(data!!)

                val intent = Intent(this, ShareProgressActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("imageUri",result.uri.toString())
                intent.putExtra("dayno",getIntent().getIntExtra("dayno",1))
                intent.putExtra("workoutname",this@WorkoutSaveShareActivity.getIntent().getStringExtra("WorkoutName"))
                intent.putExtra("Workoutlevel",this@WorkoutSaveShareActivity.getIntent().getStringExtra("Workoutlevel"))
                intent.putExtra("timetaken",this@WorkoutSaveShareActivity.getIntent().getStringExtra("timetaken"))
                // Passes the text in tx_kcl, which is the sum set by insertWorkoutandCalories, or
                // the layout's initial text if no calorie rows were found.
                intent.putExtra("totalCaloriesDay",tx_kcl.text.toString())

                startActivity(intent)
            }
        }
    }

    private fun cropImage(sourceUri: Uri) {
        // CropImage opens its own activity for result and reports back with
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE, which onActivityResult handles.
        CropImage.activity(sourceUri).start(this)
    }

    /**
     * Saves the bitmap as a JPEG at quality 100 in a folder named after app_name at the external
     * storage root. Names have the form compare_yyyyMMdd_HHmmss.jpg, so two saves in the same
     * second share a name and the later one overwrites the earlier. The File is returned whether
     * or not the write succeeded.
     */
    private fun store(bm: Bitmap): File {
        val fileName = "compare_${SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())}.jpg"

        val dir = File("${Environment.getExternalStorageDirectory().absolutePath}/${resources.getString(
            R.string.app_name
        )}")

        // create our folder if we haven't already
        if (!dir.exists()) {
            dir.mkdirs()
        }

        val file = File(dir, fileName)
        try {
            val fOut = FileOutputStream(file)

            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
            fOut.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file
    }

    /**
     * Shows a dialog with camera and gallery choices. Each choice starts its intent and then
     * closes the dialog.
     */
    private fun imagesPickerShow() {

        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        val inflater: LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewInflated: View = inflater.inflate(R.layout.pickup_image_dialog, null)
        builder.setView(viewInflated)

        val btn_addCamera: View =viewInflated.findViewById(R.id.tv_addcamera)
        val btn_addGallery: View =viewInflated.findViewById(R.id.tv_addgallery)

        val dialog: androidx.appcompat.app.AlertDialog = builder.show()
        val window: Window? = dialog.window
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        btn_addCamera.setOnClickListener {
            gettingPicFromCamara()
            dialog.dismiss()
        }

        btn_addGallery.setOnClickListener {
            gettingPicFromGallery()
            dialog.dismiss()
        }


    }


    /**
     * Starts the camera app with an output location prepared in advance. The image comes back as
     * TAKE_PHOTO and is read from tempFileUri.
     */
    private fun gettingPicFromCamara() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // EXTRA_SCREEN_ORIENTATION is only a hint, and camera apps are free to ignore it.
        intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        val photoFile = createImageFile()
        val root = photoFile.getParentFile()
        root.mkdirs()
        if (Build.VERSION.SDK_INT >= 24) {
            tempFileUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri)

        } else {
            tempFileUri = Uri.fromFile(photoFile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri)
        }

        startActivityForResult(intent, TAKE_PHOTO)
    }

    /**
     * Builds the path for a new photo in the same folder and with the same naming pattern that
     * store uses. Only the folder is created; the camera app creates the file itself.
     */
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val imageFileName: String = "compare_$timeStamp.jpg";

        val dir = File("${Environment.getExternalStorageDirectory().absolutePath}/${resources.getString(
            R.string.app_name
        )}")

        // create our folder if we haven't already
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, imageFileName)


    }


    /**
     * Opens the system picker for images only, and its result returns under SELECT_PHOTO.
     */
    private fun gettingPicFromGallery() {
        val intent = if (Build.VERSION.SDK_INT >= 19) {
            Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                // Inside apply, getBooleanExtra resolves on the new Intent itself, which has no
                // extras yet, so EXTRA_ALLOW_MULTIPLE is false. That matches onActivityResult,
                // which reads a single Uri.
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getBooleanExtra(HiddenActivity.ALLOW_MULTIPLE_IMAGES, false))
                addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            }
        } else {
            // Before API 19 the document picker does not exist, so ACTION_GET_CONTENT is used.
            Intent(Intent.ACTION_GET_CONTENT)
        }
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .setType("image/*")
        startActivityForResult(intent, SELECT_PHOTO)
    }

    /**
     * Wraps the stored file in a FileProvider content Uri and sends it through a share chooser.
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the image. If no activity can
     * take the intent, a toast is shown instead.
     */
    fun shareImage(file: File) {
        val context = this
        val uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", file)
        val intent = Intent()
        intent.setAction(Intent.ACTION_SEND)
        intent.setType("image/*")
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            if (Build.VERSION.SDK_INT >= 19) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                    .addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            }

            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // EXTRA_STREAM is the extra that receivers of ACTION_SEND read for the attached
            // content.
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(intent, "Share Screenshot"))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                "No App Available",
                Toast.LENGTH_SHORT
            ).show()
        }
    }


   /**
    * Marks this workout's day as complete in the local database. Both SaveClick and
    * ShareProgressClick call it, so either path records completion.
    */
   fun updateCompleteDay(){
       var dayno=intent.getIntExtra("dayno",1)
       var workoutname=intent.getStringExtra("WorkoutName")
       db.setCompleteWorkout(dayno,workoutname)
    }

    /**
     * Opens the day list for the same workout and level; CLEAR_TOP reuses an existing instance
     * lower in the task.
     */
    fun gotoWorkoutDay(){
        val intent=Intent(this,WorkoutDayActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("workoutname",this@WorkoutSaveShareActivity.getIntent().getStringExtra("WorkoutName"))
        intent.putExtra("Workoutlevel",this@WorkoutSaveShareActivity.getIntent().getStringExtra("Workoutlevel"))
        startActivity(intent)
    }

    /**
     * Logs a workout_complete Analytics event with a timestamp in the default locale, the level
     * label under both the category and difficulty keys, the day number and the duration text.
     * mFirebaseAnalytics is set in onCreate before init runs, so the !! holds here.
     */
    fun shareLogDatatoFirebase(){
        var currentDateTimeString: String = SimpleDateFormat( "yyyy-MM-dd_HH:mm:ss", Locale.getDefault()).format(Date())

        var workoutLevel=""
        if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.beginnerlevel1))){
            workoutLevel="BEGINNER LEVEL 1"
        }
        else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.beginnerlevel2))){
            workoutLevel="BEGINNER LEVEL 2"
        }
        else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.intermediatelevel1))){
            workoutLevel="INTERMEDIATE LEVEL 1"
        }
        else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.intermediatelevel2))){
            workoutLevel="INTERMEDIATE LEVEL 2"
        }
        else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.advancelevel1))){
            workoutLevel="ADVANCED LEVEL 1"
        }
        else{
            workoutLevel="ADVANCED LEVEL 2"
        }
        var bundle = Bundle()
        bundle.putString("workout_date_time",currentDateTimeString)
        bundle.putString("workout_category",workoutLevel)
        bundle.putString("workout_difficulty",workoutLevel)
        bundle.putInt("workout_day",intent.getIntExtra("dayno",1))
        bundle.putString("workout_duration",intent.getStringExtra("timetaken"))
        mFirebaseAnalytics!!.logEvent("workout_complete", bundle)
    }

    /**
     * Builds the same level, day and timestamp fields as shareLogDatatoFirebase, without the
     * duration. init calls it only for day 30.
     */
    fun share30DayCompletiontoFirebase(){

        var currentDateTimeString: String = SimpleDateFormat( "yyyy-MM-dd_HH:mm:ss", Locale.getDefault()).format(Date())

        var workoutLevel=""
        if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.beginnerlevel1))){
            workoutLevel="BEGINNER LEVEL 1"
        }
        else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.beginnerlevel2))){
            workoutLevel="BEGINNER LEVEL 2"
        }
        else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.intermediatelevel1))){
            workoutLevel="INTERMEDIATE LEVEL 1"
        }
        else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.intermediatelevel2))){
            workoutLevel="INTERMEDIATE LEVEL 2"
        }
        else if (intent.getStringExtra("WorkoutName").equals(resources.getString(R.string.advancelevel1))){
            workoutLevel="ADVANCED LEVEL 1"
        }
        else{
            workoutLevel="ADVANCED LEVEL 2"
        }

        var bundle = Bundle()
        bundle.putString("workout_date_time",currentDateTimeString)
        bundle.putString("workout_category",workoutLevel)
        bundle.putString("workout_difficulty",workoutLevel)
        bundle.putInt("workout_day",intent.getIntExtra("dayno",1))
    }

    fun sharePictoFirebase(){
        var bundle = Bundle()
    }

    override fun onPause() {
        super.onPause()
        // Passing 0 for both animations turns off the transition animation for the activity change
        // in progress.
        overridePendingTransition(0, 0);
    }


    override fun onStop() {
            // Any move to the background sets the flag, including opening the pickers, the share
            // chooser or leaving the app.
            isShareDone = true
        super.onStop()

    }

    override fun onResume() {
        // For example, if the user sends the shared image to another app, or presses Home, and
        // then returns, the flag is still set and the user lands in MainActivity. After a picker
        // result, onActivityResult has already cleared it.
        if (isShareDone) {

            isShareDone = false
            val intent = Intent(this, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("workoutname", this@WorkoutSaveShareActivity.getIntent().getStringExtra("WorkoutName"))
            intent.putExtra("Workoutlevel", this@WorkoutSaveShareActivity.getIntent().getStringExtra("Workoutlevel"))
            startActivity(intent)
        }
        super.onResume()
    }

    /**
     * Sums the calories burned by the day's exercises, choosing each row's column by the stored
     * BMI level, and shows the total in tx_kcl. It then updates the stored daily totals locally
     * and in Firestore's Progress.Calories list. Totals build up across every pass through this
     * screen for a day that already has a record.
     */
    fun insertWorkoutandCalories(){

        var day=intent.getIntExtra("dayno",1)
        var workoutname=intent.getStringExtra("WorkoutName")
        var totalCaloriesDay=0


        var listTotalCaloriesForPerticularDay: ArrayList<TotalCaloriesDay>?= db.getTotalCaloriesForPerticularDay(day,workoutname)
        // A null or empty list leaves tx_kcl unchanged and totalCaloriesDay at 0, which is then
        // stored as the day's calories.
        if(listTotalCaloriesForPerticularDay!=null && listTotalCaloriesForPerticularDay.size>0){

            for(i in 0 until listTotalCaloriesForPerticularDay.size) {

                var totalBurnCaloriesLevel:Int=0
                // BMI levels map to columns: Under_weight to level 1, Normal_weight to 2,
                // Over_weight to 3, Obesity_1 to 4, Obesity_2 to 5, and any other value to 6. A
                // null level adds 0 for that row.
                if(pref.BMILevel!=null){

                    if(pref.BMILevel!!.equals("Under_weight")){
                        totalBurnCaloriesLevel=listTotalCaloriesForPerticularDay[i].burnCalories_Level1

                    }
                    else if(pref.BMILevel!!.equals("Normal_weight")){
                        totalBurnCaloriesLevel=listTotalCaloriesForPerticularDay[i].burnCalories_Level2

                    }
                    else if(pref.BMILevel!!.equals("Over_weight")){
                        totalBurnCaloriesLevel=listTotalCaloriesForPerticularDay[i].burnCalories_Level3

                    }
                    else if(pref.BMILevel!!.equals("Obesity_1")){
                        totalBurnCaloriesLevel=listTotalCaloriesForPerticularDay[i].burnCalories_Level4

                    }
                    else if(pref.BMILevel!!.equals("Obesity_2")){
                        totalBurnCaloriesLevel=listTotalCaloriesForPerticularDay[i].burnCalories_Level5
                    }
                    else{
                        totalBurnCaloriesLevel=listTotalCaloriesForPerticularDay[i].burnCalories_Level6
                    }
                }

                // For example, three rows under Normal_weight with level-2 values 10, 12 and 8
                // give 30, which tx_kcl shows.
                totalCaloriesDay+=totalBurnCaloriesLevel
                Log.e("totalCaloriesDay", totalCaloriesDay.toString())
            }
            tx_kcl.setText(totalCaloriesDay.toString())
        }

        Log.e("DAYLOG",intent.getIntExtra("dayno",1).toString())
        // Looks up the stored daily record by the day number as a string. Its fields are parsed
        // with parseInt below, so they must be non-null numeric strings, or parsing throws.
        val details = db.checkCaloryInserted(intent.getIntExtra("dayno",1).toString())

        if(details != null ) {
            if (Integer.parseInt(details.workoutday!!) > 0) {
                // Adds this session to the stored totals. For example, 120 kcal and 8 exercises
                // stored, plus 30 kcal and 5 exercises now, gives 150 and 13, written with the
                // update flag true.
                totalCalory = Integer.parseInt(details.workoutCalories!!) + totalCaloriesDay
                totalWorkout = Integer.parseInt(details.workoutCount!!) + count_exe;

                Log.e("totalCalory", totalCalory.toString())

                db.insertOrUpdateWorkOut(
                    intent.getIntExtra("dayno",1).toString(),
                    totalCalory.toString(),
                    totalWorkout.toString(),
                    true
                )
                val Weight = WorkoutCalories();
                Weight.workoutPerDay = totalWorkout.toString()
                Weight.caloriesPerDay = totalCalory.toString()
                Weight.day_Complete = intent.getIntExtra("dayno",1).toString()
                // The accumulated totals go only to Progress.Calories through writeFavData,
                // replacing that day's entry.
                writeFavData(Weight)
            } else {
                // A stored record with workoutday 0 or below is treated like no record, so this
                // session's values are written as they are.
                db.insertOrUpdateWorkOut(
                    intent.getIntExtra("dayno",1).toString(),
                    totalCaloriesDay.toString(),
                    count_exe.toString(),
                    false
                )
                val Weight = WorkoutCalories()
                Weight.workoutPerDay = count_exe.toString()
                Weight.caloriesPerDay = totalCaloriesDay.toString()
                Weight.day_Complete = intent.getIntExtra("dayno",1).toString()
                writeFavData(Weight)
                // Both writers upsert into the same Progress.Calories list keyed by Day_Complete.
                // Whichever finishes last, the day ends up with one entry holding these values.
                WriteWorkoutDetailFirebase(Weight)
            }
        }
        else {
            db.insertOrUpdateWorkOut(
                intent.getIntExtra("dayno",1).toString(),
                totalCaloriesDay.toString(),
                count_exe.toString(),
                false
            )
            val Weight = WorkoutCalories()
            Weight.workoutPerDay = count_exe.toString()
            Weight.caloriesPerDay = totalCaloriesDay.toString()
            Weight.day_Complete = intent.getIntExtra("dayno",1).toString()
            writeFavData(Weight)
            WriteWorkoutDetailFirebase(Weight)
        }
    }

    /**
     * When the user document exists, writes the three values as top-level fields with merge, so
     * other fields of the document are kept. The fields read from the document first do not reach
     * the write, because Workout's values replace them.
     */
    private fun writeCaloriesDataInFireStore(Workout: WorkoutCalories) {
        val mAuth = FirebaseAuth.getInstance()
        val user = mAuth.currentUser
        val userId = user!!.uid

        val sdf = SimpleDateFormat("MMM dd,yyyy", Locale.US)

        val fb = FirebaseFirestore.getInstance()
        fb.collection("UserData").document(userId).get()
            .addOnSuccessListener { document ->
                if (document.exists()) {

                    var valueBurnCalories:String = "0"
                    var valueWorkoutDay:String = "0"
                    var valueDayComplete:String = "0"

                    if(document.get("CaloriesPerDay")!=null) {
                        valueBurnCalories = document.get("CaloriesPerDay") as String;
                    }
                    if(document.get("WorkoutPerDay")!=null) {
                        valueWorkoutDay = document.get("WorkoutPerDay") as String;
                    }
                    if(document.get("DayComplete")!=null) {
                        valueDayComplete = document.get("DayComplete") as String;
                    }

                    valueBurnCalories=Workout.caloriesPerDay
                    valueWorkoutDay=Workout.workoutPerDay
                    valueDayComplete=Workout.day_Complete

                    val userItemHashMap = HashMap<String, Any?>()
                    userItemHashMap["CaloriesPerDay"] = valueBurnCalories
                    userItemHashMap["WorkoutPerDay"] = valueWorkoutDay
                    userItemHashMap["DayComplete"] = valueDayComplete

                    fb.collection("UserData").document(userId!!).set(
                        userItemHashMap,
                        SetOptions.merge()
                    ).addOnSuccessListener {
                        Log.e("", "CalorieBurnWorkoutdata Added")
                    }.addOnFailureListener {
                    }

                }
            }.addOnFailureListener {
                Log.e("tag", it.message!!)
            }
    }

    /**
     * Upserts one Progress.Calories entry per Day_Complete, replacing a match or appending. It
     * writes Progress back with merge, and only when a user is signed in and the document exists.
     * The try only catches errors thrown before the read is issued; exceptions inside the
     * callbacks happen later and are not caught by it.
     */
    fun WriteWorkoutDetailFirebase(weight: WorkoutCalories){

        try {

            val sharePrefData  = HashMap<String, Any?>()
            sharePrefData.put("CaloriesPerDay", weight.caloriesPerDay)
            sharePrefData.put("WorkoutPerDay", weight.workoutPerDay)
            sharePrefData.put("Day_Complete", weight.day_Complete)

            var mAuth: FirebaseAuth? = null
            var user: FirebaseUser? = null
            var userId: String? = ""

            if(FirebaseAuth.getInstance().currentUser!=null){
                mAuth= FirebaseAuth.getInstance()
                val db: FirebaseFirestore = FirebaseFirestore.getInstance();
                user= mAuth!!.getCurrentUser()
                userId= user!!.uid

                db.collection("UserData").document(userId!!).get().addOnSuccessListener(object :OnSuccessListener<DocumentSnapshot>
                {
                    override fun onSuccess(document: DocumentSnapshot?)
                    {
                        if (document!!.exists()) {

                            var ExerciseData = java.util.ArrayList<HashMap<String, Any?>>()

                            if(document!!.getData()!!["Progress"]!=null) {

                                // If Progress exists but has no Calories list, the elvis keeps the
                                // empty list, so the loop does nothing and the entry is appended.
                                ExerciseData = (document!!.getData()!!["Progress"] as HashMap<String, Any?>).get("Calories") as java.util.ArrayList<HashMap<String, Any?>>? ?: ExerciseData
                                Log.e("DATA", "" + ExerciseData)

                                var exerciseInserted:Boolean = true
                                for(i in 0..ExerciseData.size-1){

                                    val dataHashMap:HashMap<String, Any?> = ExerciseData.get(i) as HashMap<String, Any?>

                                    // Day_Complete values are compared as strings, so "5" matches
                                    // only "5", and the break means only the first match is
                                    // replaced.
                                    if(dataHashMap.get("Day_Complete").toString().equals(weight.day_Complete.toString())){
                                        ExerciseData.set(i, sharePrefData)
                                        exerciseInserted=false
                                        break;

                                    }

                                }
                                if(exerciseInserted){
                                    ExerciseData.add(ExerciseData.size,sharePrefData)
                                }

                            }else{
                                // With no Progress map yet, the list starts with this single
                                // entry.
                                ExerciseData.add(sharePrefData)
                            }

                            val progress1 : HashMap<String, Any?> = HashMap<String, Any?>()
                            progress1.put("Calories", ExerciseData)

                            val mapSubcategory = HashMap<String, Any?>()
                            mapSubcategory.put("Progress", progress1)

                            db.collection("UserData").document(userId!!).set(mapSubcategory, SetOptions.merge()).addOnSuccessListener(object : OnSuccessListener<Void?> {
                                override fun onSuccess(aVoid: Void?) {
                                }

                            }).addOnFailureListener(object : OnFailureListener {
                                override fun onFailure(e: Exception) {

                                }
                            })
                        }

                    }
                }         ).addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                    }
                     })

            }

        } catch (e: Exception) {
            e.printStackTrace();
            Log.e("error",e.message.toString())
        }

    }

    /**
     * Performs the same upsert into Progress.Calories as WriteWorkoutDetailFirebase, but matches
     * on the intent's day number. It has no break, so every matching entry is replaced, and it
     * requires a signed-in user, since the !! throws without one.
     */
    private fun writeFavData(Weight: WorkoutCalories) {

        val mAuth = FirebaseAuth.getInstance()
        val db: FirebaseFirestore = FirebaseFirestore.getInstance();
        val user = mAuth!!.getCurrentUser()
        val userId = user!!.uid

        var ExerciseData = java.util.ArrayList<HashMap<String, Any?>>()
        val progresslist = HashMap<String, Any?>()

        progresslist.put("CaloriesPerDay", Weight.caloriesPerDay)
        progresslist.put("WorkoutPerDay", Weight.workoutPerDay)
        progresslist.put("Day_Complete", Weight.day_Complete)

        db.collection("UserData").document(userId).get()
                .addOnSuccessListener { document ->

                    if (document.exists()) {
                        // A missing Progress map or a missing Calories list both lead to a new
                        // one-entry list.
                        if(document.data!!["Progress"]!=null) {
                            val progress_1: HashMap<String, Any?> = document.data!!["Progress"] as HashMap<String, Any?>
                            Log.e("DATA", "" + progress_1)

                            if(progress_1["Calories"]!=null) {
                                ExerciseData = progress_1.get("Calories") as ArrayList<HashMap<String, Any?>>
                                Log.e("DATA", "" + ExerciseData)
                                var isAdd: Boolean = true
                                for (i in 0..ExerciseData.size - 1) {
                                    val dataHashMap: HashMap<String, Any?> = ExerciseData[i]
                                    if (dataHashMap.get("Day_Complete").toString().equals(intent.getIntExtra("dayno",1).toString())) {
                                        ExerciseData[i] = progresslist
                                        isAdd = false
                                        Log.e("", "UPDARE RECEIPES FAV RECORD")
                                    }
                                }
                                if (isAdd) {
                                    Log.e("", "NEW RECEIPES FAV INSERTED")
                                    ExerciseData.add(ExerciseData.size, progresslist)
                                }
                            }else{
                                ExerciseData.add(progresslist)
                            }

                        }else{
                            ExerciseData.add(progresslist)
                        }

                        // Only Progress.Calories is sent; with merge, any other keys inside
                        // Progress and the rest of the document are kept.
                        val progress: HashMap<String, Any> = HashMap<String, Any>()
                        progress.put("Calories", ExerciseData)

                        val mapSubcategory = HashMap<String, Any>()
                        mapSubcategory.put("Progress", progress)

                        val fb = FirebaseFirestore.getInstance()
                        fb.collection("UserData").document(userId!!).set(mapSubcategory, SetOptions.merge()).addOnSuccessListener {
                            Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")
                        }.addOnFailureListener {
                            Log.e("DietDetailActivity", "RECEIPE FAIL" + it.message)
                        }
                        Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")

                    }

                }.addOnFailureListener {
                    Log.e("tag", it.message!!)
                }

    }

    /**
     * When the user document exists, merges the three daily values into it as top-level fields,
     * using the key Day_Complete for the day.
     */
    private fun writeWeightDataInFireStore(workoutDetails: WorkoutCalories) {
        val mAuth = FirebaseAuth.getInstance()
        val user = mAuth.currentUser
        val userId = user!!.uid

        val sdf = SimpleDateFormat("MMM dd,yyyy", Locale.US)

        val fb = FirebaseFirestore.getInstance()
        fb.collection("UserData").document(userId).get()
            .addOnSuccessListener { document ->
                if (document.exists()) {
                    val userItemHashMap = HashMap<String, Any?>()
                    userItemHashMap["CaloriesPerDay"] = workoutDetails.caloriesPerDay
                    userItemHashMap["WorkoutPerDay"] = workoutDetails.workoutPerDay
                    userItemHashMap["Day_Complete"] = workoutDetails.day_Complete

                    fb.collection("UserData").document(userId!!).set(
                        userItemHashMap,
                        SetOptions.merge()
                    ).addOnSuccessListener {
                        Log.d("Firebase", "complete data saved.")
                    }.addOnFailureListener {
                    }
                }
            }.addOnFailureListener {
                Log.e("tag", it.message!!)
            }
    }

    /**
     * Attaches Slidr so that swiping the screen away calls onBackPressed, which is overridden
     * below to do nothing, so completing the swipe does not finish the activity through that call.
     */
    fun SwipeBackGestureNavigation() {
        val config = SlidrConfig.Builder()
            .listener(object : SlidrListener {
               override fun onSlideStateChanged(state: Int) {
                    }

                override fun onSlideChange(percent: Float) {
                    }

               override fun onSlideOpened(){
                    }

               override fun onSlideClosed(): Boolean {

                    onBackPressed()
                    return true
                }
            })
            .build()


        Slidr.attach(this, config)

    }
    /**
     * Left empty, so the Back key does not leave this screen; the user exits through CloseClick,
     * SaveClick or the share flows.
     */
    override fun onBackPressed() {

    }

}
