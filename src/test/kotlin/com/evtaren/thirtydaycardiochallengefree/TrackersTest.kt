package com.evtaren.thirtydaycardiochallengefree

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.widget.NumberPicker
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.evtaren.thirtydaycardiochallengefree.steps.StepService
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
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
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TrackersTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val pref = Prefs(context)
    private val db = DatabaseHelper(context)
    private val df = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
    private fun today() = df.format(Calendar.getInstance().time)

    private fun water(date: String, drunk: String, glasses: String, amount: String) = WaterDetail().apply {
        waterDate = date; everyDayWater = drunk; dailyWaterGoal = glasses; waterQuntity = amount; waterMonth = ""
    }

    @Test
    fun waterGoalSetFromTheHomeCardIsUsedByTheWeeklyDetail() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<android.view.View>(R.id.lin_goalDetail).performClick()
        val detail = Robolectric.buildActivity(ReminderDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        detail.txt_editGoal.performClick()
        val edit = shadowOf(detail).nextStartedActivityForResult
        assertEquals(101, edit.requestCode)
        val screen = Robolectric.buildActivity(WaterSelectionActivity::class.java, edit.intent).setup().get()
        screen.relNumberGlass.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<NumberPicker>(R.id.np_string).value = 10
        dialog.findViewById<TextView>(R.id.tv_done).performClick()
        screen.lin_waterGoal.performClick()
        assertEquals("10", pref.numberOfGlass)
        assertEquals("10", db.checkWaterInserted(today())!!.dailyWaterGoal)
        shadowOf(detail).receiveResult(edit.intent, android.app.Activity.RESULT_OK, null)
        assertEquals("0.0 / 2.0 Liter", detail.txt_watercount.text.toString())
        assertEquals("0.0% Achieved", detail.txt_detail_per.text.toString())
    }

    @Test
    fun stepGoalIsSnappedTo500AndStored() {
        val screen = Robolectric.buildActivity(StepsSelectionActivity::class.java).setup().get()
        screen.findViewById<IndicatorSeekBar>(R.id.step_progress).setProgress(6260f)
        screen.txt_StepGoal.performClick()
        assertEquals("6500", pref.stepsCount)
    }

    @Test
    fun stepSensorEventsRaiseTodaysStepsOnTheHomeTab() {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR)
        shadowOf(sensorManager).addSensor(sensor)
        pref.stepsCount = "1000"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val started = generateSequence { shadowOf(main).nextStartedService }.first { it.component?.className == StepService::class.java.name }
        Robolectric.buildService(StepService::class.java, started).create()
        repeat(3) { shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(1f)).build()) }
        assertEquals("3", main.findViewById<TextView>(R.id.txt_steps_level).text.toString())
        assertEquals("3", db.checkWalkInserted(today())!!.todaySteps)
        assertEquals("1000", db.checkWalkInserted(today())!!.totalSteps)
    }

    @Test
    fun todaysWaterIsShownInFlOz() {
        pref.water_Unit = "fl oz"
        db.insertWater(water(today(), "1000", "8", "250"), false, context)
        val detail = Robolectric.buildActivity(ReminderDetailActivity::class.java).setup().get()
        assertEquals("33.8 / 67.6 fl oz", detail.txt_watercount.text.toString())
        assertEquals("50.0% Achieved", detail.txt_detail_per.text.toString())
    }

    @Test
    fun weekHasSevenDaysWithStoredDaysInTheirSlots() {
        val detail = Robolectric.buildActivity(ReminderDetailActivity::class.java).setup().get()
        val start = Calendar.getInstance().apply { time = df.parse(detail.startPreviousWeekDate)!! }
        start.add(Calendar.DATE, 3)
        db.insertWater(water(df.format(start.time), "1500", "8", "200"), false, context)
        start.add(Calendar.DATE, -10)
        db.insertWater(water(df.format(start.time), "700", "8", "200"), false, context)
        detail.getCurrentWeekDate1(0)
        assertEquals(7, detail.arrayWaterList.size)
        assertEquals("1500", detail.arrayWaterList[3].everyDayWater)
        assertEquals(listOf("0", "0", "0", "0", "0", "0"), detail.arrayWaterList.filterIndexed { i, _ -> i != 3 }.map { it.everyDayWater })
        detail.img_preWeek.performClick()
        assertEquals("700", detail.arrayWaterList[0].everyDayWater)
    }
}
