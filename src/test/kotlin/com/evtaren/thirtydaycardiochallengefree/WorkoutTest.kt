package com.evtaren.thirtydaycardiochallengefree

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.evtaren.thirtydaycardiochallengefree.Fragment.FragmentWorkout
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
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
    private val beginner1 by lazy { app.getString(R.string.beginnerlevel1) }
    private lateinit var uid: String

    @Before
    fun signIn() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("${UUID.randomUUID()}@test.example", "secret1")
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        FirebaseFirestore.getInstance().collection("UserData").document(uid).set(hashMapOf("SignUp" to hashMapOf("Email" to "x")))
    }

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { idle() }
    private fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun levelIntent(level: String) = Intent().putExtra("workoutname", level).putExtra("Workoutlevel", level)
    private fun dayRow(dayList: WorkoutDayActivity, day: Int): View =
        dayList.findViewById<ListView>(R.id.listView).let { it.adapter.getView(day, null, it) }
    private fun userData() = FirebaseFirestore.getInstance().collection("UserData").document(uid).get().result

    /** Job 1: the home tab's cards, week strip, water bar, steps, goal link and the purchase gate. */
    @Test
    fun homeTab() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentWorkout()).commitNow()
        idle()
        assertEquals("0% Complete", text(host, R.id.txt_beginner1_per))
        assertEquals("0% Complete", text(host, R.id.txt_advance2_per))
        assertEquals(7, host.findViewById<android.view.ViewGroup>(R.id.lin_calender).childCount)
        MainActivity.updateStepCount!!.onStepUpdate(4000)
        assertEquals("4000", text(host, R.id.txt_steps_level))
        assertEquals(50, host.findViewById<android.widget.SeekBar>(R.id.seekbar_water).progress)
        host.findViewById<View>(R.id.rel_beginnerLevel1).performClick()
        assertEquals(beginner1, next(host).getStringExtra("workoutname"))
        host.findViewById<View>(R.id.rel_advanceLevel1).performClick()
        assertEquals(SubscriptionActivity::class.java.name, next(host).component!!.className)
        host.findViewById<View>(R.id.lin_goalDetail).performClick()
        assertEquals(ReminderDetailActivity::class.java.name, next(host).component!!.className)
    }

    /** Jobs 2-6 in one run: level -> day -> breakdown -> countdown -> player -> complete -> day list, day done. */
    @Test
    fun workoutDayFromListToComplete() {
        Prefs(app).BMILevel = "Normal_weight"
        val kcal = DatabaseHelper(app).getTotalCaloriesForPerticularDay(1, beginner1)!!.sumOf { it.burnCalories_Level2 }
        val dayList = open(WorkoutDayActivity::class.java, levelIntent(beginner1))
        dayRow(dayList, 1).findViewById<View>(R.id.row).performClick()
        val breakdown = open(WorkoutDayBreakdownActivity::class.java, next(dayList))
        assertEquals("$kcal kcl", text(breakdown, R.id.tv_Work_kcl))
        val rows = breakdown.findViewById<android.view.ViewGroup>(R.id.linear_list)
        assertEquals(3, rows.childCount)
        breakdown.findViewById<View>(R.id.btnStartWorkout).performClick()
        val countdown = open(WorkoutStartCountDownActivity::class.java, next(breakdown))
        idle(3)
        val player = open(StartDayWorkoutsActivity::class.java, next(countdown))
        assertEquals("1/3", text(player, R.id.tvExerciseCount))
        repeat(65) { SecondsTimerTask(player).run() }
        repeat(3) { player.findViewById<View>(R.id.btnNextExercise).performClick() }
        val completeIntent = next(player)
        assertEquals("01:05", completeIntent.getStringExtra("timetaken"))
        val complete = open(WorkoutSaveShareActivity::class.java, completeIntent)
        assertEquals("3", text(complete, R.id.tx_exersize))
        assertEquals("$kcal", DatabaseHelper(app).checkCaloryInserted("1")!!.workoutCalories)
        val stored = (userData().get("Workout") as Map<*, *>)["BeginnerLevel1"] as List<*>
        assertEquals("01:05", (stored[0] as Map<*, *>)["TimeSpent"])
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
        assertEquals(steps.size, detail.findViewById<ListView>(R.id.lvExerciseSteps).adapter.count)
    }

    /** Job 5: without the Spotify app the player offers to install it; quitting asks first. */
    @Test
    fun playerSpotifyAndQuit() {
        val player = open(StartDayWorkoutsActivity::class.java, Intent().putExtra("WorkoutName", beginner1).putExtra("dayno", 1))
        val install = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.spotify_not_installed), install.findViewById<TextView>(android.R.id.message)!!.text.toString())
        install.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        player.onBackPressed()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(true, player.isFinishing)
    }

}
