/*
 * Drives the progress tab of MainActivity under Robolectric and checks what it shows and stores:
 * completed workout days per level, the calories of a finished day, and body weight entered
 * through a dialog. Each test seeds data through DatabaseHelper or Prefs on the shared application
 * and builds an activity. It then idles the main looper so posted work and fragment transactions
 * run. Last, it reads the fragment's views, the database, Firestore or the latest toast. Weight
 * entry always goes through enterWeight, which clicks the add row, fills the dialog and confirms
 * it.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.evtaren.thirtydaycardiochallengefree.Fragment.FragmentProgress
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ProgressTest {
    private val host = RuntimeEnvironment.getApplication()
    private val db = DatabaseHelper(host)
    private val pref = Prefs(host)
    /**
     * The weight checks look up today's row with this string, so they pass only if it matches the
     * pattern the app writes with; Locale.US fixes the month abbreviation.
     */
    private val today = SimpleDateFormat("MMM dd,yyyy", Locale.US).format(Calendar.getInstance().time)

    /** MainActivity's progress tab. */
    private fun open(): FragmentProgress {
        // Builds a fresh MainActivity on each call, so the fragment returned reflects the database
        // as it is at that moment. The looper idle lets the tab switch commit its fragment, and
        // single() fails if no progress fragment, or more than one, is attached.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nav_progress
        shadowOf(Looper.getMainLooper()).idle()
        return main.supportFragmentManager.fragments.filterIsInstance<FragmentProgress>().single()
    }

    private fun enterWeight(fragment: FragmentProgress, text: String): AlertDialog {
        // The fragment's view must already exist; clicking the add-weight row opens the dialog
        // that getLatestDialog then returns. The final idle lets work posted by the done button
        // finish before callers check storage or text.
        fragment.view!!.findViewById<android.view.View>(R.id.txt_add_weight).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.edt_weight)!!.setText(text)
        dialog.findViewById<android.view.View>(R.id.tv_done)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun finishedWorkoutOpensTheProgressTabWithItsDayAndCalories() {
        val level = host.getString(R.string.beginnerlevel1)
        // Day 3 is the only completed day of this level, which is why the summary reads 1 days
        // completed; the workout row supplies 150 kcal and 5 workouts for that day.
        db.setCompleteWorkout(3, level)
        db.insertOrUpdateWorkOut("3", "150", "5", false)
        // Launching with the workoutname and day extras is the finished-workout path; the activity
        // must open on the progress tab for the single() lookup below to find its fragment.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(host, MainActivity::class.java).putExtra("workoutname", level).putExtra("day", 3)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<FragmentProgress>().single()
        assertEquals("$level: day 3 done, 1 days completed", fragment.txt_last_workout.text.toString())
        assertEquals("Day 3: 150 kcal, 5 workouts", fragment.txt_calories.text.toString())
        // After this path some dialog is showing, while the progress rate-dialog flag in Prefs
        // stays false.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(false, pref.isRateDialogShowInProgress)
    }

    @Test
    fun totalCompletedDaysSumsTheLevelsAndDropsWhenOneIsReset() {
        // A user is created and signed in first; the total must count 2 beginner days plus 3
        // intermediate days, giving 5.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("total@example.com", "secret1")
        val beginner1 = host.getString(R.string.beginnerlevel1)
        for (day in 1..2) db.setCompleteWorkout(day, beginner1)
        for (day in 1..3) db.setCompleteWorkout(day, host.getString(R.string.intermediatelevel1))
        assertEquals(host.getString(R.string.total_days, 5), open().txt_total_days.text.toString())

        val dayList = Robolectric.buildActivity(WorkoutDayActivity::class.java, Intent(host, WorkoutDayActivity::class.java)
            .putExtra("workoutname", beginner1).putExtra("Workoutlevel", beginner1)).setup().get()
        // Restart on the beginner day list, confirmed with the positive button, resets that
        // level's 2 days, so a newly opened tab shows 5 − 2 = 3.
        dayList.supportActionBar!!.customView.findViewById<android.view.View>(R.id.imbtnRestart).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(host.getString(R.string.total_days, 3), open().txt_total_days.text.toString())
    }

    @Test
    fun addedWeightIsStoredInSqliteAndFirestore() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("weight@example.com", "secret1")
        val fragment = open()
        assertTrue(!enterWeight(fragment, "72.5").isShowing)
        assertEquals(72.5, db.getTodayWeight(today), 0.001)
        assertEquals("Today: 72.5 kg", fragment.txt_today_weight.text.toString())
        var weights: Any? = null
        // Firestore keeps weights under UserData/<uid>, in the Weight list of the Progress map.
        // The listener runs only once the looper is idled, so weights stays null until then.
        FirebaseFirestore.getInstance().collection("UserData").document(FirebaseAuth.getInstance().currentUser!!.uid).get()
            .addOnSuccessListener { document -> weights = (document.get("Progress") as Map<*, *>)["Weight"] }
        shadowOf(Looper.getMainLooper()).idle()
        // The entry stores the weight as the typed string, together with the day string, a
        // MMM-yyyy month key and the unit taken from Prefs.
        assertEquals(listOf(mapOf("date" to today, "month" to SimpleDateFormat("MMM-yyyy", Locale.US).format(Calendar.getInstance().time),
            "weight" to "72.5", "unit" to pref.weightType)), weights)
    }

    @Test
    fun emptyWeightIsRefused() {
        val fragment = open()
        // An empty entry leaves the dialog open, shows the enter_weight toast and writes nothing,
        // so today's weight reads back as 0.0.
        assertTrue(enterWeight(fragment, "").isShowing)
        assertEquals(host.getString(R.string.enter_weight), ShadowToast.getTextOfLatestToast())
        assertEquals(0.0, db.getTodayWeight(today), 0.0)
    }

    @Test
    fun poundsAreStoredAsKilograms() {
        // In imperial mode the label keeps the typed pounds, but storage converts them: 154.3 lb ×
        // 0.4536 ≈ 69.99 kg, within 0.02 of 70.0. The read-back runs with weightType set to
        // matrix.
        pref.weightType = "imperial"
        val fragment = open()
        enterWeight(fragment, "154.3")
        assertEquals("Today: 154.3 lb", fragment.txt_today_weight.text.toString())
        pref.weightType = "matrix"
        assertEquals(70.0, db.getTodayWeight(today), 0.02)
    }
}
