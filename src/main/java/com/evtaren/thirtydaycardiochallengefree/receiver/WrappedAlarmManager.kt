/*
 * Schedules and cancels broadcast alarms through the system AlarmManager. It covers a one-shot
 * alarm a few seconds or a minute ahead, daily reminders at a stored or fixed time of day, and a
 * water reminder that repeats at an interval read from Prefs. Each schedule method builds an
 * Intent for a receiver with boolean extras, wraps it in a PendingIntent under a fixed request
 * code, works out a trigger time with Calendar and passes it to setSingleExactAlarm or
 * setRepeating. The remove methods rebuild a PendingIntent with the same receiver and request code
 * so cancel finds the registered alarm. isSingleAlarm and isRepeatAlarm read the same extras keys
 * back when a broadcast arrives.
 */
package com.evtaren.thirtydaycardiochallengefree.receiver

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WrappedAlarmManager(context: Context) {

    /**
     * Nullable but assigned in init, so the methods below dereference it with !!.
     */
    var mAlarmManager: AlarmManager? = null
    private val SINGLE_ALARM_ID = 65793
    val REPEAT_ALARM_ID = 4112
    val REPEAT_TIP_ALARM_ID = 4352
    val REPEAT_WALK_ALARM_ID = 4608
    /**
     * Extras keys written by the schedule methods and checked by isSingleAlarm and isRepeatAlarm.
     */
    private val KEY_SINGLE = "single_alarm"
    val KEY_REPEAT = "repeat_alarm"
    val REPEAT_ALARM_ID_WATER = 0
    private val INTERVAL_ONE_MINUTE = (1000 * 60 * 1).toLong()

    /**
     * Supplies the stored reminder hours and minutes read when computing trigger times.
     */
    var pref: Prefs? = null

    init {
        mAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        pref = Prefs(context)
    }

    fun scheduleSingleAlarm(context: Context) {
        val receiverIntent = Intent(context, AlarmReceiver::class.java)
        val extras = Bundle()
        extras.putBoolean(KEY_SINGLE, true)
        receiverIntent.putExtras(extras)

        // Both single-alarm methods use SINGLE_ALARM_ID with AlarmReceiver. PendingIntent matching
        // ignores extras, so a later single or walk alarm replaces this one. FLAG_CANCEL_CURRENT
        // drops the old PendingIntent so the new extras are delivered.
        val pIntent = PendingIntent.getBroadcast(
            context, SINGLE_ALARM_ID,
            receiverIntent, PendingIntent.FLAG_CANCEL_CURRENT
        )

        // The alarm is due two seconds after the call.
        val currentCal = Calendar.getInstance()
        currentCal.add(Calendar.SECOND, 2)
        val time = currentCal.time.time

        setSingleExactAlarm(time, pIntent)
    }


    fun scheduleSingleAlarmWalk(context: Context, str_msg: String) {
        Log.e("scheduleSingleAlarmWalk", "scheduleSingleAlarmWalk")
        val receiverIntent = Intent(context, AlarmReceiver::class.java)
        val extras = Bundle()
        extras.putBoolean(KEY_SINGLE, true)
        // The message text and IsWalk flag travel to AlarmReceiver in the extras alongside
        // KEY_SINGLE.
        extras.putString("getMsg", str_msg)
        extras.putBoolean("IsWalk", true)
        receiverIntent.putExtras(extras)

        val pIntent = PendingIntent.getBroadcast(
            context, SINGLE_ALARM_ID,
            receiverIntent, PendingIntent.FLAG_CANCEL_CURRENT
        )
        // The trigger is one minute from now, with seconds left as they are, so a call at 10:15:42
        // fires at 10:16:42.
        val currentCal = Calendar.getInstance()
        currentCal.add(Calendar.MINUTE, 1)
        currentCal.add(Calendar.SECOND, 0)


        val time = currentCal.time.time
        setSingleExactAlarm(time, pIntent)
    }

    fun scheduleRepeatingAlarm(context: Context, notifytype: String) {
        val pendingIntent: PendingIntent

        // A notifytype of "Notify", compared ignoring case, selects AlarmReceiver and
        // REPEAT_ALARM_ID. Any other value selects TipAlarmReceiver and REPEAT_TIP_ALARM_ID.
        // removeRepeatingAlarm makes the same choice.
        if (notifytype.equals("Notify", true)) {
            val receiverIntent = Intent(context, AlarmReceiver::class.java)
            val extras = Bundle()
            extras.putBoolean(KEY_REPEAT, true)
            receiverIntent.putExtras(extras)
            pendingIntent = PendingIntent.getBroadcast(
                context, REPEAT_ALARM_ID,
                receiverIntent, PendingIntent.FLAG_CANCEL_CURRENT
            )
        } else {
            val receiverIntent = Intent(context, TipAlarmReceiver::class.java)
            val extras = Bundle()
            extras.putBoolean(KEY_REPEAT, true)
            receiverIntent.putExtras(extras)

            pendingIntent = PendingIntent.getBroadcast(
                context, REPEAT_TIP_ALARM_ID,
                receiverIntent, PendingIntent.FLAG_CANCEL_CURRENT
            )
        }

        val currentCal = Calendar.getInstance()

        val futureCal = Calendar.getInstance()
        val currnetHour: Int
        val currnetMinute: Int
        if (notifytype.equals("Notify", true)) {
            // The hour and minute come from Prefs, so they must be saved before this is called.
            currnetHour = pref!!.hour
            currnetMinute = pref!!.minute


        } else {

            currnetHour = pref!!.tiphour
            currnetMinute = pref!!.tipminute

        }


        // futureCal keeps today's date and takes the stored clock time. For example, at 10:30 with
        // a stored time of 08:00 it becomes today 08:00, and the check below moves it to tomorrow
        // 08:00.
        futureCal.set(Calendar.HOUR_OF_DAY, currnetHour)
        futureCal.set(Calendar.MINUTE, currnetMinute)
        futureCal.set(Calendar.SECOND, 0)
        futureCal.set(Calendar.MILLISECOND, 0)

        // Time already passed today, so schedule for tomorrow
        if (futureCal < currentCal)
            futureCal.add(Calendar.DATE, 1)

        // On KitKat and later this registers a single exact alarm, not a repeating one. Another
        // daily trigger needs this method to be called again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setSingleExactAlarm(futureCal.time.time, pendingIntent)
        } else {
            // Below KitKat the system repeats the alarm itself every 86,400,000 ms, which is 24
            // hours.
            mAlarmManager!!.setRepeating(
                AlarmManager.RTC_WAKEUP, futureCal.time.time,
                1000 * 60 * 60 * 24.toLong(), pendingIntent
            )
        }
    }

    fun scheduleRepeatingAlarmForWalk(context: Context) {
        val receiverIntent = Intent(context, AlarmReceiver::class.java)
        val extras = Bundle()
        extras.putBoolean(KEY_REPEAT, true)
        extras.putBoolean("IsWalk", true)
        receiverIntent.putExtras(extras)
        val pendingIntent = PendingIntent.getBroadcast(
            context, REPEAT_WALK_ALARM_ID,
            receiverIntent, PendingIntent.FLAG_CANCEL_CURRENT
        )

        val currentCal = Calendar.getInstance()

        val futureCal = Calendar.getInstance()


        // The walk reminder uses a fixed 09:00 rather than a stored time.
        val currnetHour = 9
        val currnetMinute = 0
        futureCal.set(Calendar.HOUR_OF_DAY, currnetHour)
        futureCal.set(Calendar.MINUTE, currnetMinute)
        futureCal.set(Calendar.SECOND, 0)
        futureCal.set(Calendar.MILLISECOND, 0)

        // The formatter only feeds the log lines.
        val format = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US)
        Log.e("futureDate", "" + format.format(futureCal.time))

        if (futureCal < currentCal) {
            futureCal.add(Calendar.DATE, 1)
            Log.e("futureDatenexxttt", "" + format.format(futureCal.time))
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setSingleExactAlarm(futureCal.time.time, pendingIntent)
        } else {
            mAlarmManager!!.setRepeating(
                AlarmManager.RTC_WAKEUP, futureCal.time.time,
                1000 * 60 * 60 * 24.toLong(), pendingIntent
            )
        }
    }

    fun scheduleRepeatingAlarmWater(context: Context, notifytype: String) {
        val receiverIntent = Intent(context, WaterAlarmReceiver::class.java)
        // REPEAT_ALARM_ID_WATER with WaterAlarmReceiver identifies this alarm. FLAG_UPDATE_CURRENT
        // reuses a matching PendingIntent if one exists.
        val pendingIntent = PendingIntent.getBroadcast(
            context, REPEAT_ALARM_ID_WATER,
            receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )

        val currentCal = Calendar.getInstance()

        val futureCal = Calendar.getInstance()
        val currnetHour = pref!!.waterhour
        val currnetMinute = pref!!.waterminute

        futureCal.set(Calendar.HOUR_OF_DAY, currnetHour)
        futureCal.set(Calendar.MINUTE, currnetMinute)
        futureCal.set(Calendar.SECOND, 0)
        futureCal.set(Calendar.MILLISECOND, 0)

        Log.e("Hour", "" + currnetHour.toString());
        Log.e("minutsss", "" + currnetMinute.toString());

        val currentCals = Calendar.getInstance()
        // For example, waterhour 1 and waterminute 30 give 90 × 60,000 = 5,400,000 ms. The first
        // broadcast then comes 90 minutes after the call, and the next every 90 minutes after
        // that.
        val oneMinutes = 1000 * 60
        // Repeats every waterhour * 60 + waterminute minutes, the first time one interval from now
        val interval = (currnetHour * 60 + currnetMinute) * oneMinutes.toLong()
        mAlarmManager!!.setRepeating(
            AlarmManager.RTC_WAKEUP,
            currentCals.timeInMillis + interval, interval, pendingIntent
        )
    }

    fun removeRepeatingAlarm(context: Context, notifytype: String) {
        val pendingIntent: PendingIntent

        if (notifytype.equals("Notify", true)) {
            val receiverIntent = Intent(context, AlarmReceiver::class.java)
            // Flag 0 returns a PendingIntent that matches the scheduled one by component and
            // request code. Extras are not compared, so it can be built without them.
            pendingIntent = PendingIntent.getBroadcast(context, REPEAT_ALARM_ID, receiverIntent, 0)
        } else {
            val receiverIntent = Intent(context, TipAlarmReceiver::class.java)
            pendingIntent = PendingIntent.getBroadcast(context, REPEAT_TIP_ALARM_ID, receiverIntent, 0)
        }
        mAlarmManager!!.cancel(pendingIntent)
    }

    fun removeWaterRepeatingAlarm(context: Context) {
        // This builds the water request code with AlarmReceiver as the component. cancel only
        // removes an alarm whose PendingIntent has both the same component and request code.
        val receiverIntent = Intent(context, AlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(context, REPEAT_ALARM_ID_WATER, receiverIntent, 0)
        mAlarmManager!!.cancel(pendingIntent)
    }

    fun removeWaterRepeatingAlarmWater(context: Context) {
        // This matches the PendingIntent built in scheduleRepeatingAlarmWater, using the same
        // receiver and request code.
        val receiverIntent = Intent(context, WaterAlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(context, REPEAT_ALARM_ID_WATER, receiverIntent, 0)
        mAlarmManager!!.cancel(pendingIntent)
    }

    /**
     * API 19–22 uses setExact. API 23 and later use setExactAndAllowWhileIdle, which can also fire
     * during Doze idle. Older versions fall back to set. The runtime version checks guard the
     * newer calls, which is why the NewApi lint warning is suppressed.
     */
    @SuppressLint("NewApi")
    private fun setSingleExactAlarm(time: Long, pIntent: PendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < 23) {
            mAlarmManager!!.setExact(AlarmManager.RTC_WAKEUP, time, pIntent)
        } else if (Build.VERSION.SDK_INT >= 23) {
            mAlarmManager!!.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pIntent)
        } else {
            mAlarmManager!!.set(AlarmManager.RTC_WAKEUP, time, pIntent)
        }
    }

    /* Whether the extras belong to a one-shot alarm */
    fun isSingleAlarm(extras: Bundle): Boolean {
        // This is true only when the key is present and set to true, so extras from repeat alarms
        // return false.
        return extras.containsKey(KEY_SINGLE) && extras.getBoolean(KEY_SINGLE)
    }

    /* Whether the extras belong to a daily alarm that has to be registered again */
    fun isRepeatAlarm(extras: Bundle): Boolean {
        return extras.containsKey(KEY_REPEAT) && extras.getBoolean(KEY_REPEAT)
    }
}
