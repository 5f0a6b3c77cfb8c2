/*
 * Robolectric tests that walk the app's screens as a user would: a test opens an activity, clicks
 * its views, takes the intent that screen started and opens the next screen with it, checking
 * text, database rows and Firestore fields along the way. Before every test, signIn creates a new
 * Firebase user under a random address and seeds UserData/<uid>, and userData() reads that same
 * document back, so Firestore checks see only this test's writes. Local state is set through Prefs
 * and DatabaseHelper before the screen that reads it is opened. Work the screens post to the main
 * looper runs only when idle() advances it, which open() does once after setup.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.evtaren.thirtydaycardiochallengefree.Fragment.FragmentProgress
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.model.TotalCaloriesDay
import com.evtaren.thirtydaycardiochallengefree.subscription.SubscriptionActivity
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class WorkoutTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The localised title of the first beginner level, read on first use; the screens get it both
     * as workout name and as level, and DatabaseHelper rows are looked up by it, while Firestore
     * files the level under the fixed key BeginnerLevel1.
     */
    private val beginner1 by lazy { app.getString(R.string.beginnerlevel1) }
    private lateinit var uid: String

    @Before
    fun signIn() {
        // A new random address on every run, so no two tests share a user or a UserData document.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("${UUID.randomUUID()}@test.example", "secret1")
        // The uid is read right after the create call, so the current user must already be set
        // when that call returns.
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Seeds the document with only a SignUp map; the Workout and Progress entries that later
        // tests check are written by the screens or by the test itself.
        FirebaseFirestore.getInstance().collection("UserData").document(uid).set(hashMapOf("SignUp" to hashMapOf("Email" to "x")))
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task due by then; with
     * the default 0 only tasks already due run. idle(3) lets the countdown screen's three seconds
     * pass, after which it has started the player.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    /**
     * setup() takes the activity through create, start and resume; setClass changes the given
     * intent to point at cls while keeping its extras, so an intent taken from next() can be
     * passed straight in.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { idle() }
    /**
     * Takes the oldest started intent not yet taken, or null when nothing was started, which
     * several tests assert.
     */
    private fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * The same string goes under workoutname and Workoutlevel; the player and complete screens are
     * given WorkoutName with a capital N instead.
     */
    private fun levelIntent(level: String) = Intent().putExtra("workoutname", level).putExtra("Workoutlevel", level)
    /**
     * Asks the adapter for a fresh view of one position with nothing to recycle, so its click
     * listeners are the ones the adapter sets; in these tests position n is day n, e.g. after day
     * 1 is done position 1 shows the check and position 2 the play icon.
     */
    private fun dayRow(dayList: WorkoutDayActivity, day: Int): View =
        dayList.findViewById<ListView>(R.id.listView).let { it.adapter.getView(day, null, it) }
    /**
     * Reads the get task's result at once, which needs the task to be complete when get() returns;
     * Task.getResult throws otherwise.
     */
    private fun userData() = FirebaseFirestore.getInstance().collection("UserData").document(uid).get().result

    /** Job 1: the home tab's cards, week strip, water bar, steps, goal link and the purchase gate. */
    @Test
    fun homeTab() {
        // A new user with nothing logged, so both level cards read 0%.
        val host = open(MainActivity::class.java, Intent())
        assertEquals("0% Complete", text(host, R.id.txt_beginner1_per))
        assertEquals("0% Complete", text(host, R.id.txt_advance2_per))
        assertEquals(7, host.findViewById<android.view.ViewGroup>(R.id.lin_calender).childCount)
        // Calls the static step listener directly, as the sensor would, and the label shows the
        // count unchanged.
        MainActivity.updateStepCount!!.onStepUpdate(4000)
        assertEquals("4000", text(host, R.id.txt_steps_level))
        assertEquals(50, host.findViewById<android.widget.SeekBar>(R.id.seekbar_water).progress)
        host.findViewById<View>(R.id.rel_beginnerLevel1).performClick()
        assertEquals(beginner1, next(host).getStringExtra("workoutname"))
        host.findViewById<View>(R.id.rel_advanceLevel1).performClick()
        // No purchase is set with BillingClient.setTestPurchases, so the advanced card leads to
        // the subscription screen rather than a day list.
        assertEquals(SubscriptionActivity::class.java.name, next(host).component!!.className)
        host.findViewById<View>(R.id.lin_goalDetail).performClick()
        assertEquals(ReminderDetailActivity::class.java.name, next(host).component!!.className)
    }

    /** Jobs 2-6 in one run: level -> day -> breakdown -> countdown -> player -> complete -> day list, day done. */
    @Test
    fun workoutDayFromListToComplete() {
        // Normal_weight selects the burnCalories_Level2 column, which is why the next line sums
        // that column.
        Prefs(app).BMILevel = "Normal_weight"
        // The expected total is summed from the day 1 rows rather than written out, so it follows
        // the database content.
        val kcal = DatabaseHelper(app).getTotalCaloriesForPerticularDay(1, beginner1)!!.sumOf { it.burnCalories_Level2 }
        val main = open(MainActivity::class.java, Intent())
        main.findViewById<View>(R.id.rel_beginnerLevel1).performClick()
        val dayList = open(WorkoutDayActivity::class.java, next(main))
        dayRow(dayList, 1).findViewById<View>(R.id.row).performClick()
        val breakdown = open(WorkoutDayBreakdownActivity::class.java, next(dayList))
        assertEquals("$kcal kcl", text(breakdown, R.id.tv_Work_kcl))
        val rows = breakdown.findViewById<android.view.ViewGroup>(R.id.linear_list)
        // Day 1 has three exercises, matching the 1/3 counter below and the three Next clicks that
        // finish the workout.
        assertEquals(3, rows.childCount)
        breakdown.findViewById<View>(R.id.btnStartWorkout).performClick()
        val countdown = open(WorkoutStartCountDownActivity::class.java, next(breakdown))
        idle(3)
        val player = open(StartDayWorkoutsActivity::class.java, next(countdown))
        assertEquals("1/3", text(player, R.id.tvExerciseCount))
        player.seconds = 0 // the real one-second timer may already have ticked while the screen opened
        // Each run adds one second: 65 runs from 0 give 65 seconds, shown as 01:05, one minute and
        // five seconds.
        repeat(65) { SecondsTimerTask(player).run() }
        // Next on the last of the three exercises ends the workout and starts the complete screen.
        repeat(3) { player.findViewById<View>(R.id.btnNextExercise).performClick() }
        val completeIntent = next(player)
        assertEquals("01:05", completeIntent.getStringExtra("timetaken"))
        val complete = open(WorkoutSaveShareActivity::class.java, completeIntent)
        assertEquals("3", text(complete, R.id.tx_exersize))
        // The local calories row is keyed by the day number as text and holds the same total the
        // breakdown showed.
        assertEquals("$kcal", DatabaseHelper(app).checkCaloryInserted("1")!!.workoutCalories)
        val stored = (userData().get("Workout") as Map<*, *>)["BeginnerLevel1"] as List<*>
        assertEquals("01:05", (stored[0] as Map<*, *>)["TimeSpent"])
        val calories = (userData().get("Progress") as Map<*, *>)["Calories"] as List<*>
        // single() also checks that exactly one calories entry was written.
        assertEquals("$kcal", (calories.single() as Map<*, *>)["CaloriesPerDay"])
        complete.findViewById<View>(R.id.txt_save_workout).performClick()
        val back = open(WorkoutDayActivity::class.java, next(complete))
        assertEquals("3% Complete", text(back, R.id.tvWorkoutComplete))
    }

    /** Job 4: a breakdown row opens the exercise with its numbered steps. */
    @Test
    fun exerciseDetail() {
        val breakdown = open(WorkoutDayBreakdownActivity::class.java, levelIntent(beginner1).putExtra("dayno", 1))
        breakdown.findViewById<android.view.ViewGroup>(R.id.linear_list).getChildAt(0).performClick()
        val intent = next(breakdown)
        val detail = open(WorkoutDetailActivity::class.java, intent)
        assertEquals(intent.getStringExtra("exername"), text(detail, R.id.tvExerciseDetailName))
        val steps = DatabaseHelper(app).getExerciseDesc(intent.getStringExtra("exername")!!)!!
        // More than one step, so the adapter count check below cannot pass with a single row.
        assertEquals(true, steps.size > 1)
        assertEquals(steps.size, detail.findViewById<ListView>(R.id.lvExerciseSteps).adapter.count)
    }

    /** Job 5: without the Spotify app the player offers to install it; quitting asks first. */
    @Test
    fun playerSpotifyAndQuit() {
        val player = open(StartDayWorkoutsActivity::class.java, Intent().putExtra("WorkoutName", beginner1).putExtra("dayno", 1))
        // No Spotify app is installed on the Robolectric device, so the player opens with a dialog
        // offering to install it.
        val install = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.spotify_not_installed), install.findViewById<TextView>(android.R.id.message)!!.text.toString())
        install.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Back does not finish the player at once; it shows a second dialog whose positive button
        // quits, and idle() runs the work that click posts.
        player.onBackPressed()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(true, player.isFinishing)
    }


    /** Workout settings: the voice guide speaks each exercise as it comes up; with voice and music off, nothing is spoken or offered. */
    @Test
    fun playerFollowsTheVoiceAndMusicSettings() {
        // Kept as a template: the first run opens a copy, since open() changes the intent it is
        // given.
        val intent = Intent(app, StartDayWorkoutsActivity::class.java).putExtra("WorkoutName", beginner1).putExtra("dayno", 1)
        Prefs(app).isVoiceGuideEnable = false
        Prefs(app).isMusicEnable = false
        val quiet = open(StartDayWorkoutsActivity::class.java, Intent(intent))
        // No TextToSpeech was ever made and no dialog shown, so neither speech nor the Spotify
        // offer happened.
        assertEquals(null, org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog())
        assertEquals(View.GONE, quiet.findViewById<View>(R.id.img_spotify).visibility)

        Prefs(app).isVoiceGuideEnable = true
        // Built without open() so the controller is kept for destroy() at the end.
        val controller = Robolectric.buildActivity(StartDayWorkoutsActivity::class.java, intent).setup()
        val player = controller.get()
        fun shown() = text(player, R.id.tvExercisePlayName) + ", " + text(player, R.id.tvExercisePlayTime)
        val voice = shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The first exercise is already on screen before the engine reports ready.
        val first = shown()
        voice.onInitListener.onInit(android.speech.tts.TextToSpeech.SUCCESS) // the engine is ready
        player.findViewById<View>(R.id.btnNextExercise).performClick()
        // The first exercise is spoken once the engine is ready and the next one when Next is
        // pressed, each as its name and time as shown.
        assertEquals(listOf(first, shown()), voice.spokenTextList)
        controller.destroy()
        // Destroying the player shuts its TextToSpeech down.
        assertEquals(true, voice.isShutdown)
    }

    /** Job 6: Close goes to the main screen; share hands a FileProvider screenshot to a chooser; the selfie is cropped and shared. */
    @Test
    fun completeScreenCloseShareAndSelfie() {
        // The screenshot for sharing is written to external storage, which needs this permission.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Merged, so the SignUp map written by signIn stays.
        FirebaseFirestore.getInstance().collection("UserData").document(uid) // a weight logged, no calories yet
            .set(hashMapOf("Progress" to hashMapOf("Weight" to arrayListOf(hashMapOf("weight" to "70")))), com.google.firebase.firestore.SetOptions.merge())
        // FileProvider keeps the paths of its first use in this JVM; each Robolectric test has its own storage folder
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Opened directly for day 2 with a time taken of 00:40, as if the player had sent it.
        val complete = open(WorkoutSaveShareActivity::class.java, Intent().putExtra("WorkoutName", beginner1)
            .putExtra("Workoutlevel", beginner1).putExtra("dayno", 2).putExtra("timetaken", "00:40"))
        // Opening the complete screen alone adds one calories entry next to the logged weight.
        assertEquals(1, ((userData().get("Progress") as Map<*, *>)["Calories"] as List<*>).size)
        complete.findViewById<View>(R.id.txt_close_workout).performClick()
        val progressTab = open(MainActivity::class.java, next(complete))
        assertEquals(true, progressTab.supportFragmentManager.fragments.any { it is FragmentProgress })
        complete.findViewById<View>(R.id.share_workout).performClick()
        // The started intent is a chooser; the share intent itself travels inside it as
        // EXTRA_INTENT.
        val shared = next(complete).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = shared.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("${app.packageName}.fileprovider", uri.authority)
        // The file is looked up by the URI's last segment in the app-name folder of external
        // storage; a non-zero length shows the screenshot was written.
        val file = java.io.File(android.os.Environment.getExternalStorageDirectory(), "${app.getString(R.string.app_name)}/${uri.lastPathSegment}")
        assertEquals(true, file.length() > 0)

        complete.findViewById<View>(R.id.lin_shareSelfi).performClick()
        // Day 2's completion is already recorded locally, as the level's one completed day.
        assertEquals(1, DatabaseHelper(app).countCompletionLevel(beginner1))
        (org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById<View>(R.id.tv_addgallery).performClick()
        // An image from the app's own drawables, so no file has to be made for the pick.
        val picked = android.net.Uri.parse("android.resource://${app.packageName}/${R.drawable.burpees}")
        // Answers the gallery request as if the user had picked that image, which starts the crop
        // screen.
        shadowOf(complete).receiveResult(next(complete), Activity.RESULT_OK, Intent().setData(picked))
        val crop = Robolectric.buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity::class.java, next(complete)).create().get()
        // Hands the crop result back to the complete screen, with the pending request's intent
        // when there is one.
        shadowOf(complete).receiveResult(shadowOf(complete).peekNextStartedActivityForResult()?.intent ?: Intent(), Activity.RESULT_OK, shadowOf(crop).resultIntent)
        val progressIntent = next(complete)
        assertEquals(picked.toString(), progressIntent.getStringExtra("imageUri"))
        val progress = open(ShareProgressActivity::class.java, progressIntent)
        assertEquals("Day 2 Completed", text(progress, R.id.tv_share_day))
        progress.findViewById<View>(R.id.btn_share_progress).performClick()
        assertEquals(Intent.ACTION_CHOOSER, next(progress).action)
    }

    /** Done days show a check, the next day is open, later days are refused with a dialog. */
    @Test
    fun dayStates() {
        // Day 1 is marked done straight in the database, without playing it.
        DatabaseHelper(app).setCompleteWorkout(1, beginner1)
        val dayList = open(WorkoutDayActivity::class.java, levelIntent(beginner1))
        val done = dayRow(dayList, 1).findViewById<android.widget.ImageView>(R.id.ivarrow)
        assertEquals(R.drawable.icn_toggle_check, shadowOf(done.drawable).createdFromResId)
        val nextDay = dayRow(dayList, 2).findViewById<android.widget.ImageView>(R.id.ivarrow)
        assertEquals(R.drawable.icn_play_active, shadowOf(nextDay.drawable).createdFromResId)
        val locked = dayRow(dayList, 3)
        // Day 3 is locked: its arrow is hidden, a click starts nothing and the complete_prev_day
        // alert appears.
        assertEquals(View.INVISIBLE, locked.findViewById<View>(R.id.ivarrow).visibility)
        locked.findViewById<View>(R.id.row).performClick()
        assertEquals(null, shadowOf(dayList).nextStartedActivity)
        assertEquals(app.getString(R.string.complete_prev_day), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    /** A day shown after its ad opens once; a failed preload of the next ad opens nothing. */
    @Test
    fun adClosedOpensTheDayOnce() {
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device1") // as a device has
        val dayList = open(WorkoutDayActivity::class.java, levelIntent(beginner1))
        // Called directly, this leaves day 2 as the day to open when the ad closes.
        dayList.getWorkoutVideoResponse(beginner1, beginner1, 2)
        dayList.onRewardedVideoAdClosed()
        assertEquals(2, next(dayList).getIntExtra("dayno", 0))
        dayList.onRewardedVideoAdFailedToLoad(3)
        // After day 2 has been opened, a failed load starts nothing, so the day opens only once.
        assertEquals(null, shadowOf(dayList).nextStartedActivity)
    }

    /** A rest day is completed in place, locally and under Workout.<level> in Firestore. */
    @Test
    fun restDayCompletesInPlace() {
        // Days 1 to 6 are done, so day 7, the rest day, is the next one.
        for (day in 1..6) DatabaseHelper(app).setCompleteWorkout(day, beginner1)
        val dayList = open(WorkoutDayActivity::class.java, levelIntent(beginner1))
        val rest = dayRow(dayList, 7)
        assertEquals(app.getString(R.string.restday), rest.findViewById<TextView>(R.id.tvDay).text.toString())
        rest.findViewById<View>(R.id.row).performClick()
        idle()
        assertEquals(null, shadowOf(dayList).nextStartedActivity)
        // The rest day counts as the seventh completed day and opens no screen.
        assertEquals(7, DatabaseHelper(app).countCompletionLevel(beginner1))
        val stored = (userData().get("Workout") as Map<*, *>)["BeginnerLevel1"] as List<*>
        // Firestore holds one entry, for day 7, since days 1 to 6 were set only locally.
        assertEquals("7", (stored.single() as Map<*, *>)["CompDay"])
    }

    /** Reset asks first, then clears the level locally and in Firestore. */
    @Test
    fun resetLevel() {
        for (day in 1..7) DatabaseHelper(app).setCompleteWorkout(day, beginner1)
        val dayList = open(WorkoutDayActivity::class.java, levelIntent(beginner1))
        // Writes one Workout entry for the level with CompPercentage 23, which the day list's bar
        // then shows.
        com.evtaren.thirtydaycardiochallengefree.utility.UpdateFirebaseField(app).shareDatatoFirebase(app,
            hashMapOf("CompDay" to "7", "Level" to beginner1, "TimeSpent" to "0", "Day" to "7", "CompPercentage" to "23"), beginner1, "7")
        idle()
        // The restart button sits in the action bar's custom view, not in the activity's content.
        dayList.supportActionBar!!.customView.findViewById<View>(R.id.imbtnRestart).performClick()
        val confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Until the dialog is confirmed nothing is cleared: the bar still reads 23 and seven days
        // are stored.
        assertEquals(23, dayList.findViewById<android.widget.SeekBar>(R.id.progress_download).progress)
        assertEquals(7, DatabaseHelper(app).countCompletionLevel(beginner1))
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(0, DatabaseHelper(app).countCompletionLevel(beginner1))
        assertEquals("0% Complete", text(dayList, R.id.tvWorkoutComplete))
        assertEquals(0, dayList.findViewById<android.widget.SeekBar>(R.id.progress_download).progress)
        // The Firestore list is emptied, not removed.
        assertEquals(0, ((userData().get("Workout") as Map<*, *>)["BeginnerLevel1"] as List<*>).size)
    }

    /** The day's calories come from the column of the user's BMI level. */
    @Test
    fun caloriesByBmiLevel() {
        val rows = DatabaseHelper(app).getTotalCaloriesForPerticularDay(1, beginner1)!!
        // Each pair is a BMILevel value and the TotalCaloriesDay column whose sum over the day 1
        // rows the breakdown must show; a new breakdown is opened after each level is set.
        for ((bmi, column) in listOf<Pair<String, (TotalCaloriesDay) -> Int>>(
                "Under_weight" to { it.burnCalories_Level1 }, "Obesity_2" to { it.burnCalories_Level5 }, "" to { it.burnCalories_Level6 })) {
            Prefs(app).BMILevel = bmi
            val breakdown = open(WorkoutDayBreakdownActivity::class.java, levelIntent(beginner1).putExtra("dayno", 1))
            assertEquals("${rows.sumOf(column)} kcl", text(breakdown, R.id.tv_Work_kcl))
        }
    }

    /** One glass is added and removed in the chosen unit and stored in millilitres. */
    @Test
    fun waterInLitresAndFluidOunces() {
        // One glass is stored as 200 ml: 0.2 litres, or 200 / 29.57 = 6.76 fluid ounces, shown as
        // 6.8.
        for ((unit, shown) in listOf("Liter" to "0.2 lt", "FlOz" to "6.8 fl oz")) {
            Prefs(app).water_Unit = unit
            val host = open(MainActivity::class.java, Intent())
            host.findViewById<View>(R.id.add_water).performClick()
            assertEquals(shown, text(host, R.id.txt_water_level))
            // Water rows are looked up by today's date in this form, with English month names.
            val today = java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US).format(java.util.Date())
            assertEquals(200.0, DatabaseHelper(app).checkWaterInserted(today)!!.everyDayWater.toDouble(), 0.5)
            host.findViewById<View>(R.id.remove_water).performClick()
            assertEquals("0.0 " + shown.substringAfter(" "), text(host, R.id.txt_water_level))
            assertEquals(0.0, DatabaseHelper(app).checkWaterInserted(today)!!.everyDayWater.toDouble(), 0.5)
        }
    }
}
