/*
 * Posts one tip per alarm and re-arms the tip alarm. It takes the first entry of the database tip
 * list, refilling the list with resetDailyTip when it comes back null or empty, and passes that
 * tip's number to updateDailyTip. The tip's title and description go into the notification on
 * channel_02. They also go into the MainActivity intent as the extras tiptitle and tipdesc, beside
 * comingFrom set to receiver. The alarm is then rescheduled under the tipNotify tag when
 * isRepeatAlarm accepts the fired intent's extras.
 */
package com.evtaren.thirtydaycardiochallengefree.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.evtaren.thirtydaycardiochallengefree.MainActivity
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs

class TipAlarmReceiver : BroadcastReceiver() {

    internal lateinit var db: DatabaseHelper
    internal var title: String? = null
    internal var message: String? = null

    internal lateinit var prefs: Prefs

    override fun onReceive(context: Context, intent: Intent?) {
        val `when` = System.currentTimeMillis()
        val notificationManager = context
                ?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val wrappedAlarmManager = WrappedAlarmManager(context)

        this.prefs = Prefs(context)
        db = DatabaseHelper(context)

        val bundle = intent!!.extras

        var listTip = db.dailyTip

        // A null or empty list triggers one reset and re-read; the [0] access below relies on that
        // list then having a row.
        if (listTip == null || listTip.size == 0) {
            db.resetDailyTip()
            listTip = db.dailyTip
        }

        // Title and description come from the same first row, and tipno is forced non-null, so a
        // row without it stops the broadcast before anything is posted.
        title = listTip!![0].tip_title
        message = listTip[0].tip_desc

        val id = listTip[0].tipno!!
        db.updateDailyTip(id)


        val notifyIntent = Intent(context, MainActivity::class.java)
        notifyIntent.putExtra("tiptitle", title)
        notifyIntent.putExtra("tipdesc", message)
        notifyIntent.putExtra("comingFrom", "receiver")

        // The tip's own request code keeps this PendingIntent apart from the reminders' request
        // code 0, whose updates carry no extras. FLAG_UPDATE_CURRENT reuses it and overwrites its
        // extras with the newest tip.
        val resultPendingIntent = PendingIntent.getActivity(
                context, wrappedAlarmManager.REPEAT_TIP_ALARM_ID, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT)


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library

            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // channel_02 keeps tips in their own channel, apart from the reminders' channel_01, so
            // the user can silence each one separately in system settings.
            val channel = NotificationChannel("channel_02", "Tip Reminder", importance)
            channel.enableLights(true)
            channel.lightColor = Color.GREEN
            channel.enableVibration(true)
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(channel)
        }

        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // The empty channel id passed here is replaced by channel_02 through setChannelId below.
        val mBuilder = NotificationCompat.Builder(context, "")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setWhen(0)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(uri)
                .setChannelId("channel_02")
                .setContentIntent(resultPendingIntent)
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))

        notificationManager.notify(2, mBuilder.build())

        // repeat the alarm again
        if (wrappedAlarmManager.isRepeatAlarm(bundle!!) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wrappedAlarmManager.scheduleRepeatingAlarm(context, "tipNotify")
        }
    }
}
