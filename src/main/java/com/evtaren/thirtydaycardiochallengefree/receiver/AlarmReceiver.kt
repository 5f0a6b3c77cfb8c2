/*
 * Shows the daily workout or walk reminder when its alarm fires, then schedules the next one. The
 * extras pick the path: IsWalk selects walk text, taken from getMsg when present or from a string
 * resource. Otherwise the message is the first entry of the database notification list, and that
 * entry's number is passed to updateNotification. The notification uses channel_01 and opens
 * MainActivity. WrappedAlarmManager then re-arms either the walk alarm or the alarm tagged Notify,
 * but only when the extras lack getMsg and isRepeatAlarm accepts them.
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
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.evtaren.thirtydaycardiochallengefree.MainActivity
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs

import java.util.Calendar

class AlarmReceiver : BroadcastReceiver() {
    internal var MID: Int = 0
    internal var futureDate: Calendar? = null
    internal lateinit var db: DatabaseHelper
    internal lateinit var message: String
    internal lateinit var title: String
    /**
     * Defaults to false and stays false when the intent has no extras, which sends the broadcast
     * down the database path.
     */
    var isFromWalk: Boolean = false

    internal lateinit var prefs: Prefs

    override fun onReceive(context: Context, intent: Intent?) {
        val `when` = System.currentTimeMillis()
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val wrappedAlarmManager = WrappedAlarmManager(context)

        prefs = Prefs(context)
        db = DatabaseHelper(context)

        val notifyIntent = Intent(context, MainActivity::class.java)
        val bundle = intent!!.extras
        notifyIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every reminder. The
        // intent carries only FLAG_ACTIVITY_CLEAR_TOP, so a tap brings MainActivity forward and
        // clears the activities above it.
        val resultPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val b = intent.extras
        if (b != null) {
            isFromWalk = b.getBoolean("IsWalk")
        }

        if (isFromWalk) {
            if (b!!.containsKey("getMsg")) {
                val stringText = b.getString("getMsg")
                message = stringText.toString()
            } else {
                message = context.resources.getString(R.string.DailyStepNoti)
            }
        } else {
            var listNoti = db.notification
            // A null or empty list triggers resetNotification and one re-read; the [0] access
            // below relies on the re-read list having a row.
            if (listNoti == null || listNoti.size == 0) {
                db.resetNotification()
                listNoti = db.notification
            }
            // Both noti_title and noti_no are forced non-null, so a row missing either ends the
            // broadcast with an exception before anything is posted.
            message = listNoti!![0].noti_title!!

            val id = listNoti[0].noti_no!!
            db.updateNotification(id)
        }


        title = context.resources.getString(R.string.app_name)


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library

            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Re-creating a channel that already exists keeps the user's settings for it, so this
            // runs on every alarm without resetting them.
            val channel = NotificationChannel("channel_01", "Daily Reminder", importance)
            channel.enableLights(true)
            channel.lightColor = Color.GREEN
            channel.enableVibration(true)
            channel.vibrationPattern =
                    longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(channel)
        }

        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // this is the view which appears in notifications
        val mBuilder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.e("get icocnccncnn", "get iconn")
            mBuilder = NotificationCompat.Builder(context, "")
                    .setSmallIcon(R.drawable.notification_transparent)
                    .setColor(ContextCompat.getColor(context, R.color.blue) /*Color of Icon*/)
        } else {
            mBuilder = NotificationCompat.Builder(context, "")
                    .setSmallIcon(R.mipmap.ic_launcher)
        }

        // The empty channel id given to the builder above is replaced here by channel_01, which
        // must match the channel created on API 26 and later.
        mBuilder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setWhen(0)
                .setContentTitle(title)
                .setChannelId("channel_01")
                .setContentIntent(resultPendingIntent)
                .setSound(uri)
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
                .setContentText(message)

        // Fixed id 1 makes each reminder replace the previous one; tips use id 2 so the two never
        // replace each other. The workout reminder is posted only while workout notifications are
        // on; its alarm is re-armed below either way.
        if (isFromWalk || prefs.isNotificationEnable) notificationManager.notify(1, mBuilder.build())


        // repeat the alarm again
        if (!b!!.containsKey("getMsg")) {

            // A walk broadcast that carried its own getMsg text is never re-armed here. For the
            // rest, isRepeatAlarm reads the original extras, and rescheduling also needs API 19 or
            // later.
            if (wrappedAlarmManager.isRepeatAlarm(bundle!!) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                futureDate = Calendar.getInstance()
                // futureDate gets today's date at the stored workout hour and minute, with seconds
                // and milliseconds zeroed.
                futureDate!!.set(Calendar.HOUR_OF_DAY, prefs.hour)
                futureDate!!.set(Calendar.MINUTE, prefs.minute)
                futureDate!!.set(Calendar.SECOND, 0)
                futureDate!!.set(Calendar.MILLISECOND, 0)

                // The daily walk alarm re-arms itself; the workout reminder under the "Notify" tag.
                if (isFromWalk) wrappedAlarmManager.scheduleRepeatingAlarmForWalk(context)
                else wrappedAlarmManager.scheduleRepeatingAlarm(context, "Notify")
            }
        }
    }

}
