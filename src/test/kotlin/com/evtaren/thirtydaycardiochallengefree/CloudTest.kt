/*
 * The @Before signs up a fresh user, seeds its document with only the SignUp map and sets the
 * logged-in flag, so each test starts from one user document.
 * progressComesBackAfterLoggingInOnAClearedDatabase drives real screens; eachListKeepsOneEntryADay
 * calls the UpdateFirebaseField writers directly; caloriesListenersKeepEarlierDays feeds snapshots
 * to two listeners by hand. Every asynchronous call is followed by idling the main looper, where
 * the results arrive.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evtaren.thirtydaycardiochallengefree.Fragment.FragmentWorkout
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.model.TodayWaterDetail
import com.evtaren.thirtydaycardiochallengefree.model.WalkDetail
import com.evtaren.thirtydaycardiochallengefree.model.WorkoutCalories
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.evtaren.thirtydaycardiochallengefree.steps.StepService
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.UpdateFirebaseField
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/** The user's progress is mirrored into UserData/{uid} and comes back on the first start after a log-in. */
@RunWith(RobolectricTestRunner::class)
class CloudTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A random email gives each test instance its own account and uid.
     */
    private val email = "${UUID.randomUUID()}@cloud.example"
    /**
     * Same pattern and locale that StepService keys its rows with, so these strings match the
     * stored dates.
     */
    private val day = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
    private val today = day.format(Calendar.getInstance().time)
    /**
     * One day back, for the path where a new day appends an entry.
     */
    private val yesterday = day.format(Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time)
    private lateinit var uid: String

    @Before
    fun signUp() {
        // Clears Firestore's local cache so documents from earlier tests do not carry over.
        FirebaseFirestore.getInstance().clearPersistence()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Plain set, so the document starts with the SignUp map alone.
        FirebaseFirestore.getInstance().collection("UserData").document(uid).set(hashMapOf("SignUp" to hashMapOf("Email" to email)))
        Prefs(app).isLoggedIn = true
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * setClass retargets the intent, so one taken from nextStartedActivity opens with its extras;
     * setup runs create, start and resume.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { idle() }
    private fun tab(main: MainActivity, id: Int) { main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = id; idle() }
    private fun texts(a: Activity, vararg ids: Int) = ids.map { a.findViewById<TextView>(it).text.toString() }
    /**
     * Task.getResult throws unless the task has completed, so callers idle first.
     */
    private fun list(field: String, key: String) = (FirebaseFirestore.getInstance().collection("UserData").document(uid).get().result.get(field) as Map<*, *>)[key] as List<*>

    /** What the home tab, the day list and the progress tab show. */
    private fun shown(main: MainActivity): List<String> {
        tab(main, R.id.nav_workouts)
        val home = texts(main, R.id.txt_beginner1_per, R.id.txt_water_level, R.id.txt_steps_level)
        val level = app.getString(R.string.beginnerlevel1)
        val dayList = open(WorkoutDayActivity::class.java, Intent().putExtra("workoutname", level).putExtra("Workoutlevel", level))
        val rows = dayList.findViewById<ListView>(R.id.listView)
        // createdFromResId turns the row's arrow image into a resource id, so done and undone rows
        // compare as numbers.
        val doneIcon = shadowOf(rows.adapter.getView(1, null, rows).findViewById<android.widget.ImageView>(R.id.ivarrow).drawable).createdFromResId
        tab(main, R.id.nav_progress)
        val levels = main.findViewById<ViewGroup>(R.id.lin_levels).let { v -> (0 until v.childCount).map { (v.getChildAt(it) as TextView).text.toString() } }
        return home + texts(dayList, R.id.tvWorkoutComplete) + "$doneIcon" + levels + texts(main, R.id.txt_calories, R.id.txt_today_weight)
    }

    @Test
    fun progressComesBackAfterLoggingInOnAClearedDatabase() {
        val level = app.getString(R.string.beginnerlevel1)
        val main = open(MainActivity::class.java, Intent())
        tab(main, R.id.nav_progress)
        // Records a weight of 72.5 through the add-weight dialog.
        main.findViewById<View>(R.id.txt_add_weight).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).run {
            findViewById<EditText>(R.id.edt_weight)!!.setText("72.5")
            findViewById<View>(R.id.tv_done)!!.performClick()
        }
        idle()
        // day 1 (after the weight, so Progress has no Calories yet), as the player hands it to the complete screen, saved
        open(WorkoutSaveShareActivity::class.java, Intent().putExtra("WorkoutName", level).putExtra("Workoutlevel", level)
            .putExtra("dayno", 1).putExtra("timetaken", "01:05")).findViewById<View>(R.id.txt_save_workout).performClick()
        tab(main, R.id.nav_workouts)
        main.findViewById<View>(R.id.add_water).performClick()
        // create runs onCreate, which loads today's row; onStep is called directly in place of
        // sensor events.
        val steps = Robolectric.buildService(StepService::class.java).create().get()
        repeat(3) { steps.onStep(); idle() }
        val before = shown(main)
        // The first five values are pinned; the rest are only compared before and after the round
        // trip.
        assertEquals(listOf("3% Complete", "0.2 lt", "3", "3% Complete", "${R.drawable.icn_toggle_check}"), before.take(5))

        tab(main, R.id.nav_more)
        main.findViewById<View>(R.id.relLogout).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // After log-out the local count for the level is 0, so whatever shows after the log-in
        // came from Firestore.
        assertEquals(0, DatabaseHelper(app).countCompletionLevel(level))

        val login = open(SignUpActivity::class.java, Intent())
        login.findViewById<EditText>(R.id.et_email).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText("secret1")
        login.findViewById<View>(R.id.btn_login).performClick()
        idle()
        // nextStartedActivity is the screen the log-in hands on to; opening it must show exactly
        // what was shown before.
        assertEquals(before, shown(open(MainActivity::class.java, shadowOf(login).nextStartedActivity)))
    }

    /** Same day updates its entry, a new day appends; a glass taken back leaves the list; a restore run twice adds no rows. */
    @Test
    fun eachListKeepsOneEntryADay() {
        val cloud = UpdateFirebaseField(app)
        fun water(date: String, ml: String) = WaterDetail().apply {
            waterDate = date; everyDayWater = ml; dailyWaterGoal = "8"; waterQuntity = "200"; waterMonth = "m"; alreadyDrinkGlass = "0" }
        // Two writes for today and one for yesterday; WriteWorkoutDetailFirebase then replaces
        // today's entry in place, so today stays first with goal 10.
        for ((date, ml) in listOf(today to "200", today to "400", yesterday to "600")) { cloud.writeWaterData(water(date, ml)); idle() }
        cloud.WriteWorkoutDetailFirebase(app, hashMapOf("WaterDate" to today, "EveryDayWater" to "400", "DailyWaterGoal" to "10",
            "WaterQuntity" to "200", "WaterMonth" to "m", "alreadyDrinkGlass" to "1"), today)
        idle()
        assertEquals(listOf(today to "10", yesterday to "8"), list("TrackWaterData", "Water").map { (it as Map<*, *>)["WaterDate"] to it["DailyWaterGoal"] })

        fun glass(n: String, remove: Boolean) = cloud.writeTodayWaterData(TodayWaterDetail().apply {
            date_Today = today; alreadyDrinkGlass_Today = n; amountOfGlass_Today = "200" }, remove)
        // Counts 0, 1, 1, 2, then 1 removed: the expected 0 and 2 mean a repeated count adds no
        // entry and removal drops the one with count 1.
        for ((n, remove) in listOf("0" to false, "1" to false, "1" to false, "2" to false, "1" to true)) { glass(n, remove); idle() }
        assertEquals(listOf("0", "2"), list("TodayWaterData", "TodayWater").map { (it as Map<*, *>)["AlreadyDrinkGlass_Today"] })

        // Today's 3 is replaced by 5 and yesterday's 7 is appended.
        for ((date, count) in listOf(today to "3", today to "5", yesterday to "7")) {
            cloud.writeWalkData(WalkDetail().apply { dateSteps = date; todaySteps = count }); idle()
        }
        assertEquals(listOf(today to "5", yesterday to "7"), list("TrackWalksData", "Walks").map { (it as Map<*, *>)["DateSteps"] to it["TodaySteps"] })

        val db = DatabaseHelper(app)
        repeat(2) {
            // The flag is set before each round so FragmentWorkout restores both times; the counts
            // below show the second run added nothing.
            Prefs(app).isFristTimeLogin = true
            val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentWorkout()).commitNow()
            idle()
        }
        assertEquals("600", db.checkWaterInserted(yesterday)!!.everyDayWater)
        assertEquals(listOf("7", "5"), listOf(yesterday, today).map { db.checkWalkInserted(it)!!.todaySteps })
        // Two rows, matching the two TodayWater entries asserted above.
        db.db!!.rawQuery("select count(*) from TodaysWaterData_Tbl", null).use { it.moveToFirst(); assertEquals(2, it.getInt(0)) }
    }

    /** Both calories listeners keep the earlier days under Progress.Calories: a new day is added, the same day replaced. */
    @Test
    fun caloriesListenersKeepEarlierDays() {
        val db = FirebaseFirestore.getInstance()
        val doc = db.collection("UserData").document(uid)
        // Factories, so each call builds a fresh listener around its own WorkoutCalories.
        val listeners = listOf<(WorkoutCalories) -> OnSuccessListener<DocumentSnapshot>>(
            { WriteWorkoutDetailFirebaseSnapshotListener(it, hashMapOf("CaloriesPerDay" to it.caloriesPerDay, "WorkoutPerDay" to it.workoutPerDay,
                "Day_Complete" to it.day_Complete), db, uid) },
            { CaloriesDataInFireStoreListener(it, db, uid) })
        for (listener in listeners) {
            // Plain set resets the whole document before each listener, leaving Progress with a
            // weight and no Calories list.
            doc.set(hashMapOf("Progress" to hashMapOf("Weight" to arrayListOf(hashMapOf("weight" to "70"))))) // no calories yet
            for ((day, kcal) in listOf("1" to "50", "2" to "60", "2" to "70")) {
                // Each call gets the document as read after the previous write, which idle has let
                // finish; day 2 arrives twice, so 70 must replace 60.
                listener(WorkoutCalories().apply { day_Complete = day; caloriesPerDay = kcal; workoutPerDay = "3" }).onSuccess(doc.get().result)
                idle()
            }
            assertEquals(listOf("1" to "50", "2" to "70"), list("Progress", "Calories").map { (it as Map<*, *>)["Day_Complete"] to it["CaloriesPerDay"] })
        }
    }
}
