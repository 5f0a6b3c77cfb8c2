/*
 * Restores the repeating water reminder after the device finishes booting, because alarms set
 * through AlarmManager do not survive a reboot. When the stored water setting equals 1, it turns
 * the saved hour and minute into one interval and schedules WaterAlarmReceiver to fire now and
 * then once per interval.
 */
package com.evtaren.thirtydaycardiochallengefree.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.evtaren.thirtydaycardiochallengefree.utility.Prefs

import java.util.Calendar

class AlarmMonitorReceiver : BroadcastReceiver() {

    var pref: Prefs? = null

    override fun onReceive(context: Context, intent: Intent?) {

        pref = Prefs(context!!)

        // Only the boot broadcast is handled; any other action delivered here does nothing.
        if (intent!!.action == "android.intent.action.BOOT_COMPLETED") {

            if (pref!!.waternotification == 1) {
                val hr = pref!!.waterhour
                val min = pref!!.waterminute

                // Example: hour 1 and minute 30 give 90 minutes, passed below as 90 * 60,000 =
                // 5,400,000 ms.
                var intervalMinutes = 0

                if (hr != 0) {
                    intervalMinutes = hr * 60
                }
                if (min != 0) {
                    intervalMinutes = intervalMinutes + min
                }

                // Set the alarm here.
                val firstTrigger: Long
                val calendar = Calendar.getInstance()

                val alarmIntent = Intent(context, WaterAlarmReceiver::class.java)
                // Request code 0 with FLAG_UPDATE_CURRENT resolves to the same PendingIntent each
                // time, so this call replaces any earlier water alarm rather than adding a second
                // one.
                val pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)

                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                // The first trigger is the current time, so the reminder fires right after boot
                // and then repeats.
                firstTrigger = calendar.timeInMillis
                Log.e("CLICK ,", firstTrigger.toString())
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTrigger,
                        (1000 * 60 * (intervalMinutes)).toLong(), pendingIntent)
            }
        }


    }


}
