/*
 * Shows one exercise from intent extras. The image comes from the drawable whose name is
 * "exervideo", and the steps come from DatabaseHelper.getExerciseDesc for "exername". The steps
 * are shown in a ListView through CAWorkoutDetail, using the row_activity_workout_detail layout.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evtaren.thirtydaycardiochallengefree.adapter.CAWorkoutDetail
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper

/**
 * One exercise of the day breakdown: its art (the drawable named by "exervideo"), its name
 * ("exername") and its numbered steps from the exercise table.
 */
class WorkoutDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workout_detail)
        supportActionBar!!.hide()

        // A missing name becomes "", so both the title and the steps query get a non-null string.
        val exername = intent.getStringExtra("exername") ?: ""
        findViewById<TextView>(R.id.tvExerciseDetailName).text = exername
        // getIdentifier returns 0 when no drawable has that name; the image view then keeps
        // whatever the layout gives it.
        val drawableResourceId = resources.getIdentifier(intent.getStringExtra("exervideo"), "drawable", packageName)
        if (drawableResourceId != 0) {
            findViewById<ImageView>(R.id.ivExerciseDetail).setImageResource(drawableResourceId)
        }
        // A null result becomes an empty list, so the ListView shows no rows.
        val steps = DatabaseHelper(this).getExerciseDesc(exername) ?: ArrayList()
        findViewById<ListView>(R.id.lvExerciseSteps).adapter =
            CAWorkoutDetail(this, R.layout.row_activity_workout_detail, steps)
        findViewById<View>(R.id.imbtnClose_detail).setOnClickListener { finish() }
    }
}
