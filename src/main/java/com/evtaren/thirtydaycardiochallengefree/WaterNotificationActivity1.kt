/*
 * Follows the same pattern as the workout notifications: stored values fill the views before any
 * listener is attached. The interval is chosen with a 24-hour time picker, so its hour and minute
 * act as a length of time. A change to the switch or to the interval re-issues the water alarm
 * through setAlarm. The quiet-hour labels seed their picker by parsing their own "HH:mm" text and
 * only store the new value; they do not reschedule.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evtaren.thirtydaycardiochallengefree.receiver.WrappedAlarmManager
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import java.util.Locale

/**
 * Water goal → reminder: switches the water reminder on or off and sets its interval
 * (waterhour, waterminute) and its quiet hours (startTime to endTime, "HH:mm").
 */
class WaterNotificationActivity1 : AppCompatActivity() {
    lateinit var pref: Prefs
    lateinit var mAlarmManager: WrappedAlarmManager
    lateinit var switch_water: Switch
    lateinit var txt_interval: TextView
    lateinit var txt_start_time: TextView
    lateinit var txt_end_time: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_water_notification)
        pref = Prefs(this)
        mAlarmManager = WrappedAlarmManager(this)
        findViewById<TextView>(R.id.actionbar_title).text = resources.getString(R.string.water_reminder)
        findViewById<ImageButton>(R.id.imbtnClose).setOnClickListener { finish() }
        switch_water = findViewById(R.id.switch_water)
        txt_interval = findViewById(R.id.txt_interval)
        txt_start_time = findViewById(R.id.txt_start_time)
        txt_end_time = findViewById(R.id.txt_end_time)

        switch_water.isChecked = pref.waternotification == 1
        txt_interval.text = formatTime(pref.waterhour, pref.waterminute)
        // pickTime parses this text back into hour and minute, so the stored values must be in
        // "HH:mm" form.
        txt_start_time.text = pref.startTime
        txt_end_time.text = pref.endTime

        switch_water.setOnCheckedChangeListener { _, isChecked ->
            pref.waternotification = if (isChecked) 1 else 0
            setAlarm()
        }
        txt_interval.setOnClickListener {
            TimePickerDialog(this, { _, hour, minute ->
                pref.waterhour = hour
                pref.waterminute = minute
                // For example, 1 hour 30 minutes shows as "01:30".
                txt_interval.text = formatTime(hour, minute)
                // Re-issued with the new interval; while the reminder is off, this removes the
                // alarm.
                setAlarm()
            }, pref.waterhour, pref.waterminute, true).show()
        }
        txt_start_time.setOnClickListener { pickTime(txt_start_time) { pref.startTime = it } }
        txt_end_time.setOnClickListener { pickTime(txt_end_time) { pref.endTime = it } }
    }

    private fun pickTime(view: TextView, store: (String) -> Unit) {
        // The label must read "HH:mm"; for example, "22:00" splits into ["22", "00"] and opens the
        // picker at 22 and 0.
        val hourMin = view.text.split(":")
        TimePickerDialog(this, { _, hour, minute ->
            store(formatTime(hour, minute))
            view.text = formatTime(hour, minute)
        }, hourMin[0].toInt(), hourMin[1].toInt(), true).show()
    }

    /** Schedules the water alarm when the reminder is on and cancels it otherwise. */
    private fun setAlarm() {
        // This reads the stored flag rather than the switch, so the caller must store the flag
        // first, as the switch listener does.
        if (pref.waternotification == 1) mAlarmManager.scheduleRepeatingAlarmWater(this, "")
        else mAlarmManager.removeWaterRepeatingAlarmWater(this)
    }

    /**
     * Uses two-digit 24-hour fields with ASCII digits; for example (8, 0) gives "08:00".
     */
    private fun formatTime(hour: Int, minute: Int) = String.format(Locale.US, "%02d:%02d", hour, minute)
}
