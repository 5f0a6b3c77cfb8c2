/*
 * Drives the home workout screen: six level cards with 30-day completion bars, a seven-day week
 * strip, today's step count against a goal, and a glass-by-glass water tracker. Local state lives
 * in DatabaseHelper and Prefs; on the first creation after login, six Firestore reads copy the
 * user's cloud document into the database and then refresh the matching widgets. The water buttons
 * keep a running total and a glass index in fields, write each change to the local database and to
 * Firebase through UpdateFirebaseField, and redraw the segmented bar. onResume and every view
 * rebuild reread the database, so those fields are reseeded from stored rows on each visit.
 */
package com.evtaren.thirtydaycardiochallengefree.Fragment

import android.content.Intent
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar
import com.evtaren.thirtydaycardiochallengefree.MainActivity
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.ReminderDetailActivity
import com.evtaren.thirtydaycardiochallengefree.WorkoutDayActivity
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.model.TodayWaterDetail
import com.evtaren.thirtydaycardiochallengefree.model.WalkDetail
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.evtaren.thirtydaycardiochallengefree.model.Weight
import com.evtaren.thirtydaycardiochallengefree.model.WorkoutDetails
import com.evtaren.thirtydaycardiochallengefree.receiver.WrappedAlarmManager
import com.evtaren.thirtydaycardiochallengefree.steps.UpdateStepsListener
import com.evtaren.thirtydaycardiochallengefree.subscription.SubscriptionActivity
import com.evtaren.thirtydaycardiochallengefree.utility.CircularTextView
import com.evtaren.thirtydaycardiochallengefree.utility.Config
import com.evtaren.thirtydaycardiochallengefree.utility.GotoOtherActivity
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.ProgressDialogHelper
import com.evtaren.thirtydaycardiochallengefree.utility.UpdateFirebaseField
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.warkiz.widget.IndicatorSeekBar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Acts as its own click handler: every level card, both water buttons and the goal row call
 * onClick, which switches on the view id.
 */
class FragmentWorkout : Fragment(), View.OnClickListener, UpdateStepsListener {
    /**
     * Only writes the count as text; the listener registered with MainActivity in onCreateView is
     * a separate object that also moves the step progress bar.
     */
    override fun onStepUpdate(stepCount: Int) {
        txt_steps_level.text = "" + stepCount

    }

    /**
     * The six level cards; initializeviews binds each one and routes its click to onClick, where
     * the two advanced cards are gated by pref.purchase.
     */
    lateinit var rel_advanceLevel2: RelativeLayout
    lateinit var rel_advanceLevel1: RelativeLayout
    lateinit var rel_intermediateLevel1: RelativeLayout
    lateinit var rel_intermediateLevel2: RelativeLayout
    lateinit var rel_beginnerLevel1: RelativeLayout
    lateinit var rel_beginnerLevel2: RelativeLayout
    lateinit var tvtoolbartitle1: TextView
    /**
     * One segment per glass of the daily goal: setSeekbarValue sizes it from pref.numberOfGlass,
     * and the water buttons redraw its filled count.
     */
    lateinit var segmented_progressbar: SegmentedProgressBar
    lateinit var txt_steps_level_Total: TextView
    lateinit var txt_steps_level: TextView
    /**
     * These bars are disabled in initializeviews, so they only display a 0–100 completion
     * percentage set by setCompleteProgress.
     */
    lateinit var progressBar_beginner1: SeekBar
    lateinit var progressBar_beginner2: SeekBar
    lateinit var progressBar_intermediate1: SeekBar
    lateinit var progressBar_intermediate2: SeekBar
    lateinit var progressBar_advance1: SeekBar
    lateinit var progressBar_advance2: SeekBar
    lateinit var txt_beginner1_per: TextView
    lateinit var txt_beginner2_per: TextView
    lateinit var txt_intermediate1_per: TextView
    lateinit var txt_intermediate2_per: TextView
    lateinit var txt_advance1_per: TextView
    lateinit var txt_advance2_per: TextView
    /**
     * Shows count_add, divided by 1000 with a "lt" suffix when the unit is "Liter", or as is with
     * a "floz" suffix otherwise.
     */
    lateinit var txt_water_level: TextView
    var total_water = 0.0f
    /**
     * Today's step count from the local walk row; setStepsData keeps the previous value when no
     * row exists for today.
     */
    var steps_today = 0
    /**
     * Completed-day counts per level, filled by setCompleteProgress from countCompletionLevel and
     * turned into a percentage of 30 days.
     */
    var dayBeginnerLevel1 = 0
    var dayBeginnerLevel2 = 0
    var dayIntermediateLevel1 = 0
    var dayIntermediateLevel2 = 0
    var dayAdvanceLevel1 = 0
    var dayAdvanceLevel2 = 0
    lateinit var seekbar_water_Selection: IndicatorSeekBar
    /**
     * Read from the "isFromLogin" argument in initializeviews; it stays false when the fragment
     * has no arguments.
     */
    var isFromLogin: Boolean = false
    lateinit var txt_weekgoal: TextView
    lateinit var config: Config
    /**
     * One dialog shared by all six Firestore reads; each read shows it and dismisses it if still
     * showing, so the first read to finish hides it for all.
     */
    lateinit var progressDialogHelper: ProgressDialogHelper
    lateinit var db: DatabaseHelper
    lateinit var pref: Prefs
    /**
     * Used by setStepsData to schedule the walk reminder alarm.
     */
    lateinit var mAlaramManager: WrappedAlarmManager
    var count = 0
    /**
     * Running water total for today, held in millilitres when water_Unit is "Liter" and in fluid
     * ounces otherwise; setSeekbarValue reseeds it from the stored millilitre value on each visit.
     */
    var count_add = 0.0
    lateinit var img_levelInter: ImageView
    lateinit var img_levelBg: ImageView
    /**
     * Despite its name, this bar shows today's steps as a percentage of pref.stepsCount, set by
     * setStepsData and by the step listener.
     */
    lateinit var seekbar_water: SeekBar
    lateinit var add_water: ImageView
    lateinit var remove_water: ImageView
    /**
     * Copy of today's stored alreadyDrinkGlass value, taken by setSeekbarValue.
     */
    var alreadyGlass = 0
    /**
     * Zero-based index of the last glass drunk today, -1 meaning none; add_water raises it up to
     * numberOfGlass - 1 and remove_water lowers it down to -1.
     */
    var segmentCount = -1

    lateinit var lin_calender: LinearLayout
    lateinit var lin_goalDetail: LinearLayout

    /**
     * Set in onCreateView and used by sharelevelFirebase to log card taps.
     */
    var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Creates the helpers before initializeviews because that method reads pref, and the
     * first-login reads and setStepsData it triggers need progressDialogHelper and mAlaramManager.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_workout, container, false)
        // activity!! requires the fragment to be attached, which holds while onCreateView runs.
        progressDialogHelper= ProgressDialogHelper(activity!!)
        pref = Prefs(activity!!)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        mAlaramManager = WrappedAlarmManager(activity!!)
        initializeviews(view)

        // A new listener object is registered on each view creation, including the rebuilds forced
        // by setUserVisibleHint.
        MainActivity.setListener(object : UpdateStepsListener {
            override fun onStepUpdate(stepCount: Int) {
                txt_steps_level.setText("" + stepCount)

                // Integer percentage of the goal: 4000 steps against a goal of 8000 gives 400000 /
                // 8000 = 50.
                var workoutProgress1 = (stepCount) * 100
                var perData = workoutProgress1 / pref.stepsCount.toInt()

                seekbar_water.progress = perData
            }
        })
        return view
    }

    /**
     * Pulls the "Workout" map from the user's UserData document and replays each level's day
     * entries into the local database, then refreshes the six completion bars.
     */
    private fun readLevelDataInFireStore() {
        progressDialogHelper!!.show()
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        // Needs a signed-in Firebase user; with none, user!! throws before the dialog can be
        // dismissed.
        val userId = user!!.uid
        var sdf = SimpleDateFormat("MMM dd,yyyy", Locale.US);
        val firestore = FirebaseFirestore.getInstance()
        val userDB = firestore.collection("UserData").document(userId)
        // The query is asynchronous, so the body below runs after initializeviews has already
        // drawn the screen from local data.
        userDB.get().addOnSuccessListener { document ->
            if (document.exists()) {

                try {
                    val data = document.get("Workout")
                    if (data != null) {
                        // The field must be a map of level name to list of maps; any other shape
                        // throws a cast error that the catch below logs, dropping the remaining
                        // entries.
                        for ((key, value) in (data!! as Map<*, *>)) {
                            // Each known key is matched separately and sent to its own update
                            // method; keys other than the six level names are ignored.
                            if ((key as String) == "BeginnerLevel1") {
                                for (e in (value!! as List<*>)) {
                                    val item = e as Map<*, *>
                                    // Only Day and TimeSpent reach the database; each pair updates
                                    // that level's row for that day.
                                    val des = item["Level"].toString()
                                    val day = item["Day"].toString()
                                    val timespent = item["TimeSpent"].toString()

                                    db.updateBeginnerlevel1(timespent, day)
                                }
                            }
                            if ((key as String) == "BeginnerLevel2") {
                                for (e in (value!! as List<*>)) {
                                    val item = e as Map<*, *>
                                    val des = item["Level"].toString()
                                    val day = item["Day"].toString()
                                    val timespent = item["TimeSpent"].toString()

                                    db.updateBeginnerlevel2(timespent, day)
                                }
                            }

                            if ((key as String) == "AdvanceLevel1") {
                                for (e in (value!! as List<*>)) {
                                    val item = e as Map<*, *>
                                    val des = item["Level"].toString()
                                    val day = item["Day"].toString()
                                    val timespent = item["TimeSpent"].toString()

                                    db.updateAdvancelevel1(timespent, day)
                                }
                            }

                            if ((key as String) == "AdvanceLevel2") {
                                for (e in (value!! as List<*>)) {
                                    val item = e as Map<*, *>
                                    val des = item["Level"].toString()
                                    val day = item["Day"].toString()
                                    val timespent = item["TimeSpent"].toString()

                                    db.updateAdvancelevel2(timespent, day)
                                }
                            }
                            if ((key as String) == "IntermediateLevel1") {
                                for (e in (value!! as List<*>)) {
                                    val item = e as Map<*, *>
                                    val des = item["Level"].toString()
                                    val day = item["Day"].toString()
                                    val timespent = item["TimeSpent"].toString()

                                    db.updateIntermediatelevel1(timespent, day)
                                }
                            }
                            if ((key as String) == "IntermediateLevel2") {
                                for (e in (value!! as List<*>)) {
                                    val item = e as Map<*, *>
                                    val des = item["Level"].toString()
                                    val day = item["Day"].toString()
                                    val timespent = item["TimeSpent"].toString()

                                    db.updateIntermediatelevel2(timespent, day)
                                }
                            }

                        }
                    }

                    // Recomputes the bars from the rows just written, so the percentages reflect
                    // the cloud data.
                    setCompleteProgress()

                } catch (e: Exception) {
                    // A bad entry aborts the whole loop and the bar refresh; entries before it
                    // stay written.
                    Log.e("error", e.message + " err")
                }

            }
            // Runs whether or not the document exists, so the dialog is hidden even when the user
            // has no stored data.
            if (progressDialogHelper.isShowing)
                progressDialogHelper.dismiss()
        }
            .addOnFailureListener { e ->
                Log.v("firestore", "Error adding document", e)
                if (progressDialogHelper.isShowing)
                    progressDialogHelper.dismiss()
            }
    }

    /**
     * Binds every view, builds the week strip, wires clicks, starts the cloud sync on first login
     * and finally draws steps and water from local data.
     */
    private fun initializeviews(view: View) {
        // The database helper must exist before any lookup below, including those in
        // setSeekbarValue and setStepsData at the end.
        db = DatabaseHelper(activity!!)

        val bundle = arguments
        if (bundle != null) {
            isFromLogin = bundle.getBoolean("isFromLogin")
        }
        config = Config()
        rel_advanceLevel2 = view.findViewById(R.id.rel_advanceLevel2)
        rel_advanceLevel1 = view.findViewById(R.id.rel_advanceLevel1)
        rel_intermediateLevel1 = view.findViewById(R.id.rel_intermediateLevel1)
        rel_intermediateLevel2 = view.findViewById(R.id.rel_intermediateLevel2)
        rel_beginnerLevel1 = view.findViewById(R.id.rel_beginnerLevel1)
        rel_beginnerLevel2 = view.findViewById(R.id.rel_beginnerLevel2)
        txt_beginner1_per = view.findViewById(R.id.txt_beginner1_per)
        txt_beginner2_per = view.findViewById(R.id.txt_beginner2_per)
        txt_intermediate1_per = view.findViewById(R.id.txt_intermediate1_per)
        txt_intermediate2_per = view.findViewById(R.id.txt_intermediate2_per)
        txt_advance1_per = view.findViewById(R.id.txt_advance1_per)
        txt_advance2_per = view.findViewById(R.id.txt_advance2_per)
        tvtoolbartitle1 = view.findViewById(R.id.tvtoolbartitle1)
        segmented_progressbar = view.findViewById(R.id.segmented_progressbar)
        txt_steps_level_Total = view.findViewById(R.id.txt_steps_level_Total)
        txt_steps_level = view.findViewById(R.id.txt_steps_level)
        progressBar_beginner1 = view.findViewById(R.id.progressBar_beginner1)
        progressBar_beginner2 = view.findViewById(R.id.progressBar_beginner2)
        progressBar_intermediate1 = view.findViewById(R.id.progressBar_intermediate1)
        progressBar_intermediate2 = view.findViewById(R.id.progressBar_intermediate2)
        progressBar_advance1 = view.findViewById(R.id.progressBar_advance1)
        progressBar_advance2 = view.findViewById(R.id.progressBar_advance2)
        txt_water_level = view.findViewById(R.id.txt_water_level)

        seekbar_water_Selection = view.findViewById(R.id.seekbar_water_Selection)

        img_levelBg = view.findViewById(R.id.img_levelBg)
        img_levelInter = view.findViewById(R.id.img_levelInter)

        txt_weekgoal = view.findViewById(R.id.txt_weekgoal)

        seekbar_water = view.findViewById(R.id.seekbar_water)
        add_water = view.findViewById(R.id.add_water)
        remove_water = view.findViewById(R.id.remove_water)
        lin_goalDetail = view.findViewById(R.id.lin_goalDetail)


        var title1 = resources.getString(R.string.full_body).uppercase()
        // Toolbar title taken from the full_body string, upper-cased.
        tvtoolbartitle1!!.text = title1
        // Disabling the level bars keeps the user from dragging them; they only mirror
        // setCompleteProgress.
        progressBar_beginner1!!.isEnabled = false
        progressBar_beginner2!!.isEnabled = false
        progressBar_intermediate1!!.isEnabled = false
        progressBar_intermediate2!!.isEnabled = false
        progressBar_advance1!!.isEnabled = false
        progressBar_advance2!!.isEnabled = false

        // View outlines and clipToOutline exist from API 21, so older devices show the image with
        // square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            val curveRadius = 20f
            // Rounded corners for the level image
            img_levelInter!!.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The outline is recomputed from the view's current size, so the 20-pixel
                    // corner radius holds whatever size the image is laid out at.
                    outline.setRoundRect(0, 0, view.width, view.height, curveRadius)
                }
            }
            img_levelInter!!.clipToOutline = true
        }
        // Starts the week strip from the first day of the current week in the device locale.
        var cal = Calendar.getInstance()
        // Setting DAY_OF_WEEK to firstDayOfWeek moves the date back or forward within the current
        // week to its first day.
        cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
        val sdf = SimpleDateFormat("dd")
        Log.e("1111", "" + sdf.format(cal.time))
        lin_calender = view.findViewById(R.id.lin_calender)
        // Seven passes: the first keeps the start day, each later one steps forward one day, so
        // the strip covers exactly one week.
        for (i in 0..6) {
            if (i == 0)
                cal.add(Calendar.DAY_OF_WEEK, 0)
            else
                cal.add(Calendar.DAY_OF_WEEK, 1)
            val textView = CircularTextView(activity)
            Log.e("sdf.format(cal.time)", "" + sdf.format(cal.time))
            // Zero width with weight 1 makes the seven day circles share the row width equally.
            var params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.weight = 1f
            params.gravity = Gravity.CENTER
            params.setMargins(10, 0, 10, 0)
            textView.setLayoutParams(params)
            textView.setText(sdf.format(cal.time))
            textView.setTextSize(resources.getDimension(R.dimen._4sdp))
            textView.setStrokeColor("#ffffff")
            textView.setSolidColor("#ffffff")
            textView.setTextColor(ContextCompat.getColor(activity!!, R.color.black))
            textView.setPadding(8, 8, 8, 8)

            textView.setGravity(Gravity.CENTER)
            sdf.setLenient(false)
            // Only the day of month is compared; seven consecutive days never repeat a day of
            // month, so at most one circle matches today.
            val value = sdf.format(Date())
            if (sdf.format(cal!!.time).equals(value)) {
                textView.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                textView.setStrokeColor("#ed072dfd")
                textView.setSolidColor("#ed072dfd")
                // i is zero-based, so a week starting on Sunday with today being Wednesday gives i
                // = 3 and the text "4/7".
                txt_weekgoal!!.text = resources.getString(R.string.week_goal_str) + " " + (i + 1) + "/7"
            }

            lin_calender.addView(textView)
        }

        // All these views route to onClick, which picks the action from the view id.
        rel_advanceLevel1!!.setOnClickListener(this)
        rel_advanceLevel2!!.setOnClickListener(this)
        rel_intermediateLevel1!!.setOnClickListener(this)
        rel_intermediateLevel2!!.setOnClickListener(this)
        rel_beginnerLevel1!!.setOnClickListener(this)
        rel_beginnerLevel2!!.setOnClickListener(this)
        add_water!!.setOnClickListener(this)
        remove_water!!.setOnClickListener(this)
        lin_goalDetail!!.setOnClickListener(this)

        // Cloud data is copied into the local database only on the first creation after login;
        // each read refreshes its own widgets when it finishes.
        if (pref.isFristTimeLogin) {
            Log.e("inner read data", "inner read data")
            readLevelDataInFireStore()
            setWeight()
            setCalories()
            setWater()
            setTodayWater()
            readWalkDataInFireStore()
            // The flag is cleared as soon as the reads are started, so later creations skip them
            // whatever their outcome.
            pref.isFristTimeLogin = false

        }

        // Draws water and steps from local rows right away, before any of the asynchronous reads
        // above has returned.
        setSeekbarValue()
        setStepsData()
    }

    /**
     * Shows today's steps from the local walk row, sets the step percentage bar and, once per day,
     * schedules a walk reminder alarm.
     */
    fun setStepsData() {
        try {
            var calOne = Calendar.getInstance()
            val sdfone = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
            val monthformate: SimpleDateFormat = SimpleDateFormat("MMM", Locale.US)
            var onlymonth = monthformate.format(calOne.time)
            var onlyyear = SimpleDateFormat("yyyy", Locale.US).format(calOne.time)
            var toDate = sdfone.format(calOne.time)
            // Walk rows are looked up by the "dd-MMM-yyyy" form of today's date, in US month
            // names.
            val walkDetail = db!!.getAllWalkDataDateWise(toDate)
            // A row with an empty dateSteps counts as no data and shows "0".
            if (walkDetail != null && walkDetail.dateSteps != "") {
                Log.e("walkDetailwalkDetail", walkDetail.todaySteps)

                steps_today = walkDetail.todaySteps.toInt()
                txt_steps_level.text = walkDetail.todaySteps

            } else {
                txt_steps_level.text = "0"
            }
            // Shows the daily goal as "/ " plus pref.stepsCount next to today's count.
            txt_steps_level_Total!!.text = "/ ${pref.stepsCount}"
            Log.e("steps_today", steps_today.toString())
            Log.e("pref.stepsCount", pref.stepsCount.toString())
            // Integer percentage of the goal: 2500 steps against 10000 gives 250000 / 10000 = 25;
            // a goal of 0 makes the division throw, which the catch below absorbs.
            var workoutProgress1 = steps_today * 100
            var perData = workoutProgress1 / pref.stepsCount.toInt()

            seekbar_water.progress = perData

            // New day: reset the step notification flags
            if (pref.showStepDate != sdfone.format(calOne.time)) {
                pref.isShow100 = false
                pref.isShow50 = false
                pref.isShow75 = false
                pref.isShow25 = false
            }
            // Only the 25 flag is checked here, and it is set together with today's date, so the
            // alarm below is scheduled at most once per day.
            if (!pref.isShow25) {

                val dt = sdfone.format(calOne.time)
                pref.showStepDate = dt
                pref.isShow25 = true

                // The alarm message carries the step count as read at this moment.
                mAlaramManager.scheduleSingleAlarmWalk(
                    activity!!,
                    "You have walked " + steps_today + " steps Keep it up!"
                )

            }

        } catch (e: Exception) {

        }
    }

    /**
     * Sends today's water summary to Firebase, taking totals from the local row when one exists
     * and zero defaults otherwise.
     */
    fun setTodayWaterEntryToFirebase() {
        val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        var cal = Calendar.getInstance()
        var monthformate = SimpleDateFormat("MMM", Locale.US)
        var onlymonth = monthformate.format(cal.time)
        var onlyyear = SimpleDateFormat("yyyy", Locale.US).format(cal.time)
        val waterDetail = WaterDetail()
        val map = HashMap<String, String>()

        // The row counts as present only if it exists and its waterDate is non-empty.
        val waterDetailis = db.checkWaterInserted(sdf.format(cal.time))
        if (waterDetailis != null) {
            if (waterDetailis.waterDate!!.toString() != "") {
                map.put("EveryDayWater", waterDetailis.everyDayWater)
                map.put("alreadyDrinkGlass", waterDetailis.alreadyDrinkGlass)
            } else {
                // "-1" for alreadyDrinkGlass matches segmentCount's value for no glass drunk.
                map.put("EveryDayWater", "0")
                map.put("alreadyDrinkGlass", "-1")
            }
        } else {
            map.put("EveryDayWater", "0")
            map.put("alreadyDrinkGlass", "-1")

        }

        // Goal and glass size always come from Prefs, not from the stored row.
        map.put("DailyWaterGoal", pref.numberOfGlass)
        map.put("WaterQuntity", pref.amountOfGlass)
        map.put("WaterDate", sdf.format(cal.time))
        map.put("WaterMonth", onlymonth + "-" + onlyyear)
        val updateFirebaseField = UpdateFirebaseField(activity!!)
        // The write is keyed by today's "dd-MMM-yyyy" date string.
        updateFirebaseField.WriteWorkoutDetailFirebase(activity!!, map, sdf.format(cal.time))

    }

    /**
     * Reseeds count_add and segmentCount from today's local water row and redraws the segmented
     * bar; with no row for today it zeroes both and writes a zero record to Firebase.
     */
    fun setSeekbarValue() {
        // Daily goal in litres, here only logged: 250 ml glasses with a goal of 8 give 250 × 8 /
        // 1000 = 2.0.
        val floatvalue = pref.amountOfGlass!!.toFloat() * pref.numberOfGlass!!.toFloat() / 1000
        Log.e("floatvalue", "" + floatvalue)

        Log.e("pref.amountOfGlass.toInt()", pref.numberOfGlass)
        // numberOfGlass must parse as an integer; it sets how many glasses the bar can show.
        segmented_progressbar!!.setSegmentCount(pref.numberOfGlass.toInt())
        segmented_progressbar!!.setContainerColor(resources.getColor(R.color.lineColor))
        segmented_progressbar!!.setFillColor(resources.getColor(R.color.blue))
        segmented_progressbar!!.pause()
        segmented_progressbar!!.reset()
        segmented_progressbar!!.playSegment(5000L)
        segmented_progressbar!!.incrementCompletedSegments()

        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        // Today's water row, looked up by the same "dd-MMM-yyyy" key the water buttons write
        // under.
        val waterDetail = db.checkWaterInserted(sdf.format(cal.time))
        if (waterDetail != null) {
            if (waterDetail.waterDate!!.toString() != "") {
                if (waterDetail.everyDayWater.contains(",")) {
                    waterDetail.everyDayWater = waterDetail.everyDayWater.replace(",", ".")
                    count_add = waterDetail.everyDayWater.toDouble()
                } else {
                    count_add = waterDetail.everyDayWater.toDouble()

                }
                Log.e("count.toString()", count_add.toString())

                // Stored totals are millilitres; the Liter display divides by 1000, so 500 shows
                // as "0.5" with the litre suffix.
                if (pref.water_Unit.equals("Liter")) {

                    txt_water_level.text =
                        String.format("%.1f", (count_add.toDouble() / 1000)) + " " + resources.getString(
                            R.string.lt
                        )
                } else {
                    // ml to fl oz
                    (count_add.toDouble() * 0.033814).apply {
                        count_add = this
                    }
                    txt_water_level.text =
                        String.format("%.1f", (count_add.toDouble())) + " " + resources.getString(
                            R.string.floz
                        )
                }
                Log.e(
                    "show_waterCount",
                    "" + (count_add / 1000).toFloat()
                )
                segmented_progressbar!!.pause()
                segmented_progressbar!!.reset()
                segmented_progressbar!!.playSegment(5000L)

                // alreadyDrinkGlass must parse as an integer; it restores the glass index the
                // buttons continue from.
                alreadyGlass = waterDetail.alreadyDrinkGlass.toInt()
                segmentCount = alreadyGlass
                val cur_data = count_add
                val total_data = pref.amountOfGlass!!.toFloat() * pref.numberOfGlass!!.toFloat()
                Log.e("alreadyGlass", alreadyGlass.toString())
                // The bar is set to the stored index and then incremented once, which lines the
                // filled count up with glasses drunk (index + 1).
                segmented_progressbar!!.setCompletedSegments(alreadyGlass)
                segmented_progressbar!!.incrementCompletedSegments()
                // Returning here skips the zero reset and the Firebase write below, which are
                // meant only for a day with no row.
                return

            }
        }
        // No usable row for today: the running total and glass index restart at zero and -1.
        count_add = "0.0".toDouble()
        segmentCount = -1

        if (pref.water_Unit.equals("Liter")) {
            txt_water_level.text = "0.0" + " " + resources.getString(R.string.lt)
        } else {
            txt_water_level.text =
                "0.0" + " " + resources.getString(R.string.floz)
        }

        val sdf1 = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        var cal1 = Calendar.getInstance()
        var monthformate = SimpleDateFormat("MMM", Locale.US)
        var onlymonth = monthformate.format(cal1.time)
        var onlyyear = SimpleDateFormat("yyyy", Locale.US).format(cal1.time)
        // A zero record for today is written to Firebase on each call that finds no row, including
        // calls from onResume.
        val map = HashMap<String, String>()
        map.put("DailyWaterGoal", pref.numberOfGlass)
        map.put("WaterQuntity", pref.amountOfGlass)
        map.put("WaterDate", sdf1.format(cal1.time))
        map.put("EveryDayWater", "0")
        map.put("alreadyDrinkGlass", "-1")
        map.put("WaterMonth", onlymonth + "-" + onlyyear)
        val updateFirebaseField = UpdateFirebaseField(activity!!)
        updateFirebaseField.WriteWorkoutDetailFirebase(activity!!, map, sdf1.format(cal1.time))

        segmented_progressbar!!.pause()
        segmented_progressbar!!.reset()
        segmented_progressbar!!.playSegment(5000L)
        // Setting -1 and then incrementing leaves the bar with no glass filled.
        segmented_progressbar!!.setCompletedSegments(-1)
        segmented_progressbar!!.incrementCompletedSegments()
    }


    fun setWeight() {
        readWeightDataInFireStore()
    }

    fun setCalories() {
        readCaloriesDataInFireStore()
    }

    fun setWater() {
        readWaterDataInFireStore()
    }

    fun setTodayWater() {
        readTodayWaterDataInFireStore()
    }

    /**
     * Sets each level's text and bar from its completed-day count over 30 days, using integer
     * division: 7 days give 700 / 30 = 23%, 30 days give 100%.
     */
    fun setCompleteProgress() {
        var title = resources.getString(R.string.beginnerlevel1)
        // Levels are counted by their localized title string, the same string GoToWorkoutDay
        // passes on.
        dayBeginnerLevel1 = db.countCompletionLevel(title)
        var particular = ((dayBeginnerLevel1 * 100) / 30)

        txt_beginner1_per.text = "$particular% ${resources.getString(R.string.complete)}"
        progressBar_beginner1.progress = particular

        var title_2 = resources.getString(R.string.beginnerlevel2)
        dayBeginnerLevel2 = db.countCompletionLevel(title_2)
        var particular_2 = ((dayBeginnerLevel2 * 100) / 30)

        txt_beginner2_per.text = "$particular_2% ${resources.getString(R.string.complete)}"
        progressBar_beginner2.progress = particular_2


        var title_3 = resources.getString(R.string.advancelevel1)
        dayAdvanceLevel1 = db.countCompletionLevel(title_3)
        var particular_3 = ((dayAdvanceLevel1 * 100) / 30)

        txt_advance1_per.text = "$particular_3% ${resources.getString(R.string.complete)}"
        progressBar_advance1.progress = particular_3


        var title_4 = resources.getString(R.string.advancelevel2)
        dayAdvanceLevel2 = db.countCompletionLevel(title_4)
        var particular_4 = ((dayAdvanceLevel2 * 100) / 30)


        txt_advance2_per.text = "$particular_4% ${resources.getString(R.string.complete)}"
        progressBar_advance2.progress = particular_4

        var title_5 = resources.getString(R.string.intermediatelevel1)
        dayIntermediateLevel1 = db.countCompletionLevel(title_5)
        var particular_5 = ((dayIntermediateLevel1 * 100) / 30)


        txt_intermediate1_per.text = "$particular_5% ${resources.getString(R.string.complete)}"
        progressBar_intermediate1.progress = particular_5

        var title_6 = resources.getString(R.string.intermediatelevel2)
        dayIntermediateLevel2 = db.countCompletionLevel(title_6)
        var particular_6 = ((dayIntermediateLevel2 * 100) / 30)


        txt_intermediate2_per.text = "$particular_6% ${resources.getString(R.string.complete)}"
        progressBar_intermediate2.progress = particular_6


    }

    /**
     * Reruns both database-driven refreshes so progress made in other screens, such as a finished
     * workout day, shows on return.
     */
    override fun onResume() {
        super.onResume()

        Log.e("ONRESUME", "ONRSUME")
        setCompleteProgress()
        setSeekbarValue()
    }

    /**
     * Logs an analytics event named by the caller, with no parameters.
     */
    fun sharelevelFirebase(str_level: String) {
        val bundle = Bundle()
        mFirebaseAnalytics!!.logEvent(str_level, bundle)
    }

    /**
     * Opens the workout day list for a level, passing the level title under both extras;
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of that activity in the task.
     */
    fun GoToWorkoutDay(workoutlevel: String) {
        val intent = Intent(activity, WorkoutDayActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("workoutname", workoutlevel)
        intent.putExtra("Workoutlevel", workoutlevel)
        startActivity(intent)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {

            R.id.add_water -> {
                // With a goal of 8 glasses the index may rise from -1 up to 7, so at most 8
                // glasses are counted; further taps do nothing.
                if (segmentCount < pref.numberOfGlass.toInt() - 1) {
                    // count_add stays in the display unit: a 250 ml glass adds 250 in Liter mode,
                    // or 250 × 0.033814 = 8.45 fluid ounces otherwise.
                    if (pref.water_Unit.equals("Liter")) {
                        count_add = count_add + pref.amountOfGlass!!.toFloat()
                        txt_water_level.text =
                            String.format(
                                "%.1f",
                                (count_add.toDouble() / 1000)
                            ) + " " + resources.getString(
                                R.string.lt
                            )
                    } else {
                        count_add =
                            (count_add + (pref.amountOfGlass!!.toDouble() * 0.033814))

                        txt_water_level.text =
                            String.format(
                                "%.1f",
                                (count_add.toDouble())
                            ) + " " + resources.getString(
                                R.string.floz
                            )
                    }

                    Log.e("count_addSam", count_add.toString())
                    var waterProgress =
                        count_add.toFloat().div(
                                (pref.amountOfGlass!!.toFloat() * pref.numberOfGlass!!.toFloat())
                            )
                    var cal = Calendar.getInstance()
                    val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                    Log.e("cal!!.timetexttext", cal!!.time.toString())
                    val monthparse_text = SimpleDateFormat("MMM", Locale.US)
                    val month_name = monthparse_text.format(cal!!.time)
                    val yearparse_text = SimpleDateFormat("yyyy", Locale.US)
                    val year_name = yearparse_text.format(cal!!.time)

                    val cur_data: Float = (count_add.toFloat())
                    val total_data: Float =
                        (pref.amountOfGlass!!.toFloat() * pref.numberOfGlass!!.toFloat())
                    // The new glass takes the next index; it is used both as the stored glass
                    // count and as the key of the per-glass row below.
                    segmentCount = segmentCount + 1
                    Log.e("segmentCount", "" + segmentCount)
                    val watterDetail = WaterDetail()
                    watterDetail.dailyWaterGoal = pref.numberOfGlass
                    watterDetail.waterQuntity = pref.amountOfGlass
                    watterDetail.waterDate = sdf.format(cal!!.time)
                    watterDetail.waterMonth = "${month_name}-${year_name}"
                    // The Liter branch stores the millilitre total with one decimal, changing any
                    // locale comma to a dot so setSeekbarValue can parse it back.
                    if (pref.water_Unit.equals("Liter")) {
                        watterDetail.everyDayWater = String.format(
                            "%.1f",
                            (count_add.toDouble())
                        ).toString()
                        if (watterDetail.everyDayWater.contains(",")) {
                            watterDetail.everyDayWater =
                                watterDetail.everyDayWater.replace(",", ".")
                        }
                    } else {
                        // Converts the fluid-ounce total back to whole millilitres, so the stored
                        // value is millilitres in both units: 16.907 / 0.033814 rounds to 500.
                        watterDetail.everyDayWater =
                            (Math.round(count_add / 0.033814)).toString()
                        if (watterDetail.everyDayWater.contains(",")) {
                            watterDetail.everyDayWater =
                                watterDetail.everyDayWater.replace(",", ".")
                        }
                    }
                    watterDetail.alreadyDrinkGlass = segmentCount.toString()
                    // Updates today's water row when one exists with a date, otherwise inserts a
                    // new one; both paths push the same record to Firebase.
                    val checkwaterDetail = db.checkWaterInserted(sdf.format(cal.time))
                    if (checkwaterDetail != null && checkwaterDetail.waterDate!!.toString() != "") {
                        db.insertWater(watterDetail, true, activity!!)
                        val updateFirebaseField = UpdateFirebaseField(activity!!)
                        updateFirebaseField.writeWaterData(watterDetail)

                    } else {
                        db.insertWater(watterDetail, false, activity!!)
                        val updateFirebaseField = UpdateFirebaseField(activity!!)
                        updateFirebaseField.writeWaterData(watterDetail)
                    }

                    // Each glass gets its own per-glass row keyed by date and glass index,
                    // recording the glass size so remove_water can subtract exactly that amount
                    // later.
                    val todayWaterDetail = TodayWaterDetail()
                    todayWaterDetail.date_Today = sdf.format(cal.time)
                    Log.e("todayWaterDetail.AmountOfGlass_Today", pref.amountOfGlass!!)
                    Log.e("todayWaterDetail.AmountOfGlass_Today", todayWaterDetail.amountOfGlass_Today)

                    todayWaterDetail.amountOfGlass_Today = pref.amountOfGlass!!
                    todayWaterDetail.alreadyDrinkGlass_Today = segmentCount.toString()
                    val checkTodayWaterDetail =
                        db.checkTodayWaterInserted(
                            sdf.format(cal.time),
                            segmentCount.toString()
                        )
                    if (checkTodayWaterDetail != null && checkTodayWaterDetail.amountOfGlass_Today.toString() != "") {
                        db.insertWaterToday(todayWaterDetail, true, activity!!)

                    } else {
                        db.insertWaterToday(todayWaterDetail, false, activity!!)
                    }
                    val updateFirebaseField = UpdateFirebaseField(activity!!)
                    // false marks this Firebase write as adding a glass; remove_water passes true.
                    updateFirebaseField.writeTodayWaterData(todayWaterDetail, false)
                    segmented_progressbar!!.pause()
                    segmented_progressbar!!.reset()
                    segmented_progressbar!!.playSegment(5000L)
                    // The bar is set to the new index and incremented once, so index 2 leaves
                    // three segments filled.
                    segmented_progressbar!!.setCompletedSegments(segmentCount)
                    segmented_progressbar!!.incrementCompletedSegments()

                }

            }

            R.id.lin_goalDetail -> {
                startActivity(Intent(activity, ReminderDetailActivity::class.java))

            }
            R.id.rel_beginnerLevel1 -> {
                sharelevelFirebase("view_workout_beginner_Level_1")

                var title = resources.getString(R.string.beginnerlevel1)
                GoToWorkoutDay(title)
            }
            R.id.rel_beginnerLevel2 -> {
                sharelevelFirebase("view_workout_beginner_Level_2")
                var title_2 = resources.getString(R.string.beginnerlevel2)
                GoToWorkoutDay(title_2)
            }
            R.id.rel_intermediateLevel1 -> {
                sharelevelFirebase("view_workout_intermediate_Level_1")
                var title_2 = resources.getString(R.string.intermediatelevel1)
                GoToWorkoutDay(title_2)

            }
            R.id.rel_intermediateLevel2 -> {
                sharelevelFirebase("view_workout_intermediate_Level_2")
                var title_3 = resources.getString(R.string.intermediatelevel2)
                GoToWorkoutDay(title_3)
            }
            // Without pref.purchase the card opens the subscription screen instead of the workout
            // and logs no event.
            R.id.rel_advanceLevel1 -> {
                if (pref.purchase) {
                    sharelevelFirebase("view_workout_advanced_Level_1")

                    var title_2 = resources.getString(R.string.advancelevel1)
                    GoToWorkoutDay(title_2)
                } else {
                    val gotoactivity = GotoOtherActivity()
                    gotoactivity.GoTo(activity!!, SubscriptionActivity::class.java)
                }

            }
            R.id.rel_advanceLevel2 -> {
                if (pref.purchase) {
                    sharelevelFirebase("view_workout_advanced_Level_2")

                    var title_3 = resources.getString(R.string.advancelevel2)
                    GoToWorkoutDay(title_3)
                } else {
                    val gotoactivity = GotoOtherActivity()
                    gotoactivity.GoTo(activity!!, SubscriptionActivity::class.java)
                }
            }
            // Undoes the last glass: subtracts its recorded size from the running total, deletes
            // its per-glass row, lowers the index and rewrites today's summary row.
            R.id.remove_water -> {
                Log.e("segmentCountsegmentCount", "" + segmentCount)
                // Only runs when at least one glass is counted, so the index never drops below -1.
                if (segmentCount > -1) {
                    var cal = Calendar.getInstance()
                    val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                    Log.e("cal!!.timetexttext", cal!!.time.toString())
                    val monthparse_text = SimpleDateFormat("MMM", Locale.US)
                    val month_name = monthparse_text.format(cal!!.time)
                    val yearparse_text = SimpleDateFormat("yyyy", Locale.US)
                    val year_name = yearparse_text.format(cal!!.time)
                    val f = pref.amountOfGlass!!.toFloat()

                    val secondFloat = pref.numberOfGlass!!.toFloat()

                    val cur_data = pref.numberOfGlass!!.toFloat()

                    // Finds the per-glass row for the current index, the glass that was added
                    // last.
                    val checkTodayWaterDetail =
                        db.checkTodayWaterInserted(
                            sdf.format(cal.time),
                            segmentCount.toString()
                        )
                    // If no row matches, count_add stays as it is, while the index below still
                    // drops by one.
                    if (checkTodayWaterDetail != null) {
                        if (checkTodayWaterDetail.amountOfGlass_Today.toString() != "") {
                            Log.e("count_add", "" + count_add)
                            Log.e("todayWaterDetail.AmountOfGlass_Today", "" + checkTodayWaterDetail.amountOfGlass_Today)
                            if (pref.water_Unit.equals("Liter")) {
                                // Subtracts the stored glass size, converted to fluid ounces when
                                // the unit is not "Liter", so the total stays in the display unit.
                                count_add =
                                    count_add - checkTodayWaterDetail.amountOfGlass_Today.toFloat()
                            } else {
                                count_add =
                                    count_add - (checkTodayWaterDetail.amountOfGlass_Today.toFloat() * 0.033814)

                            }
                            Log.e("count_addNEWWW", count_add.toString())
                            val todayWaterDetail = TodayWaterDetail()
                            todayWaterDetail.date_Today = sdf.format(cal.time)
                            // The record sent to Firebase carries the remaining total truncated to
                            // an integer, together with the index of the glass being removed.
                            todayWaterDetail.amountOfGlass_Today = count_add.toInt().toString()
                            todayWaterDetail.alreadyDrinkGlass_Today = segmentCount.toString()


                            db.deleteTodayWaterGlass(sdf.format(cal.time), segmentCount.toString())
                            val updateFirebaseField = UpdateFirebaseField(activity!!)
                            updateFirebaseField.writeTodayWaterData(todayWaterDetail, true)
                        }
                    }

                    if (pref.water_Unit.equals("Liter")) {

                        txt_water_level.text =
                            String.format(
                                "%.1f",
                                (count_add.toDouble() / 1000)
                            ) + " " + resources.getString(
                                R.string.lt
                            )
                    } else {

                        txt_water_level.text =
                            String.format(
                                "%.1f",
                                (count_add.toDouble())
                            ) + " " + resources.getString(
                                R.string.floz
                            )

                    }
                    // Lowered after the per-glass row is handled, because that row is keyed by the
                    // index before removal.
                    segmentCount = segmentCount - 1
                    Log.e("segmentCount minus", "" + segmentCount)
                    val watterDetail = WaterDetail()
                    watterDetail.dailyWaterGoal = pref.numberOfGlass
                    watterDetail.waterQuntity = pref.amountOfGlass
                    watterDetail.waterDate = sdf.format(cal!!.time)
                    watterDetail.waterMonth = "${month_name}-${year_name}"
                    // Stored in millilitres, the same way as in add_water, so setSeekbarValue
                    // reads it back the same way.
                    if (pref.water_Unit.equals("Liter")) {
                        watterDetail.everyDayWater = String.format(
                            "%.1f",
                            (count_add.toDouble())
                        ).toString()
                        if (watterDetail.everyDayWater.contains(",")) {
                            watterDetail.everyDayWater =
                                watterDetail.everyDayWater.replace(",", ".")
                        }
                    } else {
                        watterDetail.everyDayWater =
                            (Math.round(count_add / 0.033814)).toString()
                        if (watterDetail.everyDayWater.contains(",")) {
                            watterDetail.everyDayWater =
                                watterDetail.everyDayWater.replace(",", ".")
                        }
                    }
                    watterDetail.alreadyDrinkGlass = segmentCount.toString()
                    // Same upsert-by-date as add_water, so today's summary reflects the new total
                    // and glass count.
                    val checkwaterDetail = db.checkWaterInserted(sdf.format(cal.time))
                    if (checkwaterDetail != null && checkwaterDetail.waterDate!!.toString() != "") {

                        db.insertWater(watterDetail, true, activity!!)
                        val updateFirebaseField = UpdateFirebaseField(activity!!)
                        updateFirebaseField.writeWaterData(watterDetail)

                    } else {
                        db.insertWater(watterDetail, false, activity!!)
                        val updateFirebaseField = UpdateFirebaseField(activity!!)
                        updateFirebaseField.writeWaterData(watterDetail)
                    }
                    segmented_progressbar!!.pause()
                    segmented_progressbar!!.reset()
                    segmented_progressbar!!.playSegment(5000L)
                    var waterProgress =
                        count_add.toFloat().div(
                            (pref.amountOfGlass!!.toFloat() * pref.numberOfGlass!!.toFloat())
                                .div(pref.numberOfGlass!!.toFloat())
                        )
                    Log.e("workoutProgress2", "" + waterProgress)

                    // Setting the lowered index and incrementing once leaves one fewer segment
                    // filled; at index -1 none are filled.
                    segmented_progressbar!!.setCompletedSegments(segmentCount)
                    segmented_progressbar!!.incrementCompletedSegments()
                }

            }
        }

    }

    /**
     * Detaching and re-attaching makes the fragment recreate its view, which reruns onCreateView
     * and initializeviews and so rereads steps and water; this happens on every hint change,
     * whether to visible or hidden.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        // Re-attach the fragment so its views are rebuilt
        if (fragmentManager != null) {
            fragmentManager?.beginTransaction()?.detach(this@FragmentWorkout)?.attach(this@FragmentWorkout)
                ?.commit();
        }
    }

    override fun onStop() {
        super.onStop()
        Log.e("ONSTOP", "ONSTOP")
    }

    /**
     * Copies the "Weight" list under the document's "Progress" field into the local weight table,
     * updating dates already stored and inserting the rest.
     */
    private fun readWeightDataInFireStore() {
        progressDialogHelper!!.show()
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        val userId = user!!.uid
        var sdf = SimpleDateFormat("MMM dd,yyyy", Locale.US);
        var firestore = FirebaseFirestore.getInstance()
        val userDB = firestore.collection("UserData").document(userId)
        userDB.get().addOnSuccessListener { document ->
            if (document.exists()) {

                try {
                    val data = document.get("Progress")
                    if (data != null) {
                        for ((key, value) in (data!! as Map<*, *>)) {
                            if ((key as String) == "Weight") {
                                for (e in (value!! as List<*>)) {
                                    val item = e as Map<*, *>
                                    val datess = item["date"].toString()
                                    // Each date must match "MMM dd,yyyy" in US month names; a
                                    // mismatch throws, and the catch below stops the remaining
                                    // entries.
                                    val formatter: Date = sdf!!.parse(datess)
                                    val calendar1 = Calendar.getInstance()
                                    calendar1.time = formatter

                                    calendar1!!.set(Calendar.HOUR_OF_DAY, 1)
                                    calendar1!!.set(Calendar.MINUTE, 1)
                                    calendar1!!.set(Calendar.SECOND, 1)
                                    calendar1.set(Calendar.MILLISECOND, 1)
                                    val weight = Weight()
                                    weight!!.date = item["date"].toString()
                                    Log.e("datedatedate", weight!!.date!!)
                                    weight!!.month = item["month"].toString()
                                    weight!!.weight = item["weight"].toString().toDouble()
                                    weight!!.weightType = item["unit"].toString()
                                    // Existence is checked with the trimmed date while the write
                                    // uses the date as received.
                                    if (db.isDataWeight(item["date"].toString().trim().toString()))
                                        db.insertWeight(
                                            weight!!.weight!!,
                                            weight!!.date!!,
                                            weight!!.month!!,
                                            weight!!.weightType!!,
                                            true,
                                            activity!!
                                        )
                                    else {
                                        val sdfDate = SimpleDateFormat("YYYY-MM-dd", Locale.US)
                                        db.insertWeight(
                                            weight!!.weight!!,
                                            weight!!.date!!,
                                            weight!!.month!!,
                                            weight!!.weightType!!,
                                            false,
                                            activity!!
                                        )
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                    Log.e("error", e.message + " err")
                }

            }
            if (progressDialogHelper.isShowing)
                progressDialogHelper.dismiss()
        }
            .addOnFailureListener { e ->
                Log.v("firestore", "Error adding document", e)
                if (progressDialogHelper.isShowing)
                    progressDialogHelper.dismiss()
            }
    }

    /**
     * Copies the "Calories" list under "Progress" into the local workout table, keyed by
     * Day_Complete.
     */
    private fun readCaloriesDataInFireStore() {
        progressDialogHelper!!.show()
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        val userId = user!!.uid
        var sdf = SimpleDateFormat("MMM dd,yyyy", Locale.US);
        val firestore = FirebaseFirestore.getInstance()
        val userDB = firestore.collection("UserData").document(userId)
        userDB.get().addOnSuccessListener { document ->
            if (document.exists()) {

                try {
                    val data = document.get("Progress")
                    if (data != null) {
                        for ((key, value) in (data!! as Map<*, *>)) {
                            if ((key as String) == "Calories") {
                                for (e in (value!! as List<*>)) {
                                    val item = e as Map<*, *>
                                    val calories = WorkoutDetails(
                                        item["Day_Complete"].toString(),
                                        item["CaloriesPerDay"].toString(),
                                        item["WorkoutPerDay"].toString()
                                    )
                                    val workoutDetail =
                                        db.checkCaloryInserted(item["Day_Complete"].toString())
                                    // Updates in place only when a stored row has a positive
                                    // workoutday; a missing row or one at zero or below is written
                                    // with the insert flag.
                                    if (workoutDetail != null) {
                                        if (workoutDetail.workoutday!!.toInt() > 0) {
                                            // CaloriesPerDay and WorkoutPerDay must be whole
                                            // numbers; toInt throws on anything else, which ends
                                            // the loop through the catch.
                                            val caloryburn = item["CaloriesPerDay"].toString()
                                                .toInt()
                                            val mintime = item["WorkoutPerDay"].toString().toInt()

                                            db.insertOrUpdateWorkOut(
                                                item["Day_Complete"].toString(),
                                                caloryburn.toString(),
                                                mintime.toString(),
                                                true
                                            )
                                        } else {
                                            val caloryburn = item["CaloriesPerDay"].toString()
                                                .toInt()
                                            val mintime = item["WorkoutPerDay"].toString().toInt()

                                            db.insertOrUpdateWorkOut(
                                                item["Day_Complete"].toString(),
                                                caloryburn.toString(),
                                                mintime.toString(),
                                                false
                                            )
                                        }

                                    } else {
                                        val caloryburn = item["CaloriesPerDay"].toString().toInt()
                                        val mintime = item["WorkoutPerDay"].toString().toInt()

                                        db.insertOrUpdateWorkOut(
                                            item["Day_Complete"].toString(),
                                            caloryburn.toString(),
                                            mintime.toString(),
                                            false
                                        )

                                    }

                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                    Log.e("error", e.message + " err")
                }

            }
            if (progressDialogHelper.isShowing)
                progressDialogHelper.dismiss()
        }
            .addOnFailureListener { e ->
                Log.v("firestore", "Error adding document", e)
                if (progressDialogHelper.isShowing)
                    progressDialogHelper.dismiss()
            }
    }

    /**
     * Copies the "Water" list under "TrackWaterData" into the local water table, updating dates
     * already stored and inserting new ones.
     */
    private fun readWaterDataInFireStore() {
        progressDialogHelper!!.show()
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        val userId = user!!.uid
        var sdf = SimpleDateFormat("MMM dd,yyyy", Locale.US);
        val firestore = FirebaseFirestore.getInstance()
        val userDB = firestore.collection("UserData").document(userId)
        userDB.get().addOnSuccessListener { document ->
            if (document.exists()) {

                try {
                    val data = document.get("TrackWaterData")
                    if (data != null) {
                        for ((key, value) in (data!! as Map<*, *>)) {
                            if ((key as String) == "Water") {
                                for (e in (value!! as List<*>)) {
                                    val item = e as Map<*, *>

                                    val checkwaterDetail =
                                        db.checkWaterInserted(item["WaterDate"].toString())
                                    // A stored row counts as existing only if its waterDate is
                                    // non-empty, the same test the water buttons use.
                                    if (checkwaterDetail != null && checkwaterDetail.waterDate!!.toString() != "") {
                                        val water = WaterDetail()
                                        water.dailyWaterGoal =
                                            item["DailyWaterGoal"].toString()
                                        water.waterQuntity = item["WaterQuntity"].toString()
                                        water.waterDate = item["WaterDate"].toString()
                                        water.waterMonth = item["WaterMonth"].toString()
                                        water.everyDayWater =
                                            item["EveryDayWater"].toString()
                                        water.alreadyDrinkGlass =
                                            item["alreadyDrinkGlass"].toString()


                                        db.insertWater(water, true, activity!!)
                                    } else {
                                        val water = WaterDetail()
                                        water.dailyWaterGoal =
                                            item["DailyWaterGoal"].toString()
                                        water.waterQuntity = item["WaterQuntity"].toString()
                                        water.waterDate = item["WaterDate"].toString()
                                        water.waterMonth = item["WaterMonth"].toString()
                                        water.everyDayWater =
                                            item["EveryDayWater"].toString()
                                        water.alreadyDrinkGlass =
                                            item["alreadyDrinkGlass"].toString()


                                        db.insertWater(water, false, activity!!)

                                    }
                                    // The display is rebuilt from the database after each entry,
                                    // so once today's entry arrives the total and glass index come
                                    // from the cloud copy.
                                    count_add = "0.0".toDouble()
                                    setSeekbarValue()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                    Log.e("error", e.message + " err")
                }

            }
            if (progressDialogHelper.isShowing)
                progressDialogHelper.dismiss()
        }
            .addOnFailureListener { e ->
                Log.v("firestore", "Error adding document", e)
                if (progressDialogHelper.isShowing)
                    progressDialogHelper.dismiss()
            }
    }

    /**
     * Copies the "TodayWater" per-glass list under "TodayWaterData" into the local per-glass
     * table, keyed by date and glass index.
     */
    private fun readTodayWaterDataInFireStore() {
        progressDialogHelper!!.show()
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        val userId = user!!.uid
        var sdf = SimpleDateFormat("MMM dd,yyyy", Locale.US);
        val firestore = FirebaseFirestore.getInstance()
        val userDB = firestore.collection("UserData").document(userId)
        userDB.get().addOnSuccessListener { document ->
            if (document.exists()) {

                try {
                    val data = document.get("TodayWaterData")
                    if (data != null) {
                        for ((key, value) in (data!! as Map<*, *>)) {
                            if ((key as String) == "TodayWater") {
                                for (e in (value!! as List<*>)) {
                                    val item = e as Map<*, *>

                                    val checkwaterDetail =
                                        db.checkTodayWaterInserted(item["Date_Today"].toString(), item["AlreadyDrinkGlass_Today"].toString())
                                    // Any non-null lookup result counts as an existing row here,
                                    // without checking its fields.
                                    if (checkwaterDetail != null) {
                                        val water = TodayWaterDetail()
                                        water.date_Today = item["Date_Today"].toString()
                                        water.amountOfGlass_Today =
                                            item["AmountOfGlass_Today"].toString()
                                        water.alreadyDrinkGlass_Today =
                                            item["AlreadyDrinkGlass_Today"].toString()

                                        db.insertWaterToday(water, true, activity!!)
                                    } else {
                                        val water = TodayWaterDetail()
                                        water.date_Today = item["Date_Today"].toString()
                                        water.amountOfGlass_Today =
                                            item["AmountOfGlass_Today"].toString()
                                        water.alreadyDrinkGlass_Today =
                                            item["AlreadyDrinkGlass_Today"].toString()

                                        db.insertWaterToday(water, false, activity!!)

                                    }
                                    // Reseeds from the database after each entry, like the daily
                                    // water read above.
                                    count_add = "0.0".toDouble()
                                    setSeekbarValue()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                    Log.e("error", e.message + " err")
                }

            }
            if (progressDialogHelper.isShowing)
                progressDialogHelper.dismiss()
        }
            .addOnFailureListener { e ->
                Log.v("firestore", "Error adding document", e)
                if (progressDialogHelper.isShowing)
                    progressDialogHelper.dismiss()
            }
    }

    /**
     * Copies the "Walks" list under "TrackWalksData" into the local walk table, keyed by
     * DateSteps.
     */
    private fun readWalkDataInFireStore() {
        progressDialogHelper!!.show()
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        val userId = user!!.uid
        var sdf = SimpleDateFormat("MMM dd,yyyy", Locale.US);
        val firestore = FirebaseFirestore.getInstance()
        val userDB = firestore.collection("UserData").document(userId)
        userDB.get().addOnSuccessListener { document ->
            if (document.exists()) {

                try {
                    val data = document.get("TrackWalksData")
                    if (data != null) {
                        for ((key, value) in (data!! as Map<*, *>)) {
                            if ((key as String) == "Walks") {
                                for (e in (value!! as List<*>)) {
                                    val item = e as Map<*, *>

                                    val checkwaterDetail =
                                        db.checkWalkInserted(item["DateSteps"].toString())
                                    // As with the per-glass rows, a non-null lookup result alone
                                    // selects the update path.
                                    if (checkwaterDetail != null) {
                                        val water = WalkDetail()
                                        water.totalSteps = item["TotalSteps"].toString()
                                        water.todaySteps = item["TodaySteps"].toString()
                                        water.dateSteps =
                                            item["DateSteps"].toString()
                                        water.monthSteps = item["MonthSteps"].toString()
                                        water.lastWeekSteps =
                                            item["LastWeekSteps"].toString()
                                        water.dateSteps_Formate =
                                            item["DateSteps_Formate"].toString()

                                        db.insertWalkData(water, true, activity!!)
                                    } else {
                                        val water = WalkDetail()
                                        water.totalSteps = item["TotalSteps"].toString()
                                        water.todaySteps = item["TodaySteps"].toString()
                                        water.dateSteps =
                                            item["DateSteps"].toString()
                                        water.monthSteps = item["MonthSteps"].toString()
                                        water.lastWeekSteps =
                                            item["LastWeekSteps"].toString()
                                        water.dateSteps_Formate =
                                            item["DateSteps_Formate"].toString()

                                        db.insertWalkData(water, false, activity!!)
                                    }

                                    // Redraws steps after each entry, so once today's row is
                                    // stored the count and percentage reflect it; setStepsData may
                                    // also schedule the day's walk alarm here.
                                    setStepsData()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                    Log.e("error", e.message + " err")
                }

            }
            if (progressDialogHelper.isShowing)
                progressDialogHelper.dismiss()
        }
            .addOnFailureListener { e ->
                Log.v("firestore", "Error adding document", e)
                if (progressDialogHelper.isShowing)
                    progressDialogHelper.dismiss()
            }
    }

}
