/*
 * Shows one day of a workout plan, read from the launching intent's "workoutname" and "dayno"
 * extras: a header image, the day label, the day's total calories and one tappable row per
 * exercise, all built once in onCreate. Calorie totals and exercise rows come from DatabaseHelper,
 * with each exercise's calories taken from the column that matches the BMI level stored in Prefs.
 * Tapping a row opens that exercise's detail screen, while the start button forwards the day,
 * level, name and calorie label to the countdown screen. The rewarded-ad listener callbacks mainly
 * show toasts, and the loaded callback shows the ad.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.model.Workout
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrListener

class WorkoutDayBreakdownActivity : AppCompatActivity(), RewardedVideoAdListener {

    /**
     * Stays empty until init copies it from the intent, and setWorkoutImage reads it, so init must
     * set it before calling that method.
     */
    var workoutName = ""
    var dayNo = 0
    var pref: Prefs? = null
    lateinit var txt_work_day: TextView
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    lateinit var imbtnClose_breckdown:ImageView
    lateinit var tv_Work_kcl:TextView
    lateinit var ivWorkout:ImageView

    /**
     * Prefs must exist before init reads pref!!, and init must run before onClickListener, because
     * the close button field is lateinit and is only assigned in init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrokout_day_brakdown)
        supportActionBar!!.hide()
        SwipeBackGestureNavigation()
        pref = Prefs(this)
        init()
        onClickListener()
    }

    private fun loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(resources.getString(R.string.rewarded_userid1),
            AdRequest.Builder().build())


        if (mRewardedVideoAd.isLoaded) {
            mRewardedVideoAd.show()

        }
    }

    /**
     * Binds the views, fills the header and calorie label, then inflates one row per exercise into
     * linear_list; "dayno" defaults to 1 when the extra is absent.
     */
    fun init() {
        ivWorkout = findViewById(R.id.ivWorkout);
        imbtnClose_breckdown = findViewById(R.id.imbtnClose_breckdown);
        tv_Work_kcl = findViewById(R.id.tv_Work_kcl);


        val context: Context = this
        val helper = DatabaseHelper(context)
        workoutName = intent.getStringExtra("workoutname")
        dayNo = intent.getIntExtra("dayno", 1)
        setWorkoutImage()

        val tvWorkoutDay = findViewById<SFProTextView>(R.id.tvWorkoutDay)
        // The second argument is empty, so the header reads the workout name followed by a single
        // trailing space.
        tvWorkoutDay.setText(String.format("%s %s", workoutName, ""))


        txt_work_day = findViewById(R.id.txt_work_day)
        txt_work_day.setText(resources.getString(R.string.day) + " " + dayNo)

        // When the list is null or empty, tv_Work_kcl keeps its layout text, and that text is
        // still what the start button forwards as "totalCalories".
        val totalCaloriesDay =
            helper.getTotalCaloriesForPerticularDay(intent.getIntExtra("dayno", 1), workoutName)
        if (totalCaloriesDay != null && totalCaloriesDay.size > 0) {
            var totalCal = 0
            // keeps the previous value when no BMI level is set
            var cal = 0;

            // Example: two rows whose Level3 values are 40 and 25, with BMILevel "Over_weight",
            // give 40 + 25 = 65 and the label "65 kcl".
            for (i in totalCaloriesDay.indices) {
                Log.e("pref!!.BMILevel", pref!!.BMILevel)
                if (pref!!.BMILevel != null) {
                    if (pref!!.BMILevel == "Under_weight") {
                        cal = totalCaloriesDay[i].burnCalories_Level1
                    } else if (pref!!.BMILevel == "Normal_weight") {
                        cal = totalCaloriesDay[i].burnCalories_Level2
                    } else if (pref!!.BMILevel == "Over_weight") {
                        cal = totalCaloriesDay[i].burnCalories_Level3
                    } else if (pref!!.BMILevel == "Obesity_1") {
                        cal = totalCaloriesDay[i].burnCalories_Level4
                    } else if (pref!!.BMILevel == "Obesity_2") {
                        cal = totalCaloriesDay[i].burnCalories_Level5
                    } else {
                        cal = totalCaloriesDay[i].burnCalories_Level6
                    }
                }
                totalCal += cal
                Log.e("totalCaloriesDay", totalCal.toString())
            }
            tv_Work_kcl!!.setText(totalCal.toString() + " kcl")


        }

        // The !! throws if the helper returns null; an empty list simply adds no rows.
        val objectWorkoutExercise =
            helper.getWorkoutExercise(intent.getIntExtra("dayno", 1), workoutName)!!
        for (i in objectWorkoutExercise.indices) {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.row_activity_workout_day_breakdown, null, false)
            val ivExercise = view.findViewById<ImageView>(R.id.ivExercise)
            val tvExerciseName = view.findViewById<TextView>(R.id.tvExerciseName)
            val tvreps = view.findViewById<TextView>(R.id.tvreps)
            val exercise: Workout = objectWorkoutExercise[i]
            Log.e("obj.exerciseImage", exercise.exerciseImage)
            Log.e("obj.exerciseReps", exercise.exerciseReps)
            // An empty image name leaves the row's default image; getIdentifier returns 0 when no
            // drawable of that name exists.
            if (exercise.exerciseImage != "") {
                val drawableResourceId: Int = this.resources.getIdentifier(
                    exercise.exerciseImage,
                    "drawable",
                    this.packageName
                )
                ivExercise.setImageResource(drawableResourceId);
            }
            tvExerciseName.setText(exercise.exeriseName)
            // Reps must hold at least two space-separated tokens: "30 secs" shows "30" plus the
            // secs string, "12 times" shows "12" plus the reps string, and a value with no space
            // throws IndexOutOfBoundsException here.
            if (exercise.exerciseReps.split(" ")[1] == "secs") {
                tvreps.setText(
                    String.format(
                        "%s " + resources.getString(R.string.secs),
                        exercise.exerciseReps.split(" ")[0]
                    )
                )
            } else {
                tvreps.setText(
                    String.format(
                        "%s " + resources.getString(R.string.reps),
                        exercise.exerciseReps.split(" ")[0]
                    )
                )
            }

            // exercise is a fresh val on each pass, so every row's listener opens its own
            // exercise, passing the image name under the "exervideo" key.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(this@WorkoutDayBreakdownActivity, WorkoutDetailActivity::class.java)
                    intent.putExtra("exername", exercise.exeriseName)
                    intent.putExtra("exervideo", exercise.exerciseImage)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
            })

            findViewById<LinearLayout>(R.id.linear_list).addView(view)
        }
    }

    fun onClickListener() {
        findViewById<FrameLayout>(R.id.btnStartWorkout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@WorkoutDayBreakdownActivity, WorkoutStartCountDownActivity::class.java)
                // The day is read from the intent again, not from dayNo, so both use the same
                // default of 1; "Workoutlevel" is forwarded as received, possibly null.
                intent.putExtra("dayno", getIntent().getIntExtra("dayno", 1))
                intent.putExtra("Workoutlevel", getIntent().getStringExtra("Workoutlevel"))
                intent.putExtra("workoutName", workoutName)
                // Sends the label text as shown, such as "65 kcl", not a bare number.
                intent.putExtra("totalCalories", tv_Work_kcl!!.getText().toString())
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        })

        imbtnClose_breckdown.setOnClickListener{
         finish()
        }

    }
    /**
     * Six string resources map in pairs onto three drawables; a name that matches none leaves
     * ivWorkout with its layout image.
     */
    fun setWorkoutImage(){
        Log.e("workoutNameBRECK",workoutName)
        if (workoutName.equals(resources.getString(R.string.beginnerlevel1)))
        {
            ivWorkout.setImageResource(R.drawable.beginner);
        }else  if (workoutName.equals(resources.getString(R.string.beginnerlevel2)))
        {
            ivWorkout.setImageResource(R.drawable.beginner);
        }else  if (workoutName.equals(resources.getString(R.string.intermediatelevel1)))
        {
            ivWorkout.setImageResource(R.drawable.intermediate);
        }else  if (workoutName.equals(resources.getString(R.string.intermediatelevel2)))
        {
            ivWorkout.setImageResource(R.drawable.intermediate);
        }else  if (workoutName.equals(resources.getString(R.string.advancelevel1)))
        {
            ivWorkout.setImageResource(R.drawable.advance_bg);
        }else  if (workoutName.equals(resources.getString(R.string.advancelevel2)))
        {
            ivWorkout.setImageResource(R.drawable.advance_bg);
        }
    }

    /**
     * Only the close callback acts: finishing the slide runs the normal back handling, and
     * returning true reports it as handled.
     */
    fun SwipeBackGestureNavigation() {
        //Swipe back gesture navigation
        val config = SlidrConfig.Builder().listener(object : SlidrListener {
            override fun onSlideStateChanged(state: Int) {
            }
            override fun onSlideChange(percent: Float) {
            }
            override fun onSlideOpened() {
            }
            override fun onSlideClosed(): Boolean {
                onBackPressed()
                return true
            }
        }).build()

        Slidr.attach(this, config)
    }

    /**
     * Shows the reward's type and amount; nothing is stored or granted here.
     */
    override fun onRewarded(reward: RewardItem) {
        Toast.makeText(
            this, "onRewarded! currency: " + reward.type + " amount: " +
                    reward.amount, Toast.LENGTH_SHORT
        ).show()

    }

    override fun onRewardedVideoAdLeftApplication() {
        Toast.makeText(this, "onRewardedVideoAdLeftApplication",
            Toast.LENGTH_SHORT).show()
    }

    override fun onRewardedVideoAdClosed() {
        Toast.makeText(this, "onRewardedVideoAdClosed", Toast.LENGTH_SHORT).show()
    }

    /**
     * Logs the error code before showing the failure toast.
     */
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Log.e(
            "errorCodeerrorCode",
            errorCode.toString()
        )
        Toast.makeText(
            this@WorkoutDayBreakdownActivity, "onRewardedVideoAdFailedToLoad",
            Toast.LENGTH_SHORT
        ).show()
        if (mRewardedVideoAd.isLoaded) {
            mRewardedVideoAd.show()

        }
    }

    /**
     * Shows the ad as soon as loading completes; the isLoaded check guards the show call.
     */
    override fun onRewardedVideoAdLoaded() {
        Toast.makeText(
            this@WorkoutDayBreakdownActivity, "onRewardedVideoAdLoaded", Toast.LENGTH_SHORT
        ).show()
        if (mRewardedVideoAd.isLoaded) {
            mRewardedVideoAd.show()

        }
    }

    /**
     * This and the remaining ad callbacks only show a toast naming the event.
     */
    override fun onRewardedVideoAdOpened() {
        Toast.makeText(
            this@WorkoutDayBreakdownActivity, "onRewardedVideoAdOpened",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onRewardedVideoStarted() {
        Toast.makeText(
            this@WorkoutDayBreakdownActivity, "onRewardedVideoStarted",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onRewardedVideoCompleted() {
        Toast.makeText(
            this@WorkoutDayBreakdownActivity, "onRewardedVideoCompleted",
            Toast.LENGTH_SHORT
        ).show()
    }
}
