/*
 * Handles the repeating water-reminder broadcast by first reading the quiet-hour start and end
 * times from Prefs. It then encodes those times and the current clock time as HHMM numbers with
 * toHhmm and compares them. Inside that window it calls the alarm wrapper and posts nothing.
 * Outside it creates the notification channel on Android O and later, builds a notification whose
 * text getRandomElement picks from a fixed list, and posts it; tapping it opens MainActivity. The
 * prefs, db, title, message and message-list fields are all reassigned on every onReceive call, so
 * none of them carries a value between broadcasts.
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
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.evtaren.thirtydaycardiochallengefree.MainActivity
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random

class WaterAlarmReceiver : BroadcastReceiver() {
    internal lateinit var title: String
    internal lateinit var prefs: Prefs
    internal lateinit var db: DatabaseHelper
    lateinit var waterMsgList: ArrayList<String>
    internal lateinit var message: String
    internal var MID = 0
    internal var futureDate: Calendar? = null
    override fun onReceive(context: Context, intent: Intent?) {
        val currentTimeMillis = System.currentTimeMillis()
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val alarmManager = WrappedAlarmManager(context)
        prefs = Prefs(context)
        db = DatabaseHelper(context)

        // The list is rebuilt on every broadcast and always holds 15 entries, so getRandomElement
        // never sees an empty list here.
        waterMsgList = ArrayList<String>()
        waterMsgList.add("It’s time to drink water!")
        waterMsgList.add("Time for a glass of water!")
        waterMsgList.add("Stay in shape, have a glass of water!")
        waterMsgList.add("It’s calorie free, have some water!")
        waterMsgList.add("Your skin need it, have some water!")
        waterMsgList.add("Want healthy nail, drink some water!")
        waterMsgList.add("Flush your kidney, have some water!")
        waterMsgList.add("Be hydrated, time to drink some water!")
        waterMsgList.add("It’s a good habit, keep drinking water!")
        waterMsgList.add("To stay fit, have some water!")
        waterMsgList.add("Lubricate your joint, Let’s have some water!")
        waterMsgList.add("Water forms saliva and mucus. Keep drinking!")
        waterMsgList.add("Spread oxygen to whole body, drink water!")
        waterMsgList.add("Regulates body temperature, have some water!")
        waterMsgList.add("Help digest food, keep drinking water!")

        val contentIntent = Intent(context, MainActivity::class.java)
        val bundle = intent!!.extras
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished instead of a second copy being stacked on top.
        contentIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders,
        // replacing its extras instead of creating a new one each time.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        title = context?.resources!!.getString(R.string.app_name)
        message = getRandomElement(waterMsgList)
        var calendar = Calendar.getInstance()
        var dateFormat: java.text.DateFormat = SimpleDateFormat("HH:mm", Locale.US)
        // Both stored times must be "HH:mm" strings, or toHhmm throws; for example, start 22:00
        // gives 2200 and end 07:00 gives 700, so 23:30 (2330) is quiet while 12:00 (1200) posts.
        val quietStart: Int = toHhmm(prefs.startTime)
        val quietEnd: Int = toHhmm(prefs.endTime)

        val curr = Date()
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(curr)
        val hour: Int = cal.get(Calendar.HOUR_OF_DAY)
        val minute: Int = cal.get(Calendar.MINUTE)
        // This uses the same HHMM encoding as toHhmm, so 9:05 becomes 905 and compares directly
        // with the stored times.
        val currtime: Int = hour * 100 + minute
        // The range may wrap past midnight when the end time is before the start time
        if ((quietEnd > quietStart && currtime in quietStart..quietEnd) || (quietEnd < quietStart && (currtime >= quietStart || currtime <= quietEnd))) {
            // Inside the start-to-end window (the quiet hours) nothing is posted; the water alarm
            // keeps repeating, as removeWaterRepeatingAlarm cancels only an AlarmReceiver
            // broadcast. When start equals end, neither test holds, so a notification always posts.
            alarmManager.removeWaterRepeatingAlarm(context)
        } else {
            var defaultSound: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The id must match the setChannelId call below; recreating an existing channel
                // leaves its light, vibration and importance settings unchanged.
                val mChannel = NotificationChannel("channel_01", "Daily Reminder", NotificationManager.IMPORTANCE_DEFAULT)
                mChannel.enableLights(true)
                mChannel.lightColor = Color.GREEN
                mChannel.enableVibration(true)
                mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                notificationManager.createNotificationChannel(mChannel)
            }
            defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // The empty channel id is replaced by setChannelId before build.
            val builder = NotificationCompat.Builder(context!!, "")

            // From Lollipop on, a transparent small icon tinted with the blue colour resource is
            // used; older versions fall back to the launcher icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e("get icocnccncnn", "get iconn")
                builder.setSmallIcon(R.drawable.notification_transparent)
                builder.setColor(ContextCompat.getColor(context, R.color.blue))

            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher)
            }
            // setWhen(0) sets the notification's timestamp to the epoch; the sound and vibration
            // given here apply only below Android O, where the channel's settings govern instead.
            builder.setTicker(title).setWhen(0).setContentTitle(title)
                .setChannelId("channel_01").setContentIntent(pendingIntent)
                .setSound(defaultSound).setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            // The fixed id 1 makes each new reminder replace the previous one rather than
            // stacking.
            notificationManager.notify(1, builder.setContentText(message).build())
        }
    }

    // Encodes an "HH:mm" string as the number HHMM
    private fun toHhmm(s: String): Int {
        // Splitting "08:15" gives ["08", "15"], and toInt accepts the leading zero, so the result
        // is 815; a string without a colon fails on the index-1 read.
        val hourMin: Array<String> = s.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val hour = hourMin[0].toInt()
        val min = hourMin[1].toInt()
        return hour * 100 + min
    }


    /**
     * nextInt returns an index from 0 to size - 1 with equal chance, so each of the 15 messages is
     * equally likely.
     */
    fun getRandomElement(list: ArrayList<String>): String { return list.get(Random().nextInt(list.size)) }
}
