/*
 * Lets the user turn the daily workout reminder and the daily tip on or off and choose when each
 * fires, keeping every value in Prefs and handing scheduling to WrappedAlarmManager. onCreate
 * first fills the switches and time labels from Prefs and only then attaches listeners. Each
 * switch stores 1 or 0 and schedules or cancels its alarm under its own type key. Each time label
 * opens a 24-hour TimePickerDialog that starts at the stored time, saves the new hour, minute and
 * formatted text, and re-issues that alarm according to its stored on/off flag.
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
 * Settings → Notifications: switches the daily workout reminder ("Notify") and the daily tip on or
 * off and sets their times. On schedules the alarm at the stored time, off cancels it.
 */
class NotificationActivity1 : AppCompatActivity() {
    lateinit var pref: Prefs
    lateinit var mAlarmManager: WrappedAlarmManager
    lateinit var switch_reminder: Switch
    lateinit var switch_tip: Switch
    lateinit var txt_reminder_time: TextView
    lateinit var txt_tip_time: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        pref = Prefs(this)
        mAlarmManager = WrappedAlarmManager(this)
        findViewById<TextView>(R.id.actionbar_title).text = resources.getString(R.string.notifications)
        findViewById<ImageButton>(R.id.imbtnClose).setOnClickListener { finish() }
        switch_reminder = findViewById(R.id.switch_reminder)
        switch_tip = findViewById(R.id.switch_tip)
        txt_reminder_time = findViewById(R.id.txt_reminder_time)
        txt_tip_time = findViewById(R.id.txt_tip_time)

        // These run before any listener is attached, so restoring the saved state neither
        // schedules nor cancels an alarm.
        switch_reminder.isChecked = pref.notification == 1
        switch_tip.isChecked = pref.tipnotification == 1
        txt_reminder_time.text = formatTime(pref.hour, pref.minute)
        txt_tip_time.text = formatTime(pref.tiphour, pref.tipminute)

        // Prefs keeps the switch as an Int flag: 1 means on and 0 means off.
        switch_reminder.setOnCheckedChangeListener { _, isChecked ->
            pref.notification = if (isChecked) 1 else 0
            setAlarm("Notify", isChecked)
        }
        switch_tip.setOnCheckedChangeListener { _, isChecked ->
            pref.tipnotification = if (isChecked) 1 else 0
            setAlarm("tipNotify", isChecked)
        }
        txt_reminder_time.setOnClickListener {
            TimePickerDialog(this, { _, hour, minute ->
                pref.hour = hour
                pref.minute = minute
                // The formatted "HH:mm" copy is stored next to the raw hour and minute; for
                // example 7 and 5 give "07:05".
                pref.notiTime = formatTime(hour, minute)
                txt_reminder_time.text = pref.notiTime
                // Re-issued so the alarm picks up the new time. While the reminder is off,
                // setAlarm gets false and removes the alarm, so choosing a time never turns the
                // reminder on.
                setAlarm("Notify", pref.notification == 1)
            }, pref.hour, pref.minute, true).show()
        }
        txt_tip_time.setOnClickListener {
            TimePickerDialog(this, { _, hour, minute ->
                pref.tiphour = hour
                pref.tipminute = minute
                pref.tipsNotiTime = formatTime(hour, minute)
                txt_tip_time.text = pref.tipsNotiTime
                setAlarm("tipNotify", pref.tipnotification == 1)
            }, pref.tiphour, pref.tipminute, true).show()
        }
    }

    /**
     * The same type key is used to schedule and to remove, which keeps the two alarms apart.
     */
    private fun setAlarm(notifytype: String, on: Boolean) {
        if (on) mAlarmManager.scheduleRepeatingAlarm(this, notifytype)
        else mAlarmManager.removeRepeatingAlarm(this, notifytype)
    }

    /**
     * Locale.US keeps ASCII digits whatever the device language, and both fields are padded to two
     * digits; for example (9, 30) gives "09:30".
     */
    private fun formatTime(hour: Int, minute: Int) = String.format(Locale.US, "%02d:%02d", hour, minute)
}
