/*
 * Shows one workout's 30-day plan screen, chosen by the "workoutname" and "Workoutlevel" intent
 * extras. onCreate sets up the custom header, makes this activity the listener of the rewarded ad
 * held in MainActivity, and runs init, which reads the extras, lights the level icons, shows
 * completion and fills the day list from DatabaseHelper. setWorkoutImage and the scroll listener
 * must run after init, because init sets workoutName and listView. The list adapter calls back
 * through WorkoutDayListener to record the chosen day in workoutday, and the ad callbacks then
 * open WorkoutDayBreakdownActivity with that day. Resetting asks for confirmation, clears the
 * stored progress and rebuilds the list through setWorkout.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.evtaren.thirtydaycardiochallengefree.adapter.CAWorkoutDay
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.listener.WorkoutDayListener
import com.evtaren.thirtydaycardiochallengefree.model.Workout
import com.evtaren.thirtydaycardiochallengefree.utility.Config
import com.evtaren.thirtydaycardiochallengefree.utility.LocaleUtils
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.evtaren.thirtydaycardiochallengefree.utility.UpdateFirebaseField
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrListener

class WorkoutDayActivity : AppCompatActivity(), RewardedVideoAdListener, WorkoutDayListener {
    lateinit var tv_header: TextView
    lateinit var img_beginner: ImageView
    lateinit var img_inter: ImageView
    lateinit var img_advance: ImageView
    lateinit var progress_download: android.widget.ProgressBar
    lateinit var config: Config
    var workoutName: String = ""
    lateinit var heroImageView: RelativeLayout

    /**
     * Called through WorkoutDayListener, which this activity passes to the adapter; it only
     * records the day number, which the ad callbacks later send as the "dayno" extra.
     */
    override fun getWorkoutVideoResponse(workoutname: String, workoutlevel: String, dayNo: Int) {
        super.getWorkoutVideoResponse(workoutname, workoutlevel, dayNo)
        this.workoutday = dayNo
    }

    /**
     * Assigned in init; the scroll listener and setWorkout dereference it with !!, so both rely on
     * init having run first.
     */
    private var listView: ListView? = null
    private var stickyView: LinearLayout? = null
    /**
     * The placeholder view inside the list header; its top marks where stickyView should sit while
     * the header is on screen.
     */
    private var stickyViewSpacer: View? = null
    private val MAX_ROWS = 20
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrokout_day)
        config = Config()
        setCustomActionBar()

        // The ad object is shared through MainActivity; setting the listener here sends all its
        // callbacks to this instance.
        MainActivity.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        MainActivity.mRewardedVideoAd.setRewardedVideoAdListener(this)
        init()
        setWorkoutImage()

        listView!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // Check if the first item is already reached to top.
                if (listView!!.firstVisiblePosition == 0) {
                    // With the first position at 0 this child is the header row; when nothing is
                    // laid out yet it is null and topY stays 0.
                    val firstChild = listView!!.getChildAt(0)
                    var topY = 0
                    if (firstChild != null) {
                        topY = firstChild.top
                    }
                    val heroTopY = stickyViewSpacer!!.top
                    // Example: spacer top 300 and header scrolled up by 120 gives topY -120, so
                    // the sticky view sits at 180; past 300 the max clamps it to 0, which pins it
                    // to the top. Once the header row leaves the screen, neither view is moved, so
                    // both keep their last positions.
                    stickyView!!.y = Math.max(0, heroTopY + topY).toFloat()

                    // Move the header image along with the ListView
                    heroImageView.y = topY * 1f
                }
            }
        })


    }


    lateinit var imbtn_close: ImageButton
    lateinit var imbtn_reload: ImageButton
    lateinit var db: DatabaseHelper

    /**
     * 0 means no day is waiting for an ad; set by getWorkoutVideoResponse and cleared in
     * onRewardedVideoAdClosed.
     */
    var workoutday: Int = 0
    /**
     * Requests the next rewarded ad with the unit id from resources, so one can be ready for the
     * next day tapped; called after an ad closes or completes.
     */
    private fun loadRewardedVideoAd() {
        val android_id: String =
            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
        MainActivity.mRewardedVideoAd.loadAd(
            resources.getString(R.string.rewarded_userid1),
            AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .build()
        )
    }


    /**
     * Replaces the action bar content with the header_workout layout and wires its restart and
     * close buttons.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setCustomActionBar() {
        supportActionBar!!.displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        supportActionBar!!.setCustomView(R.layout.header_workout)

        val view = supportActionBar!!.customView
        val viewgroup: Toolbar = view.parent as Toolbar
        // Removes the Toolbar's default insets so the custom header spans the full width.
        viewgroup.setContentInsetsAbsolute(0,0)

        // These are local values; the lateinit fields of the same names are not assigned here.
        val imbtn_reload = view.findViewById(R.id.imbtnRestart) as ImageButton

        val imbtn_reload_show = view.findViewById(R.id.imbtnRestart_show) as ImageButton
        val imbtn_close = view.findViewById(R.id.imbtnClose) as ImageButton
        imbtn_reload.visibility = View.VISIBLE
        imbtn_reload_show.visibility = View.VISIBLE
        // Restart only opens a confirmation dialog; the data is cleared in the dialog's positive
        // button.
        imbtn_reload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetWorkout()
            }

        })
        imbtn_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }

        })


    }


    /**
     * Builds the whole screen from the intent; it throws if "workoutname" or "Workoutlevel" is
     * missing, because of the !! on each extra.
     */
    fun init() {
        img_beginner = findViewById(R.id.img_beginner)
        img_inter = findViewById(R.id.img_inter)
        img_advance = findViewById(R.id.img_advance)
        progress_download = findViewById(R.id.progress_download)
        progress_download.isEnabled = false
        db = DatabaseHelper(this)
        workoutName = intent.getStringExtra("workoutname")!!
        workoutlevel = intent.getStringExtra("Workoutlevel")!!
        Log.e("workoutName", workoutName)
        Log.e("workoutlevel", workoutlevel)


        listView = findViewById(R.id.listView) as ListView
        heroImageView = findViewById(R.id.frameview) as RelativeLayout
        stickyView = findViewById(R.id.stickyView) as LinearLayout
        val inflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The header is inflated without a parent and then added to the list, so it scrolls with
        // the rows and carries the sticky placeholder.
        val header = inflater.inflate(R.layout.activity_workout_day_header, null)
        stickyViewSpacer = header.findViewById(R.id.stickyViewPlaceholder)
        // The header is added before an adapter is set, which ListView requires on older Android
        // versions.
        listView!!.addHeaderView(header)


        SwipeBackGestureNavigation()

        // Beginner names fill one light, intermediate names fill two, and any other name fills all
        // three.
        if (workoutName.equals(resources.getString(R.string.beginnerlevel1)) || workoutName.equals(
                resources.getString(R.string.beginnerlevel2)
            )
        ) {
            img_beginner.background = ContextCompat.getDrawable(this, R.drawable.ic_light_fill)
            img_inter.background = ContextCompat.getDrawable(this, R.drawable.ic_light_unfill)
            img_advance.background = ContextCompat.getDrawable(this, R.drawable.ic_light_unfill)
        } else if (workoutName.equals(resources.getString(R.string.intermediatelevel1)) || workoutName.equals(
                resources.getString(R.string.intermediatelevel2)
            )
        ) {
            img_beginner.background = ContextCompat.getDrawable(this, R.drawable.ic_light_fill)
            img_inter.background = ContextCompat.getDrawable(this, R.drawable.ic_light_fill)
            img_advance.background = ContextCompat.getDrawable(this, R.drawable.ic_light_unfill)
        } else {
            img_beginner.background = ContextCompat.getDrawable(this, R.drawable.ic_light_fill)
            img_inter.background = ContextCompat.getDrawable(this, R.drawable.ic_light_fill)
            img_advance.background = ContextCompat.getDrawable(this, R.drawable.ic_light_fill)

        }
        val tvWorkoutLevel = findViewById(R.id.tvWorkoutLevel) as SFProTextView
        tvWorkoutLevel.text = workoutlevel


        // Japanese and Chinese show the level text whole; other languages split it into two lines.
        if (LocaleUtils.getSelectedLanguageId().equals("ja") || LocaleUtils.getSelectedLanguageId()
                .equals("zh")
        ) {
            val tvWorkoutLevel1 = findViewById(R.id.tvWorkoutLevel1) as SFProTextView
            tvWorkoutLevel1.text = workoutlevel
            val tvWorkoutLevel_detail = findViewById(R.id.tvWorkoutLevel_detail) as SFProTextView
            if (tvWorkoutLevel_detail.getVisibility() == View.VISIBLE) {

            }
        } else {


            // Splits on a single space: "A B" puts "A" in the first view and "B" in the detail
            // view. Text with no space throws at loArr[1].
            val loArr = workoutlevel.split(" ")
            val tvWorkoutLevel1 = findViewById(R.id.tvWorkoutLevel1) as SFProTextView
            tvWorkoutLevel1.text = loArr[0]
            val tvWorkoutLevel_detail = findViewById(R.id.tvWorkoutLevel_detail) as SFProTextView
            tvWorkoutLevel_detail.visibility = View.VISIBLE
            tvWorkoutLevel_detail.text = loArr[1]

        }


        // Stored in the companion field, so the count is shared by every instance of this
        // activity.
        day = db.countCompletionLevel(intent.getStringExtra("workoutname"))
        Log.e("day", day.toString())
        // Integer percent of a 30-day plan: 15 days gives 1500 / 30 = 50, while 7 gives 700 / 30 =
        // 23, truncated. Counts above 30 would exceed 100.
        val progress = day * 100 / 30
        val tvWorkoutComplete = findViewById(R.id.tvWorkoutComplete) as SFProTextView
        tvWorkoutComplete.text = progress.toString() + "% " + resources.getString(R.string.complete)
        progress_download.setProgress(progress)
        var dayList: ArrayList<Workout>? =
            db.getWorkoutDay(intent.getStringExtra("workoutname"))
        // The adapter gets the shared ad and this activity as its listener, which is how a tapped
        // day reaches getWorkoutVideoResponse.
        var listViewAdapter = CAWorkoutDay(
            this,
            R.layout.row_activity_workout_day,
            dayList!!,
            intent.getStringExtra("workoutname"),
            intent.getStringExtra("workoutname"),
            MainActivity.mRewardedVideoAd,
            this
        )
        listView!!.adapter = listViewAdapter

    }

    /**
     * Shows a yes/no dialog; only yes changes stored data.
     */
    fun resetWorkout() {
        val builder = AlertDialog.Builder(this@WorkoutDayActivity)
        builder.setTitle(resources.getString(R.string.reset_message))
        builder.setPositiveButton(resources.getString(R.string.reset_yes)) { dialog, which ->
            db.restartAllWorkout(workoutName)
            Log.e("workoutName", workoutName)
            setWorkout()
            val update_firebase = UpdateFirebaseField(this)
            update_firebase.ResetWorkoutFirebase(this, workoutName)
            dialog.dismiss()
        }

        builder.setNegativeButton(resources.getString(R.string.reset_no)) { dialog, which ->
            dialog.dismiss()
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()

    }

    /**
     * Repeats the progress and list part of init without touching the header, level lights or
     * titles; the new adapter replaces the old one.
     */
    fun setWorkout() {
        day =
            db.countCompletionLevel(intent.getStringExtra("workoutname"))
        Log.e("day", day.toString())
        val progress = day * 100 / 30
        val tvWorkoutComplete =
            findViewById(R.id.tvWorkoutComplete) as SFProTextView
        tvWorkoutComplete.setText(progress.toString() + "% " + resources.getString(R.string.complete))
        // Looks up the same view that init stores as progress_download, this time as a SeekBar.
        val seekBar = findViewById(R.id.progress_download) as SeekBar
        seekBar.setProgress(progress)
        var dayList: ArrayList<Workout>? =
            db.getWorkoutDay(intent.getStringExtra("workoutname"))
        var listViewAdapter = CAWorkoutDay(
            this,
            R.layout.row_activity_workout_day,
            dayList!!,
            intent.getStringExtra("workoutname"),
            intent.getStringExtra("workoutname"),
            MainActivity.mRewardedVideoAd,
            this
        )

        listView!!.adapter = listViewAdapter
    }

    /**
     * Picks the hero image from workoutName; a name that matches none of the six leaves the image
     * from the layout.
     */
    fun setWorkoutImage() {
        Log.e("workout", workoutName)

        if (workoutName.equals(resources.getString(R.string.beginnerlevel1))) {
            findViewById<ImageView>(R.id.ivWorkout).setImageResource(R.drawable.beginner)
        } else if (workoutName.equals(resources.getString(R.string.beginnerlevel2))) {
            findViewById<ImageView>(R.id.ivWorkout).setImageResource(R.drawable.beginner)
        } else if (workoutName.equals(resources.getString(R.string.intermediatelevel1))) {
            findViewById<ImageView>(R.id.ivWorkout).setImageResource(R.drawable.intermediate)
        } else if (workoutName.equals(resources.getString(R.string.intermediatelevel2))) {
            findViewById<ImageView>(R.id.ivWorkout).setImageResource(R.drawable.intermediate)
        } else if (workoutName.equals(resources.getString(R.string.advancelevel1))) {
            findViewById<ImageView>(R.id.ivWorkout).setImageResource(R.drawable.advance_bg)
        } else if (workoutName.equals(resources.getString(R.string.advancelevel2))) {
            findViewById<ImageView>(R.id.ivWorkout).setImageResource(R.drawable.advance_bg)
        }
    }

    /**
     * Recreates the screen from the same intent, so the same extras are reused; both transition
     * calls turn off the animations.
     */
    fun restartActivity() {
        finish()
        overridePendingTransition(0, 0)
        startActivity(getIntent())
        overridePendingTransition(0, 0)
    }

    override fun onPause() {
        super.onPause()
        // Turns off the transition animation whenever the activity leaves the foreground.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /*
    @brief: Implement Swipe Back to reveal previous activity
     */
    fun SwipeBackGestureNavigation() {
        // Only a finished slide does anything: it goes through onBackPressed, the same exit as the
        // close button.
        val listener: SlidrListener = object : SlidrListener {
            override fun onSlideStateChanged(state: Int) {}
            override fun onSlideChange(percent: Float) {}
            override fun onSlideOpened() {}
            override fun onSlideClosed(): Boolean {
                onBackPressed()
                return true
            }
        }
        val config = SlidrConfig.Builder()
            .listener(listener)
            .build()
        Slidr.attach(this, config)
    }

    /**
     * Set in init from the "Workoutlevel" extra and sent on to the breakdown screen.
     */
    var workoutlevel: String = ""

    /**
     * Only logs; opening the breakdown is left to the close, complete and failure callbacks.
     */
    override fun onRewarded(reward: RewardItem) {
        Log.e("onRewarded", "onRewarded")
    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    override fun onRewardedVideoAdClosed() {

        Log.e("onRewardedVideoAdClosed", "onRewardedVideoAdClosed")
        // Starts loading the next ad before leaving, so the shared ad can be ready when this
        // screen is used again.
        loadRewardedVideoAd()
        val breakdownIntent = Intent(this, WorkoutDayBreakdownActivity::class.java)
        // If a breakdown activity is already in the task, the activities above it are cleared
        // rather than stacked.
        breakdownIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        breakdownIntent.putExtra("workoutname", workoutName)
        breakdownIntent.putExtra("Workoutlevel", workoutlevel)
        breakdownIntent.putExtra("dayno", workoutday)
        startActivity(breakdownIntent)
        // The chosen day has been handed on; a later failed preload opens nothing.
        workoutday = 0

    }

    /**
     * A failed load opens the breakdown with the same extras only while a chosen day still waits
     * for its ad; the preload that follows a closed ad opens nothing.
     */
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Log.e("errorCodeerrorCode", errorCode.toString())
        Log.e("loadeddd", MainActivity.mRewardedVideoAd.isLoaded.toString())
        if (workoutday == 0) return
        val breakdownIntent = Intent(this, WorkoutDayBreakdownActivity::class.java)
        breakdownIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        breakdownIntent.putExtra("workoutname", workoutName)
        breakdownIntent.putExtra("Workoutlevel", workoutlevel)
        breakdownIntent.putExtra("dayno", workoutday)
        startActivity(breakdownIntent)

    }

    override fun onRewardedVideoAdOpened() {
        Log.e("onRewarded", "onRewarded")
    }

    override fun onRewardedVideoStarted() {
        Log.e("onRewardedVideoStarted", "onRewardedVideoStarted")

    }

    /**
     * Opens the breakdown with the current day, like the close callback, but leaves workoutday
     * set; only onRewardedVideoAdClosed clears it.
     */
    override fun onRewardedVideoCompleted() {


        loadRewardedVideoAd()
        val breakdownIntent =
            Intent(
                this, WorkoutDayBreakdownActivity::class.java
            )
        breakdownIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        breakdownIntent.putExtra("workoutname", workoutName)
        breakdownIntent.putExtra("Workoutlevel", workoutlevel)
        breakdownIntent.putExtra("dayno", workoutday)
        startActivity(breakdownIntent)

    }

    override fun onRewardedVideoAdLoaded() {


    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The day count lives here rather than on an instance, so it outlasts this activity and is
     * overwritten by each init or setWorkout.
     */
    companion object {
        var day: Int = 0
    }
}
