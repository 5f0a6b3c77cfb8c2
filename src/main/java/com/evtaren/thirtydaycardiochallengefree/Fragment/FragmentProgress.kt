/*
 * Builds the progress tab from the local DatabaseHelper on each onCreateView: level counts, a
 * calories bar chart with its text, and today's, the last and this month's weights. Adding a
 * weight writes SQLite first, redraws the weight texts from it, then mirrors the entry to
 * Firestore. Rows are keyed by the day and month strings from sdfDate and sdfMonth, so writes and
 * lookups must use the same formatters.
 */
package com.evtaren.thirtydaycardiochallengefree.Fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The progress tab: completed days per level (with the workout just finished when the arguments
 * WorkoutName and day name one), calories and workouts per day, and weight. Weights are stored in
 * kg and shown in lb when pref.weightType is "imperial"; dates are "MMM dd,yyyy" (Locale.US), as
 * FragmentWorkout reads them back from Firestore's Progress.Weight.
 */
class FragmentProgress : Fragment() {
    /**
     * Created in onCreateView from the hosting activity; every other method uses it, so none may
     * run before the view is made.
     */
    lateinit var db: DatabaseHelper
    lateinit var pref: Prefs
    lateinit var txt_last_workout: TextView
    lateinit var lin_levels: LinearLayout
    lateinit var txt_total_days: TextView
    lateinit var chart_calories: BarChart
    lateinit var txt_calories: TextView
    lateinit var txt_today_weight: TextView
    lateinit var txt_last_weight: TextView
    lateinit var txt_weight_list: TextView
    /**
     * One key per calendar day, used for today's weight and for the per-date Firestore entry.
     */
    val sdfDate = SimpleDateFormat("MMM dd,yyyy", Locale.US)
    /**
     * One key per month; getWeightList is queried with it to list this month's entries.
     */
    val sdfMonth = SimpleDateFormat("MMM-yyyy", Locale.US)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_progress, container, false)
        // activity!! throws if the fragment is detached; onCreateView runs while it is attached.
        db = DatabaseHelper(activity!!)
        pref = Prefs(activity!!)
        txt_last_workout = view.findViewById(R.id.txt_last_workout)
        lin_levels = view.findViewById(R.id.lin_levels)
        txt_total_days = view.findViewById(R.id.txt_total_days)
        chart_calories = view.findViewById(R.id.chart_calories)
        txt_calories = view.findViewById(R.id.txt_calories)
        txt_today_weight = view.findViewById(R.id.txt_today_weight)
        txt_last_weight = view.findViewById(R.id.txt_last_weight)
        txt_weight_list = view.findViewById(R.id.txt_weight_list)
        view.findViewById<View>(R.id.txt_add_weight).setOnClickListener { openWeightDialog() }
        // The three sections read only SQLite, so they are drawn synchronously before the view is
        // returned.
        setCompletedDays()
        setCalories()
        setWeight()
        return view
    }

    fun setCompletedDays() {
        // No arguments or an empty name hide the finished-workout line and skip the rate prompt.
        val workoutName = arguments?.getString("WorkoutName") ?: ""
        if (workoutName != "") {
            txt_last_workout.visibility = View.VISIBLE
            // arguments is non-null here because WorkoutName was read from it; a missing "day"
            // gives 0.
            txt_last_workout.text = getString(R.string.workout_finished, workoutName, arguments!!.getInt("day"),
                db.countCompletionLevel(workoutName))
            // The rate prompt only follows a finished workout, and showRateDialog clears the flag
            // so it appears once.
            if (pref.isRateDialogShowInProgress) showRateDialog()
        } else {
            txt_last_workout.visibility = View.GONE
        }
        // Cleared first so a repeated call does not stack a second set of rows.
        lin_levels.removeAllViews()
        var total = 0
        // Each level's name is the lookup key for countCompletionLevel, and the total sums the
        // six, e.g. 3, 5 and four zeros give 8.
        for (level in arrayOf(R.string.beginnerlevel1, R.string.beginnerlevel2, R.string.intermediatelevel1,
                R.string.intermediatelevel2, R.string.advancelevel1, R.string.advancelevel2)) {
            val textView = TextView(activity)
            val days = db.countCompletionLevel(getString(level))
            total += days
            textView.text = getString(R.string.level_days, getString(level), days)
            lin_levels.addView(textView)
        }
        txt_total_days.text = getString(R.string.total_days, total)
    }

    /** One bar per workout day, its height the calories burnt that day. */
    fun setCalories() {
        // A null list is treated as empty, which leads to the no-data text.
        val list = db.allWorkoutData ?: ArrayList()
        val values = ArrayList<BarEntry>()
        val text = StringBuilder()
        for (detail in list) {
            // The x value is the day and the y value the calories; the !! throws on a null day or
            // calorie value.
            values.add(BarEntry(detail.workoutday!!.toFloat(), detail.workoutCalories!!.toFloat()))
            text.append(getString(R.string.day_calories, detail.workoutday, detail.workoutCalories, detail.workoutCount)).append("\n")
        }
        // trim drops the final newline.
        txt_calories.text = text.toString().trim()
        // An empty list shows the no-data message instead of an empty chart.
        if (values.size > 0) {
            val dataSet = BarDataSet(values, getString(R.string.calories))
            dataSet.colors = arrayListOf(resources.getColor(R.color.blue))
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            chart_calories.data = BarData(dataSets)
        } else {
            chart_calories.setNoDataText(getString(R.string.no_chart_available))
        }
        // Redraws the chart with the new data or message.
        chart_calories.invalidate()
    }

    fun setWeight() {
        val calendar = Calendar.getInstance()
        val unit = getString(if (isImperial()) R.string.lb else R.string.kg)
        val today = db.getTodayWeight(sdfDate.format(calendar.time))
        txt_today_weight.text = getString(R.string.today_weight, format(today), unit)
        val last = db.getLastWeight(sdfDate.format(calendar.time))
        txt_last_weight.text = getString(R.string.last_weight, format(last.weight), unit)
        val text = StringBuilder()
        // Lists the entries filed under this month's key; a null result shows an empty list.
        for (weight in db.getWeightList(sdfMonth.format(calendar.time)) ?: ArrayList())
            text.append(weight.date).append(": ").append(format(weight.weight!!)).append(" ").append(unit).append("\n")
        txt_weight_list.text = text.toString().trim()
    }

    /** Adds or edits today's weight, entered in kg or lb by pref.weightType; an empty entry is refused. */
    fun openWeightDialog() {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_add_weight, null, false)
        val edt_weight = view.findViewById<EditText>(R.id.edt_weight)
        view.findViewById<TextView>(R.id.txt_weight_unit).text = getString(if (isImperial()) R.string.lb else R.string.kg)
        val today = db.getTodayWeight(sdfDate.format(Calendar.getInstance().time))
        // Prefills the field only when a positive weight is stored for today, so the dialog edits
        // it.
        if (today > 0) edt_weight.setText(format(today))
        // Dismissal is wired on the custom views, since the dialog has no buttons of its own.
        val dialog = AlertDialog.Builder(activity!!).setView(view).create()
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.tv_done).setOnClickListener {
            // Non-numeric text parses to null and, like zero or a negative value, is refused with
            // a toast while the dialog stays open.
            val entered = edt_weight.text.toString().trim().toDoubleOrNull()
            if (entered == null || entered <= 0) {
                Toast.makeText(activity, getString(R.string.enter_weight), Toast.LENGTH_SHORT).show()
            } else {
                // Converted to kg before storing, e.g. 154 lb / 2.20462 gives about 69.85 kg.
                saveWeight(if (isImperial()) entered / 2.20462 else entered)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /** Stores today's weight (kg) in SQLite and in UserData/{uid}.Progress.Weight, one entry per date. */
    fun saveWeight(kg: Double) {
        val calendar = Calendar.getInstance()
        // Date and month keys come from one Calendar reading, so they agree.
        val date = sdfDate.format(calendar.time)
        val month = sdfMonth.format(calendar.time)
        // isDataWeight(date) is passed so insertWeight knows whether today already has a row.
        db.insertWeight(kg, date, month, pref.weightType, db.isDataWeight(date), activity!!)
        // Redrawn from SQLite right after the local write, independent of the Firestore steps.
        setWeight()
        // Without a signed-in user the weight stays local.
        val user = FirebaseAuth.getInstance().currentUser ?: return
        // The weight is sent as text in kg, tagged with the current weightType.
        val entry = hashMapOf("date" to date, "month" to month, "weight" to kg.toString(), "unit" to pref.weightType)
        val userDB = FirebaseFirestore.getInstance().collection("UserData").document(user.uid)
        userDB.get().addOnSuccessListener { document ->
            val progress = document.get("Progress") as Map<*, *>?
            for (item in (progress?.get("Weight") as List<*>?) ?: ArrayList<Any>())
                // arrayRemove matches an element by its whole value, which is why the entry as
                // read is passed back.
                if ((item as Map<*, *>)["date"] == date) userDB.update("Progress.Weight", FieldValue.arrayRemove(item))
            // Merge with arrayUnion appends to Progress.Weight without touching the rest of
            // Progress.
            userDB.set(hashMapOf("Progress" to hashMapOf("Weight" to FieldValue.arrayUnion(entry))), SetOptions.merge())
        }
    }

    /** Asks once for a rating; the flag is cleared as soon as it has been shown. */
    fun showRateDialog() {
        // Cleared before the dialog shows, so closing it without choosing still counts as shown.
        pref.isRateDialogShowInProgress = false
        AlertDialog.Builder(activity!!)
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_message)
            .setPositiveButton(R.string.rate_now) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity!!.packageName)))
            }
            .setNegativeButton(R.string.rate_later, null)
            .show()
    }

    /**
     * Any other weightType, empty included, counts as metric.
     */
    private fun isImperial() = pref.weightType.equals("imperial", ignoreCase = true)

    /**
     * Locale.US keeps a dot as the decimal sign, and rounding is to one place: 70.26 becomes
     * "70.3".
     */
    private fun format(value: Double) = String.format(Locale.US, "%.1f", value)
}
