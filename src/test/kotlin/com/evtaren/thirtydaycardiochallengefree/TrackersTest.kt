/*
 * Checks the water and step trackers: goals set on their selection screens, step sensor events,
 * and the weekly detail screen with its charts. water and walk build rows that go straight into
 * DatabaseHelper, keyed by dates in df's form. Prefs holds the goals and units. Tests that change
 * the process-wide locale or time zone restore it in finally.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.widget.NumberPicker
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.core.content.ContextCompat
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.model.WalkDetail
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.evtaren.thirtydaycardiochallengefree.steps.StepService
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.github.mikephil.charting.charts.BarChart
import com.warkiz.widget.IndicatorSeekBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class TrackersTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val pref = Prefs(context)
    private val db = DatabaseHelper(context)
    /**
     * Fixed to US so month abbreviations do not follow the default locale, which one test changes.
     */
    private val df = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
    private fun today() = df.format(Calendar.getInstance().time)

    private fun water(date: String, drunk: String, glasses: String, amount: String) = WaterDetail().apply {
        // waterMonth is left empty. Amounts are passed as strings, the type the model's fields
        // take.
        waterDate = date; everyDayWater = drunk; dailyWaterGoal = glasses; waterQuntity = amount; waterMonth = ""
    }

    /**
     * Every walk row carries 8000 as its total.
     */
    private fun walk(date: String, steps: String) = WalkDetail().apply { dateSteps = date; todaySteps = steps; totalSteps = "8000" }

    @Test
    fun waterGoalSetFromTheHomeCardIsUsedByTheWeeklyDetail() {
        // Starts from MainActivity's goal card, as a user would, and builds the detail screen from
        // the intent it started.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<android.view.View>(R.id.lin_goalDetail).performClick()
        val detail = Robolectric.buildActivity(ReminderDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        detail.txt_editGoal.performClick()
        // The goal editor opens for a result with request code 101, and receiveResult below hands
        // that same intent back.
        val edit = shadowOf(detail).nextStartedActivityForResult
        assertEquals(101, edit.requestCode)
        val screen = Robolectric.buildActivity(WaterSelectionActivity::class.java, edit.intent).setup().get()
        screen.relNumberGlass.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Sets the picker to 10 glasses, confirms with done, and lin_waterGoal then saves the
        // goal.
        dialog.findViewById<NumberPicker>(R.id.np_string).value = 10
        dialog.findViewById<TextView>(R.id.tv_done).performClick()
        screen.lin_waterGoal.performClick()
        // The goal is saved both in Prefs and in today's water row.
        assertEquals("10", pref.numberOfGlass)
        assertEquals("10", db.checkWaterInserted(today())!!.dailyWaterGoal)
        // Delivering RESULT_OK is what makes the detail screen refresh with the new goal.
        shadowOf(detail).receiveResult(edit.intent, android.app.Activity.RESULT_OK, null)
        assertEquals("0.0 / 2.0 Liter", detail.txt_watercount.text.toString())
        assertEquals("0.0% Achieved", detail.txt_detail_per.text.toString())
    }

    @Test
    fun stepGoalIsSnappedTo500AndStored() {
        val screen = Robolectric.buildActivity(StepsSelectionActivity::class.java).setup().get()
        // 6260 is 260 above 6000 and 240 below 6500, so it lands on 6500.
        screen.findViewById<IndicatorSeekBar>(R.id.step_progress).setProgress(6260f)
        screen.txt_StepGoal.performClick()
        assertEquals("6500", pref.stepsCount)
    }

    @Test
    fun stepSensorEventsRaiseTodaysStepsOnTheHomeTab() {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Registers a step detector with the shadow SensorManager; without it the device reports
        // no such sensor.
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR)
        shadowOf(sensorManager).addSensor(sensor)
        // This step goal is what later appears as the stored total.
        pref.stepsCount = "1000"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // MainActivity may start several services; intents are taken off the queue until the
        // StepService one.
        val started = generateSequence { shadowOf(main).nextStartedService }.first { it.component?.className == StepService::class.java.name }
        // Creating the service from that intent is enough for the sensor events below to reach it.
        Robolectric.buildService(StepService::class.java, started).create()
        // Three events, each with value 1, must count as three steps.
        repeat(3) { shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(1f)).build()) }
        assertEquals("3", main.findViewById<TextView>(R.id.txt_steps_level).text.toString())
        assertEquals("3", db.checkWalkInserted(today())!!.todaySteps)
        // totalSteps holds the goal set above.
        assertEquals("1000", db.checkWalkInserted(today())!!.totalSteps)
    }

    @Test
    fun todaysWaterIsShownInFlOz() {
        // Today's row: 1000 drunk and 8 glasses of 250, a goal of 2000. At about 29.57 per fl oz
        // that is 33.8 of 67.6, half the goal.
        pref.water_Unit = "fl oz"
        db.insertWater(water(today(), "1000", "8", "250"), false, context)
        val detail = Robolectric.buildActivity(ReminderDetailActivity::class.java).setup().get()
        assertEquals("33.8 / 67.6 fl oz", detail.txt_watercount.text.toString())
        assertEquals("50.0% Achieved", detail.txt_detail_per.text.toString())
    }

    @Test
    fun weekHasSevenDaysWithStoredDaysInTheirSlots() {
        // In a locale whose week starts today, both tabs still show the week from the Monday on or before today.
        val now = Calendar.getInstance()
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (day + 5) % 7 counts days since Monday:
        // Monday 2 gives 0, Sunday 1 gives 6, Saturday 7 gives 5.
        val monday = df.format(Calendar.getInstance().apply { add(Calendar.DATE, -((get(Calendar.DAY_OF_WEEK) + 5) % 7)) }.time)
        val locale = Locale.getDefault()
        // The fw keyword makes today the locale's first day of the week; the list index is
        // DAY_OF_WEEK minus 1.
        Locale.setDefault(Locale.Builder().setLocale(Locale.US).setUnicodeLocaleKeyword("fw", "sun mon tue wed thu fri sat".split(" ")[now.get(Calendar.DAY_OF_WEEK) - 1]).build())
        // The default locale is restored in finally even when an assert fails.
        val detail = try {
            Robolectric.buildActivity(ReminderDetailActivity::class.java).setup().get().also {
                assertEquals(monday, it.startPreviousWeekDate)
                // Switching to the steps tab must not move the week start.
                it.txt_steps.performClick()
                assertEquals(monday, it.startPreviousWeekDate)
            }
        } finally { Locale.setDefault(locale) }
        val start = Calendar.getInstance().apply { time = df.parse(detail.startPreviousWeekDate)!! }
        // Three days after Monday is slot 3 of this week. Ten days back from there is 7 days
        // before Monday, slot 0 of the previous week.
        start.add(Calendar.DATE, 3)
        db.insertWater(water(df.format(start.time), "1500", "8", "200"), false, context)
        start.add(Calendar.DATE, -10)
        db.insertWater(water(df.format(start.time), "700", "8", "200"), false, context)
        // Rebuilds the water week at offset 0 so the rows just inserted are read.
        detail.showWaterWeek(0)
        assertEquals(7, detail.arrayWaterList.size)
        assertEquals("1500", detail.arrayWaterList[3].everyDayWater)
        // Days without a row show as "0", so the list keeps seven slots.
        assertEquals(listOf("0", "0", "0", "0", "0", "0"), detail.arrayWaterList.filterIndexed { i, _ -> i != 3 }.map { it.everyDayWater })
        detail.img_preWeek.performClick()
        assertEquals("700", detail.arrayWaterList[0].everyDayWater)
    }

    @Test
    fun stepsWeeksShowTheirOwnAverageAndGoalColoursWithoutTouchingTheWaterPanel() {
        // Today's water row gives 50%, which must survive the steps clicks below; today has 3000
        // steps.
        db.insertWater(water(today(), "1000", "8", "250"), false, context)
        db.insertWalkData(walk(today(), "3000"), false, context)
        val detail = Robolectric.buildActivity(ReminderDetailActivity::class.java).setup().get()
        val monday = Calendar.getInstance().apply { time = df.parse(detail.startPreviousWeekDate)!! }
        // Offsets -7 and -6 from Monday are the previous week's Monday and Tuesday.
        for ((day, steps) in listOf(-7 to "9000", -6 to "1000")) {
            db.insertWalkData(walk(df.format((monday.clone() as Calendar).apply { add(Calendar.DATE, day) }.time), steps), false, context)
        }
        detail.txt_steps.performClick()
        detail.img_preWeek_stpes.performClick()
        // The previous week averages (9000 + 1000) / 2 = 5000, over the days with rows rather than
        // all seven.
        assertEquals("AVERAGE 5000 STEPS", detail.txt_stepscount.text.toString())
        // 9000 and 1000 lie on either side of the 8000 total each row carries; the expected
        // colours are blue, then dark grey.
        assertEquals(listOf(R.color.blue, R.color.darkGrey).map { ContextCompat.getColor(context, it) }, detail.chart_steps.data.getDataSetByIndex(0).colors)
        detail.img_preWeek_stpes.performClick()
        // Two weeks back has no rows, so the panel shows 0 with the goal-setting text and 0%.
        assertEquals("0 " + context.getString(R.string.tell_steps_setting), detail.txt_stepscount.text.toString())
        assertEquals("0% Complete", detail.txt_detail_per_steps.text.toString())
        // The water panel still shows today's 50%.
        assertEquals("50.0% Achieved", detail.txt_detail_per.text.toString())
    }

    @Test
    fun chartBarsAreLabelledWithTheirOwnWeekdayInAnyTimeZone() {
        // Labels the last bar with a positive value, today's, using the chart's own axis
        // formatter.
        fun label(chart: BarChart) = chart.xAxis.valueFormatter.getAxisLabel(chart.data.getDataSetByIndex(0).values.last { it.y > 0 }.x, chart.xAxis)
        val zone = TimeZone.getDefault()
        try {
            // Each zone is made the default before today's date and weekday are formatted, so
            // stored rows and expected labels share that zone.
            for (id in listOf("UTC", "Asia/Kolkata")) {
                TimeZone.setDefault(TimeZone.getTimeZone(id))
                val day = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Date())
                db.insertWater(water(day, "500", "8", "250"), false, context)
                db.insertWalkData(walk(day, "3000"), false, context)
                val detail = Robolectric.buildActivity(ReminderDetailActivity::class.java).setup().get()
                detail.txt_steps.performClick()
                val weekday = SimpleDateFormat("EEE", Locale.US).format(Date())
                // The water chart labels a bar with the weekday's first letter, and the steps
                // chart with the whole short name.
                assertEquals(listOf(weekday.take(1), weekday), listOf(label(detail.findViewById(R.id.chart)), label(detail.chart_steps)))
            }
        } finally { TimeZone.setDefault(zone) }
    }
}
