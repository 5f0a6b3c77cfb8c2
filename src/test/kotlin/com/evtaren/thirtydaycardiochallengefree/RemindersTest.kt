/*
 * Checks the reminder features: workout, tip, walk and water alarms switched from their settings
 * screens, what each broadcast receiver posts when it fires, and how it re-arms itself. It also
 * checks that a boot broadcast restores the water alarm. Tests observe effects only through
 * Robolectric's shadow AlarmManager and NotificationManager and through SQLite rows. They call
 * receivers directly with the extras that pick a branch: repeat_alarm for re-arming and IsWalk for
 * the step reminder. Alarms are told apart by receiver class and PendingIntent request code; the
 * workout and walk messages appear as notification 1, the tip as notification 2.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.receiver.AlarmMonitorReceiver
import com.evtaren.thirtydaycardiochallengefree.receiver.AlarmReceiver
import com.evtaren.thirtydaycardiochallengefree.receiver.TipAlarmReceiver
import com.evtaren.thirtydaycardiochallengefree.receiver.WaterAlarmReceiver
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val pref = Prefs(context)
    private val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Scheduled alarms as "receiver class name/request code"; the app's start arms the water alarm, left out unless asked for. */
    private fun scheduled(water: Boolean = false) = alarms.scheduledAlarms.filter { water || shadowOf(it.operation).savedIntent.component!!.className != WaterAlarmReceiver::class.java.name }.map {
        shadowOf(it.operation).savedIntent.component!!.shortClassName.substringAfterLast('.') + "/" + shadowOf(it.operation).requestCode
    }

    /**
     * Null when no notification with that id has been posted, which lets assertions tell silence
     * apart from a different message.
     */
    private fun text(id: Int) = notifications.getNotification(id)?.extras?.getCharSequence(NotificationCompat.EXTRA_TEXT)?.toString()

    /**
     * Returns the first column of every row as strings, and use closes the cursor. Reading stops
     * at the end of the cursor, or earlier at a row whose first column is NULL, since
     * generateSequence ends on null.
     */
    private fun column(sql: String) = DatabaseHelper(context).db!!.rawQuery(sql, null).use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    @Test
    fun workoutReminderSwitchesOnAtTheChosenTimeAndOff() {
        val screen = Robolectric.buildActivity(NotificationActivity1::class.java).setup().get()
        screen.txt_reminder_time.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Setting 07:30 and confirming writes the zero-padded time to the label before the switch
        // is turned on, so the alarm is armed for that time.
        picker.updateTime(7, 30)
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick()
        assertEquals("07:30", screen.txt_reminder_time.text.toString())
        screen.switch_reminder.performClick()
        assertEquals(listOf("AlarmReceiver/4112"), scheduled())
        // The trigger must fall on 07:30 local time and lie in the future, so when 07:30 has
        // already passed today the alarm belongs to a later day.
        val at = Calendar.getInstance().apply { timeInMillis = alarms.scheduledAlarms.first { shadowOf(it.operation).requestCode == 4112 }.triggerAtTime }
        assertEquals(listOf(7, 30), listOf(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)))
        assertTrue(at.timeInMillis > System.currentTimeMillis())
        screen.switch_tip.performClick()
        // Sorted because the order of the two alarms is not under test. Switching the workout
        // reminder off removes only request code 4112, after which Prefs hold notification 0 and
        // tipnotification 1.
        assertEquals(listOf("AlarmReceiver/4112", "TipAlarmReceiver/4352"), scheduled().sorted())
        screen.switch_reminder.performClick()
        assertEquals(listOf("TipAlarmReceiver/4352"), scheduled())
        assertEquals(listOf(0, 1), listOf(pref.notification, pref.tipnotification))
    }

    @Test
    fun waterReminderSwitchesWithOneRequestCodeAndReArmsAfterBoot() {
        // An interval of 1 h 30 min becomes 90 × 60 × 1000 = 5,400,000 ms on the repeating alarm.
        pref.waterhour = 1
        pref.waterminute = 30
        val screen = Robolectric.buildActivity(WaterNotificationActivity1::class.java).setup().get()
        // The first click empties the list, so the water switch starts on here. Every arming in
        // this test uses the single request code 0.
        screen.switch_water.performClick()
        assertEquals(listOf<String>(), scheduled(true))
        screen.switch_water.performClick()
        assertEquals(listOf("WaterAlarmReceiver/0"), scheduled(true))
        assertEquals(90 * 60 * 1000L, alarms.scheduledAlarms[0].interval)
        screen.switch_water.performClick()
        assertEquals(listOf<String>(), scheduled(true))
        pref.waternotification = 1
        // With waternotification set to 1, a boot broadcast to AlarmMonitorReceiver restores the
        // same alarm with the same interval, and no screen needs to be open.
        AlarmMonitorReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(listOf("WaterAlarmReceiver/0"), scheduled(true))
        assertEquals(90 * 60 * 1000L, alarms.scheduledAlarms[0].interval)
    }

    @Test
    fun workoutReminderPostsAnUnshownMessageAndReArmsItself() {
        AlarmReceiver().onReceive(context, Intent().putExtra("repeat_alarm", true))
        // Exactly one message is flagged as shown, and it is the text of notification 1, so the
        // receiver both picks the message it posts and marks it.
        val shown = column("SELECT Notification_Msg FROM NotificationTbl WHERE Notification_Status = 1")
        assertEquals(listOf(text(1)), shown)
        assertEquals(listOf("AlarmReceiver/4112"), scheduled())
    }

    @Test
    fun workoutNotificationsSwitchSilencesOnlyTheWorkoutReminder() {
        val settings = Robolectric.buildActivity(VoiceSettingsActivity::class.java).setup().get()
        // This switch mutes only the workout message: the alarm still re-arms with 4112, and the
        // walk branch still posts its step text to id 1. Once switched back, the workout branch
        // posts again and replaces the step text.
        settings.findViewById<android.view.View>(R.id.switch_notification).performClick()
        AlarmReceiver().onReceive(context, Intent().putExtra("repeat_alarm", true))
        assertNull(notifications.getNotification(1))
        assertEquals(listOf("AlarmReceiver/4112"), scheduled())
        AlarmReceiver().onReceive(context, Intent().putExtra("IsWalk", true))
        assertEquals(context.getString(R.string.DailyStepNoti), text(1))

        settings.findViewById<android.view.View>(R.id.switch_notification).performClick()
        AlarmReceiver().onReceive(context, Intent().putExtra("repeat_alarm", true))
        assertTrue(text(1) != context.getString(R.string.DailyStepNoti))
    }

    @Test
    fun walkReminderReArmsTheWalkAlarmOnly() {
        // With both extras the walk branch wins: it posts the step text and re-arms request code
        // 4608 instead of 4112.
        AlarmReceiver().onReceive(context, Intent().putExtra("repeat_alarm", true).putExtra("IsWalk", true))
        assertEquals(context.getString(R.string.DailyStepNoti), text(1))
        assertEquals(listOf("AlarmReceiver/4608"), scheduled())
    }

    @Test
    fun tipNotificationOpensTheAppShowingTheTipAndReArms() {
        // The tip receiver re-arms 4352. The walk reminder is then posted to id 1, so two
        // notifications exist and their content intents can be compared.
        TipAlarmReceiver().onReceive(context, Intent().putExtra("repeat_alarm", true))
        assertEquals(listOf("TipAlarmReceiver/4352"), scheduled())
        AlarmReceiver().onReceive(context, Intent().putExtra("IsWalk", true))
        // A plain launch shows no tip dialog; only the tip notification's intent does.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(ShadowDialog.getLatestDialog())
        // Exactly one tip is flagged as today's, and its title and description feed both the
        // notification and the dialog.
        val tip = listOf("Tips_Title", "Tips_Desc").map { column("SELECT $it FROM DailyTipsTbl WHERE Tips_IsToday = 1").single() }
        val notification = notifications.getNotification(2)
        assertEquals(tip[0], notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        // The reminder's PendingIntent carries no extras; sharing it would strip the tip's on a device.
        assertTrue(notifications.getNotification(1).contentIntent != notification.contentIntent)

        // Launching MainActivity from the tip notification's saved intent shows the tip as an
        // alert and selects the workouts tab.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(tip, listOf(R.id.alertTitle, android.R.id.message).map { dialog.findViewById<TextView>(it)!!.text.toString() })
        assertEquals(R.id.nav_workouts, main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId)
    }

    @Test
    fun waterReminderIsQuietInsideItsQuietHours() {
        // Formats the current time plus the given minutes as zero-padded HH:mm, the form this test
        // writes into startTime and endTime.
        fun at(minutes: Int) = Calendar.getInstance().apply { add(Calendar.MINUTE, minutes) }
            .let { String.format(Locale.US, "%02d:%02d", it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE)) }
        // Now lies inside a window from 5 minutes ago to 5 minutes ahead, so the receiver posts
        // nothing. With a window from 10 to 20 minutes ahead, it posts notification 1.
        pref.startTime = at(-5)
        pref.endTime = at(5)
        WaterAlarmReceiver().onReceive(context, Intent())
        assertNull(notifications.getNotification(1))
        pref.startTime = at(10)
        pref.endTime = at(20)
        WaterAlarmReceiver().onReceive(context, Intent())
        assertTrue(notifications.getNotification(1) != null)
    }
}
