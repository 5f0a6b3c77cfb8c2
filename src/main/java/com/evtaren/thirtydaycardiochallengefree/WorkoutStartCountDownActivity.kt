/*
 * Shows a three-second countdown over the workout's name and calorie total, then opens
 * StartDayWorkoutsActivity with the same day, level, name and calories and closes itself. onCreate
 * creates the timer, which updates the on-screen digit on each tick and calls startWorkout when it
 * ends. onDestroy cancels the timer.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * A three-second countdown before a day's workout. It takes "dayno", "Workoutlevel",
 * "workoutName" and "totalCalories" from the day breakdown and hands them to the player, the
 * name under "WorkoutName", the key the player and the workout-complete screen read.
 */
class WorkoutStartCountDownActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any other use. onDestroy cancels it, so leaving the screen
     * mid-countdown keeps onFinish from opening the player.
     */
    lateinit var countDownTimer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workout_start_countdown)
        supportActionBar!!.hide()

        findViewById<TextView>(R.id.tvCountDownWorkout).text = intent.getStringExtra("workoutName")
        findViewById<TextView>(R.id.tvCountDownKcal).text = intent.getStringExtra("totalCalories")
        val tvCountDown = findViewById<TextView>(R.id.tvCountDown)
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining time up to whole seconds, so the display reads 3, 2, 1
                // rather than 2, 1, 0. For example, 2995 ms gives (2995 + 999) / 1000 = 3, and 980
                // ms gives 1.
                tvCountDown.text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                startWorkout()
            }
        }.start()
    }

    fun startWorkout() {
        val intent = Intent(this, StartDayWorkoutsActivity::class.java)
        // A missing day number falls back to 1. The string extras pass through unchanged and are
        // null when absent.
        intent.putExtra("dayno", getIntent().getIntExtra("dayno", 1))
        intent.putExtra("Workoutlevel", getIntent().getStringExtra("Workoutlevel"))
        intent.putExtra("WorkoutName", getIntent().getStringExtra("workoutName"))
        intent.putExtra("totalCalories", getIntent().getStringExtra("totalCalories"))
        startActivity(intent)
        // Closing the countdown here means Back from the player does not land on it again and
        // restart the timer.
        finish()
    }

    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }
}
