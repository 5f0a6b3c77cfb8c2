/*
 * Counts steps in a started service: onCreate seeds steps from today's stored row and registers
 * for step detector events, each event runs onStep, and onStep hands to passValue. passValue
 * stores the row, mirrors it to Firestore when a user is signed in and pushes the count to the
 * home tab. The fields steps and day are shared by these methods and always describe the same day.
 */
package com.evtaren.thirtydaycardiochallengefree.steps

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import com.evtaren.thirtydaycardiochallengefree.MainActivity
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.model.WalkDetail
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.UpdateFirebaseField
import com.google.firebase.auth.FirebaseAuth
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Counts the user's steps from the device's step detector while it runs. Today's count is kept in
 * WalksTbl (one row per "dd-MMM-yyyy" day, with the step goal of that day) and handed to the home
 * tab through MainActivity.updateStepCount.
 */
class StepService : Service(), SensorEventListener, StepListener {
    lateinit var db: DatabaseHelper
    lateinit var pref: Prefs
    var steps: Int = 0
    private var day: String = ""
    private var sensorManager: SensorManager? = null

    override fun onCreate() {
        super.onCreate()
        db = DatabaseHelper(this)
        pref = Prefs(this)
        day = today()
        // A stored row of 120 makes the next step record 121; with no row the count starts at 0.
        val walkDetail = db.checkWalkInserted(day)
        if (walkDetail != null) steps = walkDetail.todaySteps.toInt()
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        val sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        // A device without a step detector gets null here, so no listener is registered and the
        // count stays as loaded.
        if (sensor != null)
            sensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it; onCreate then reloads
     * today's count.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }

    /** Each step detector event is one step. */
    override fun onSensorChanged(event: SensorEvent) {
        onStep()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /** A new day starts again from 0. */
    override fun onStep() {
        // The date change is noticed only on the first step after midnight, which then stores 1
        // under the new day.
        if (day != today()) {
            day = today()
            steps = 0
        }
        steps++
        passValue()
    }

    /** Stores today's count in WalksTbl (and TrackWalksData in Firestore when signed in) and shows it on the home tab. */
    override fun passValue() {
        val walkDetail = WalkDetail()
        walkDetail.dateSteps = day
        walkDetail.todaySteps = steps.toString()
        walkDetail.totalSteps = pref.stepsCount
        walkDetail.monthSteps = SimpleDateFormat("MMM-yyyy", Locale.US).format(Calendar.getInstance().time)
        // The second argument says whether a row for day already exists; it is asked again on
        // every step.
        db.insertWalkData(walkDetail, db.checkWalkInserted(day) != null, this)
        if (FirebaseAuth.getInstance().currentUser != null) UpdateFirebaseField(this).writeWalkData(walkDetail)
        MainActivity.updateStepCount?.onStepUpdate(steps)
    }

    /**
     * Locale.US keeps month abbreviations in English on every device, so the keys match stored
     * rows.
     */
    private fun today() = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Calendar.getInstance().time)
}
