/*
 * Shows a water tab and a steps tab, each with a Monday-to-Sunday bar chart and a progress
 * summary, built from per-day DatabaseHelper lookups and goal values held in Prefs. onCreate finds
 * the views through init, which opens the water tab on the current week. The week arrows call
 * showWaterWeek or showStepsWeek with -1 or 1, and both methods step from the same
 * startPreviousWeekDate and endPreviousWeekDate strings. Each week call loads seven dates one at a
 * time and then draws its chart: setUpWaterGraph, drawGraph and setBarData for water, or
 * setUpWalkGraph, drawGraphWalks and setBarWalkData for steps, followed by the steps summary.
 * Stored dates are dd-MMM-yyyy strings in the US locale, and chart x values are days since the
 * epoch, which the weekday formatters at the end turn into labels.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.model.WalkDetail
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.ProgressDialogHelper
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrListener

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Holds two panels, lin_Water and lin_steps. The txt_water and txt_steps tabs switch between them
 * so that one is visible and the other is gone. The visible panel also decides which goal screen
 * txt_editGoal opens.
 */
class ReminderDetailActivity : AppCompatActivity(), OnChartValueSelectedListener {

    lateinit var imbtnClose: ImageButton
    lateinit var db: DatabaseHelper
    lateinit var seekbar_water: SeekBar
    lateinit var seekbar_steps: SeekBar
    lateinit var txt_watercount: TextView
    lateinit var txt_detail_per: TextView
    lateinit var txt_detail_per_steps: TextView
    lateinit var txt_water: TextView
    lateinit var txt_steps: TextView
    lateinit var txt_stepscount: TextView
    lateinit var txt_weekDate: TextView
    lateinit var txt_weekDate_steps: TextView
    lateinit var tv_cmonth_steps: TextView
    lateinit var img_nextWeek: ImageView
    lateinit var img_nextWeek_steps: ImageView
    lateinit var img_preWeek_stpes: ImageView
    lateinit var img_preWeek: ImageView
    lateinit var webView: WebView
    lateinit var actionbar_title: TextView
    lateinit var chart_steps: BarChart
    lateinit var txt_editGoal: TextView
    lateinit var title: String
    /**
     * Both week views and the empty-list summaries reset this to 0, and this class never sets it
     * to anything else. So the litre label built from it in init and in the water tab reads 0.0
     * over the goal until setCurruntDayProgress replaces that text.
     */
    var count: Int = 0
    /**
     * showWaterWeek rebuilds this with exactly seven entries, Monday to Sunday, using a
     * placeholder for any day without a record. setBarData reads it in that order.
     */
    var arrayWaterList = ArrayList<WaterDetail>()
    /**
     * setLastSevenDayData fills this from db.allWaterDataDes, and only that method reads it.
     */
    var arrayDetailWaterLit = ArrayList<WaterDetail>()
    /**
     * showStepsWeek rebuilds this. Unlike the water list it holds only days that have a stored
     * record, so it has between zero and seven entries.
     */
    var walkDetailList = ArrayList<WalkDetail>()
    /**
     * Both month-bound methods write this calendar month index into their calendar. It starts at 0
     * and this class does not assign it again.
     */
    private var currentMonth: Int = 0
    private lateinit var barChart: BarChart
    /**
     * Entries for the water chart. showWaterWeek replaces the list before each redraw, and
     * setBarData replaces it again when it starts.
     */
    var values = ArrayList<BarEntry>()
    /**
     * A shared scratch calendar reassigned by init, both month-bound methods, both setUp*Graph
     * methods and both bar-data builders. Each of them sets it to a fresh instance before reading
     * it.
     */
    private lateinit var cal: Calendar
    /**
     * setUpWaterGraph and setUpWalkGraph set these four strings from today. strlastdate is in MMM
     * dd, yyyy form, strfirstdate is the first of the current month, and strMonth and
     * strCurrentMonth hold the month and year.
     */
    lateinit var strlastdate: String
    lateinit var strMonth: String
    lateinit var strfirstdate: String
    lateinit var strCurrentMonth: String
    /**
     * init assigns the pattern dd-MMM-yyyy, then each setUp*Graph call reassigns it to MMM dd,
     * yyyy. Its pattern therefore depends on which of them ran last.
     */
    lateinit var df1: SimpleDateFormat
    /**
     * x values are days since the epoch, truncated from a local midnight. The last millisecond of
     * that day falls on the bar's own date in the device time zone, and is named with a short US
     * weekday there.
     */
    private val dateFormatter = IAxisValueFormatter { value, _ ->
        SimpleDateFormat("EEE", Locale.US).format(Date(TimeUnit.DAYS.toMillis(value.toLong() + 1) - 1))
    }
    /**
     * onCreate loads this from assets before init runs. That order is needed because init already
     * draws the first water chart, and the axis and value setup applies this typeface.
     */
    lateinit var tfLight: Typeface
    lateinit var prefs: Prefs
    lateinit var progressDialogHelper: ProgressDialogHelper
    lateinit var lin_steps: LinearLayout
    lateinit var lin_Water: LinearLayout
    /**
     * Monday and Sunday of the week on screen, as dd-MMM-yyyy strings. Both week views read and
     * write these same two fields, so paging steps also moves the week the water arrows start
     * from. Both are empty until the first week is shown.
     */
    var startPreviousWeekDate: String = ""
    var endPreviousWeekDate: String = ""
    /**
     * Both charts register this activity as their selection listener, so selecting or clearing a
     * bar has no effect.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        return
    }

    override fun onNothingSelected() {
        return
    }


    /**
     * The order matters. Slidr is attached right after the layout is set. prefs and tfLight must
     * exist before init, because init builds the goal label from prefs and draws the first chart
     * with the typeface. Click listeners are attached only after init has found every view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminderdetail)
        SwipeBackGestureNavigation()
        prefs = Prefs(this)
        tfLight = Typeface.createFromAsset(assets, "SF-Pro-Text-Regular.ttf")
        arrayWaterList = ArrayList()
        arrayDetailWaterLit = ArrayList()
        walkDetailList = ArrayList()
        init()
        onClicklistener()

    }


    /**
     * Finds every view and shows the water panel with its tab highlighted, then loads the current
     * week and today's totals. setCurruntDayProgress runs after showWaterWeek so that its label
     * replaces the placeholder goal text set here.
     */
    private fun init() {
        db = DatabaseHelper(this)
        imbtnClose = findViewById(R.id.imbtnClose)
        txt_water = findViewById(R.id.txt_water)
        txt_steps = findViewById(R.id.txt_steps)
        txt_editGoal = findViewById(R.id.txt_editGoal)
        txt_weekDate = findViewById(R.id.txt_weekDate)
        barChart = findViewById(R.id.chart)
        seekbar_water = findViewById(R.id.seekbar_water)
        txt_watercount = findViewById(R.id.txt_watercount)
        txt_detail_per = findViewById(R.id.txt_detail_per)
        img_nextWeek = findViewById(R.id.img_nextWeek)
        img_preWeek = findViewById(R.id.img_preWeek)
        actionbar_title = findViewById(R.id.actionbar_title)
        actionbar_title.text = resources.getString(R.string.Water)

        seekbar_steps = findViewById(R.id.seekbar_steps)
        txt_stepscount = findViewById(R.id.txt_stepscount)
        txt_detail_per_steps = findViewById(R.id.txt_detail_per_steps)
        img_preWeek_stpes = findViewById(R.id.img_preWeek_stpes)
        img_nextWeek_steps = findViewById(R.id.img_nextWeek_steps)
        txt_weekDate_steps = findViewById(R.id.txt_weekDate_steps)
        tv_cmonth_steps = findViewById(R.id.tv_cmonth_steps)
        chart_steps = findViewById(R.id.chart_steps)
        lin_steps = findViewById(R.id.lin_steps)
        lin_Water = findViewById(R.id.lin_Water)
        cal = Calendar.getInstance()

        // User input on the water seek bar is turned off, so only the progress values set in code
        // move it.
        seekbar_water.setEnabled(false)
        lin_steps.setVisibility(View.GONE)
        lin_Water.setVisibility(View.VISIBLE)
        Calendar.getInstance()
        df1 = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        txt_water.setBackgroundResource(R.drawable.rounded__blue)
        txt_steps.setBackgroundColor(ContextCompat.getColor(this, R.color.background))
        txt_water.setTextColor(ContextCompat.getColor(this, R.color.white))
        txt_steps.setTextColor(ContextCompat.getColor(this, R.color.blue))
        // With count at 0 this reads as 0.0 over the daily goal in litres. For example,
        // numberOfGlass 8 and amountOfGlass 250 give (250 × 8) / 1000, shown as 0.0 / 2.0 followed
        // by the Liter string.
        txt_watercount.text = "" + (count.toFloat() / 1000).toString() + " / " + ((prefs.amountOfGlass.toFloat() * prefs.numberOfGlass.toFloat()) / 1000).toString() + " " + resources.getString(R.string.Liter)
        showWaterWeek(0)
        setCurruntDayProgress()

    }

    /**
     * Takes -1 for the week before the one shown, 1 for the week after, and any other value for
     * the current week. It moves the shared start and end fields, writes the header, loads the
     * seven days and then draws the chart.
     */
    fun showWaterWeek(week: Int) {


        count = 0
        val calendar = GregorianCalendar.getInstance()
        // With Monday as the first day, the DAY_OF_WEEK sets below stay inside a Monday-to-Sunday
        // week. On a Sunday they therefore go back six days instead of forward one.
        calendar.firstDayOfWeek = Calendar.MONDAY
        println("Current week = " + Calendar.DAY_OF_WEEK)
        var dateString = ""
        val df = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        val startDate = startPreviousWeekDate
        val endDate = endPreviousWeekDate
        Log.e("JINALstartPreviousWeekDate", startPreviousWeekDate)
        Log.e("JINALendPreviousWeekDate", endPreviousWeekDate)
        // Before stepping, the calendar is put on an anchor: the shown Monday when going back, the
        // shown Sunday when going forward, or the current week's Monday when no week is stored yet
        // or week is neither -1 nor 1.
        if (week == -1) {
            if (!startDate.equals("")) {
                // The field was written with this same pattern, so it parses back to local
                // midnight of that Monday.
                calendar.time = df.parse(startDate)
            } else {
                dateString = df.format(calendar.time)
                // DAY_OF_WEEK is resolved inside the calendar's current week, which is set above to
                // start on Monday whatever the locale.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                Log.e("Current week = ", Calendar.DAY_OF_WEEK.toString())
            }
        } else if (week == 1) {
            if (!endDate.equals("")) {
                calendar.time = df.parse(endDate)
            } else {
                dateString = df.format(calendar.time)
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                Log.e("Current week = ", Calendar.DAY_OF_WEEK.toString())
            }
        } else {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        }

        Log.e("WEEEKKK", week.toString())
        // Going back, seven days before the shown Monday is the previous Monday, and six days
        // after that is its Sunday.
        if (week == -1) {
            calendar.add(GregorianCalendar.DAY_OF_MONTH, -7)
            var dateString = df.format(calendar.time)
            startPreviousWeekDate = dateString
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 6)
            dateString = df.format(calendar.time)
            endPreviousWeekDate = dateString
        } else if (week == 1) {
            Log.e("JINAL NEXTTT 1111", df.format(calendar.time))

            calendar.add(GregorianCalendar.DAY_OF_MONTH, 1)
            dateString = df.format(calendar.time)
            startPreviousWeekDate = dateString
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 6)
            Log.e("JINAL NEXTTT 222", df.format(calendar.time))
            dateString = df.format(calendar.time)
            endPreviousWeekDate = dateString

        } else {
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 0)
            dateString = df.format(calendar.time)
            startPreviousWeekDate = dateString
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 6)
            dateString = df.format(calendar.time)
            endPreviousWeekDate = dateString
        }

        // After the steps above, the calendar sits on the new Sunday. The dd-MMM-yyyy form always
        // contains '-', so the header is the two-digit start day followed by the ordinal end day.
        // A week from day 27 to day 2 of the next month reads "27 - 2nd" plus the next month's
        // abbreviation.
        if (startPreviousWeekDate.contains("-")) {
            val arraydate = startPreviousWeekDate.split("-")
            val str_month = arraydate[0]

            Log.e("DATEDATEDATE", getFormattedDate(calendar.time))
            txt_weekDate.setText(str_month + " - " + getFormattedDate(calendar.time))

        } else {
            txt_weekDate.setText("" + startPreviousWeekDate + " - " + endPreviousWeekDate)
        }
        arrayWaterList = ArrayList()
        var dateCompare = startPreviousWeekDate
        val calendarmo = Calendar.getInstance()

        // Loads one record per day, Monday first. dateCompare moves forward by parsing it, adding
        // one calendar day and formatting it again, so the ends of months and years roll over
        // correctly.
        for (i in 0..6) {

            Log.e("IIIIIIIIII", i.toString())
            val objWeek = db.getAllWaterDataDateWise(dateCompare)
            if (objWeek != null && !objWeek.waterDate.equals("")) {
                arrayWaterList.add(objWeek!!)
            } else {
                // no entry for this day: show an empty day with the current goal
                var objWaterDetail = WaterDetail()
                objWaterDetail.dailyWaterGoal = prefs.numberOfGlass
                objWaterDetail.waterQuntity = prefs.amountOfGlass
                objWaterDetail.waterDate = dateCompare
                objWaterDetail.waterMonth = ""
                objWaterDetail.everyDayWater = "0"
                // Together with everyDayWater "0", this marks the placeholder day. setBarData
                // reads only everyDayWater and the goal fields, so the day draws at zero height,
                // blue if it is today and chart_bar_color otherwise.
                objWaterDetail.alreadyDrinkGlass = "-1"
                arrayWaterList.add(objWaterDetail)
            }
            calendarmo.time = df.parse(dateCompare)
            calendarmo.add(Calendar.DATE, 1)
            dateCompare = df.format(calendarmo.time)
            Log.e("JINAL2222222", dateCompare)

            // The chart is drawn once, after the seventh day is loaded, so setBarData always sees
            // the whole week.
            if (i == 6) {
                values = ArrayList()
                setUpWaterGraph()
            }


        }


    }

    /**
     * Takes today, sets the month to currentMonth, then moves to day 1 at 00:00:00 and reassigns
     * the shared cal. Because day 1 is set before any field is read back, a 31st today cannot push
     * the result into the following month.
     */
    private fun getMonthStartMillis(): Long {
        cal = Calendar.getInstance()
        cal?.time = Date()
        cal?.set(Calendar.MONTH, currentMonth)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal?.set(Calendar.HOUR_OF_DAY, 0)
        cal?.set(Calendar.MINUTE, 0)
        cal?.set(Calendar.SECOND, 0)

        val smartDate = SimpleDateFormat("dd MMM yyyy", Locale.US)
        Log.e("starttime", smartDate.format(cal.time))

        return cal?.time!!.time
    }

    /**
     * getActualMaximum makes the calendar resolve the month set just before it. HOUR_OF_DAY 24 on
     * that last day then rolls over on the lenient calendar to 00:00 of the next day. Day 30 of a
     * 30-day month becomes 00:00 on day 1 of the month after, the first instant past the month.
     */
    private fun getMonthEndMillis(): Long {
        cal = Calendar.getInstance()
        cal.time = Date()
        cal.set(Calendar.MONTH, currentMonth)
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
        cal.set(Calendar.HOUR_OF_DAY, 24)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)

        val smartDate = SimpleDateFormat("dd MMM yyyy", Locale.US)
        Log.e("endtime", smartDate.format(cal.time))
        return cal.time.time
    }

    /**
     * This uses the same week stepping and the same startPreviousWeekDate/endPreviousWeekDate
     * fields as showWaterWeek, so moving here also moves the week the water view steps from.
     * A week value other than -1 or 1 gives the week from Monday that holds today.
     */
    fun showStepsWeek(week: Int) {


        count = 0
        val calendar = GregorianCalendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        println("Current week = " + Calendar.DAY_OF_WEEK)
        var dateString = ""
        val df = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        val startDate = startPreviousWeekDate
        val endDate = endPreviousWeekDate
        // The anchors and steps here match showWaterWeek, so paging this chart changes the week
        // the water arrows move from.
        if (week == -1) {
            if (!startDate.equals("")) {
                calendar.time = df.parse(startDate)
            } else {
                dateString = df.format(calendar.time)
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                Log.e("Current week = ", Calendar.DAY_OF_WEEK.toString())
            }
        } else if (week == 1) {
            if (!endDate.equals("")) {
                calendar.time = df.parse(endDate)
            } else {
                dateString = df.format(calendar.time)
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                Log.e("Current week = ", Calendar.DAY_OF_WEEK.toString())
            }
        } else {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        }

        Log.e("WEEEKKK", week.toString())
        if (week == -1) {
            calendar.add(GregorianCalendar.DAY_OF_MONTH, -7)
            var dateString = df.format(calendar.time)
            startPreviousWeekDate = dateString
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 6)
            dateString = df.format(calendar.time)
            endPreviousWeekDate = dateString
        } else if (week == 1) {
            Log.e("JINAL NEXTTT 1111", df.format(calendar.time))

            calendar.add(GregorianCalendar.DAY_OF_MONTH, 1)
            dateString = df.format(calendar.time)
            startPreviousWeekDate = dateString
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 6)
            Log.e("JINAL NEXTTT 222", df.format(calendar.time))
            dateString = df.format(calendar.time)
            endPreviousWeekDate = dateString

        } else {
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 0)
            dateString = df.format(calendar.time)
            startPreviousWeekDate = dateString
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 6)
            dateString = df.format(calendar.time)
            endPreviousWeekDate = dateString
        }

        // As in the water header: the start's two-digit day, then the ordinal Sunday taken from
        // the calendar after stepping.
        if (startPreviousWeekDate.contains("-")) {
            val arraydate = startPreviousWeekDate.split("-")
            val str_month = arraydate[0]

            Log.e("DATEDATEDATE", getFormattedDate(calendar.time))
            txt_weekDate_steps.setText(str_month + " - " + getFormattedDate(calendar.time))

        } else {

            Log.e("DATEDATEDATE", getFormattedDate(calendar.time))
            txt_weekDate_steps.setText("" + startPreviousWeekDate + " - " + getFormattedDate(calendar.time))
        }
        walkDetailList = ArrayList()
        var dateCompare = startPreviousWeekDate
        Log.e("JINAL1111111", dateCompare)
        val calendarmo = Calendar.getInstance()

        // Only days with a stored record are added. A missing day gets no bar and is not counted
        // in the average or the percentage.
        for (i in 0..6) {

            Log.e("IIIIIIIIII", i.toString())
            val objWeek = db.getAllWalkDataDateWise(dateCompare)
            if (objWeek != null && !objWeek.dateSteps.equals("")) {
                walkDetailList.add(objWeek!!)
            }
            calendarmo.time = df.parse(dateCompare)
            calendarmo.add(Calendar.DATE, 1)
            dateCompare = df.format(calendarmo.time)
            Log.e("JINAL2222222", dateCompare)

            // After the seventh date, the chart and then the summary labels are built from
            // whatever records were found.
            if (i == 6) {
                setUpWalkGraph()
                setLastSevenDayWalkProgressData()
            }


        }


    }

    /**
     * Wires the close button, the goal editor, the four week arrows and the two tabs. Each arrow
     * redraws only its own panel, although both pairs move the shared week fields.
     */
    fun onClicklistener() {
        imbtnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        txt_editGoal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The visible panel picks the goal screen. Only the water goal screen is started
                // for a result, which onActivityResult matches by request code 101.
                if (lin_steps.visibility == View.VISIBLE) {
                    var intent = Intent(this@ReminderDetailActivity, StepsSelectionActivity::class.java)
                    startActivity(intent)
                } else {
                    var intent = Intent(this@ReminderDetailActivity, WaterSelectionActivity::class.java)
                    startActivityForResult(intent, 101)
                }
            }
        })
        img_preWeek.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showWaterWeek(-1)
            }
        })
        img_nextWeek.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showWaterWeek(1)
            }
        })
        img_preWeek_stpes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showStepsWeek(-1)

            }
        })
        img_nextWeek_steps.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showStepsWeek(1)
            }
        })
        // Puts the water panel back on the current week. The label set first is replaced by
        // setCurruntDayProgress only when today has a record.
        txt_water.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                lin_Water.setVisibility(View.VISIBLE)
                lin_steps.setVisibility(View.GONE)
                txt_water.setBackgroundResource(R.drawable.rounded__blue)
                txt_steps.setBackgroundColor(ContextCompat.getColor(this@ReminderDetailActivity, R.color.background))
                txt_water.setTextColor(ContextCompat.getColor(this@ReminderDetailActivity, R.color.white))
                txt_steps.setTextColor(ContextCompat.getColor(this@ReminderDetailActivity, R.color.blue))
                txt_watercount.text = "" + (count.toFloat() / 1000).toString() + " / " + ((prefs.amountOfGlass.toFloat() * prefs.numberOfGlass.toFloat()) / 1000).toString() + " " + resources.getString(R.string.Liter)
                showWaterWeek(0)

                setCurruntDayProgress()

            }
        })
        txt_steps.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The steps view opens on the current week. The week is loaded before the panel is
                // made visible.
                showStepsWeek(0)
                lin_steps.setVisibility(View.VISIBLE)
                lin_Water.setVisibility(View.GONE)
                txt_water.setBackgroundColor(ContextCompat.getColor(this@ReminderDetailActivity, R.color.background))
                txt_steps.setBackgroundResource(R.drawable.rounded__blue)
                txt_water.setTextColor(ContextCompat.getColor(this@ReminderDetailActivity, R.color.blue))
                txt_steps.setTextColor(ContextCompat.getColor(this@ReminderDetailActivity, R.color.white))
            }
        })


    }

    /**
     * Summarises the rows from db.allWaterDataDes. With more than seven rows it adds the first
     * seven, otherwise it adds all of them. The percentage is the summed everyDayWater over the
     * summed goals, where each day's goal is waterQuntity times dailyWaterGoal.
     */
    fun setLastSevenDayData() {
        arrayDetailWaterLit = ArrayList()
        try {
            arrayDetailWaterLit = db.allWaterDataDes!!
            // With no rows, the labels fall back to 0.0 over the Prefs goal with the complete
            // string, and the seek bar is set to 0.
            if (arrayDetailWaterLit.size <= 0) {
                count = 0
                txt_watercount.text = "" + (count.toFloat() / 1000).toString() + " / " + ((prefs.amountOfGlass.toFloat() * prefs.numberOfGlass.toFloat()) / 1000).toString() + " " + resources.getString(R.string.Liter)
                txt_detail_per.text = "0% " + resources.getString(R.string.complete)

                seekbar_water.progress = 0
            } else if (arrayDetailWaterLit.size > 7) {
                var sum = 0.0
                var sum_daily_goal = 0.0
                var progress_total = 0.0
                for (str in 0..6) {
                    sum += arrayDetailWaterLit[str].everyDayWater.toDouble()
                    sum_daily_goal += arrayDetailWaterLit[str].waterQuntity.toDouble() * arrayDetailWaterLit[str].dailyWaterGoal.toDouble()
                    progress_total = sum_daily_goal
                    Log.e("jinal111111111111", str.toString())
                    Log.e("jinal222222", sum.toString())
                    if (str == 6) {
                        val workoutProgress1 = 100 * sum / progress_total
                        val workoutProgress_txt = String.format("%.1f", workoutProgress1)
                        Log.e("count.toString()", sum_daily_goal.toString())
                        Log.e("workoutProgress1", sum_daily_goal.toString())
                        // Any unit other than the exact string Liter scales both sums by 0.033814,
                        // shows one decimal and uses the floz string, so a sum of 3500 shows as
                        // 118.3. With Liter, the sums are divided by 1000 instead.
                        if (!prefs.water_Unit.equals("Liter")) {
                            val sum_txt = String.format("%.1f", sum * 0.033814)
                            val sum_daily_goal_txt = String.format("%.1f", sum_daily_goal * 0.033814)
                            txt_watercount.text = "" + sum_txt + " / " + sum_daily_goal_txt + " " + resources.getString(R.string.floz)
                        } else {
                            txt_watercount.text = "" + (sum.toFloat() / 1000).toString() + " / " + (sum_daily_goal / 1000).toString() + " " + resources.getString(R.string.Liter)
                        }
                        val workoutProgress = Math.round(workoutProgress1)
                        seekbar_water.setProgress(workoutProgress.toInt())
                        txt_detail_per.text = "" + workoutProgress_txt + "% " + resources.getString(R.string.achieve)
                    }
                }
            } else {
                Log.e("arrayDetailWaterLit.size", arrayDetailWaterLit.size.toString())
                var sum = 0.0
                var sum_daily_goal = 0.0
                var progress_total = 0.0
                for (str in arrayDetailWaterLit.indices) {
                    sum += Integer.parseInt(arrayDetailWaterLit[str].everyDayWater).toDouble()
                    sum_daily_goal += (Integer.parseInt(arrayDetailWaterLit[str].waterQuntity) * Integer.parseInt(arrayDetailWaterLit[str].dailyWaterGoal)).toDouble()

                    progress_total = sum_daily_goal

                    if (str == arrayDetailWaterLit.size - 1) {
                        // For example, drinks of 1500 and 2000 against goals of 250 × 8 each give
                        // 3500 / 4000 = 87.5. That shows as 87.5% with the achieve string, rounds
                        // to 88 on the seek bar, and the label reads 3.5 / 4.0 Liter.
                        // String.format uses the default locale for the decimal sign.
                        val workoutProgress1 = 100 * sum / progress_total
                        val workoutProgress_txt = String.format("%.1f", workoutProgress1)
                        Log.e("11111count.toString()", sum_daily_goal.toString())

                        var workoutProgress = Math.round(workoutProgress1)
                        Log.e("1111111workoutProgress1", sum_daily_goal.toString())
                        if (!prefs.water_Unit.equals("Liter")) {
                            val sum_txt = String.format("%.1f", sum * 0.033814)
                            val sum_daily_goal_txt = String.format("%.1f", sum_daily_goal * 0.033814)
                            txt_watercount.text = "" + sum_txt + " / " + sum_daily_goal_txt + " " + resources.getString(R.string.floz)
                        } else {
                            txt_watercount.text = "" + (sum.toFloat() / 1000).toString() + " / " +  (sum_daily_goal / 1000).toString() + " " + resources.getString(R.string.Liter)
                        }
                        seekbar_water.setProgress(workoutProgress.toInt())
                        txt_detail_per.text = "" + workoutProgress_txt + "% " + resources.getString(R.string.achieve)
                    }
                }
            }
        } catch (e: Exception) {
            // unreadable stored values leave the display as it is
        }


    }

    /**
     * Looks up today's record by its dd-MMM-yyyy key. If a record with a non-empty date exists, it
     * shows drink over goal and the percentage. Otherwise the labels keep what was set before.
     */
    fun setCurruntDayProgress() {

        val cal = Calendar.getInstance()
        val smartDate = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        val dateString = smartDate.format(cal.time)
        val list: WaterDetail?
        list = db.checkWaterInserted(dateString)
        if (list != null) {
            if (!list.waterDate!!.toString().equals("")) {
                val sum = (list.everyDayWater.toDouble() * 1)
                val sum_daily_goal = list.waterQuntity.toDouble() * list.dailyWaterGoal.toDouble()
                // For example, everyDayWater 1200 against waterQuntity 250 and dailyWaterGoal 8
                // gives 1200 / 2000 = 60.0%, shown as 1.2 / 2.0 Liter and 60 on the seek bar.
                val workoutProgress1 = (100 * sum) / sum_daily_goal
                val workoutProgress_txt = String.format("%.1f", workoutProgress1)

                var workoutProgress = ""
                // The unit test is written the other way round from the summaries but splits the
                // same way: exactly Liter shows litres, and any other value shows the figures
                // scaled by 0.033814.
                if (prefs.water_Unit.equals("Liter")) {
                    val sum_txt = (sum.toFloat() / 1000).toString()
                    val sum_daily_goal_txt = (sum_daily_goal / 1000).toString()
                    txt_watercount.text = ("" + sum_txt + " / " + sum_daily_goal_txt + " " + resources.getString(R.string.Liter))
                } else {
                    val sum_txt = String.format("%.1f", sum * 0.033814)
                    val sum_daily_goal_txt = String.format("%.1f", sum_daily_goal * 0.033814)
                    txt_watercount.text = ("" + sum_txt + " / " + sum_daily_goal_txt + " " + resources.getString(R.string.floz))
                }

                // Math.round of a Double gives a Long, which is turned into text and then into an
                // Int for the seek bar. 87.5 becomes 88.
                workoutProgress = Math.round(workoutProgress1).toString()
                seekbar_water.setProgress(workoutProgress.toInt())
                txt_detail_per.text = "" + workoutProgress_txt + "% " + resources.getString(R.string.achieve)

            }
        }
    }

    /**
     * Applies the base chart options and writes the month strings and the tv_cmonth label from
     * today's date, not from the week on screen. It then hands off to drawGraph, which sets up the
     * axes and loads the bars.
     */
    fun setUpWaterGraph() {
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(false)
        barChart.setPinchZoom(false)
        val des = barChart.description
        des.isEnabled = false
        barChart.setMaxVisibleValueCount(60)
        barChart.setDrawGridBackground(false)
        cal = Calendar.getInstance();

        df1 = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        strlastdate = df1.format(cal.time)
        val smartDate = SimpleDateFormat("MMM", Locale.US)
        val month = smartDate.format(cal.time)
        val smartDate1 = SimpleDateFormat("yyyy", Locale.US)
        val year = smartDate1.format(cal.time)
        // strfirstdate takes the form MMM 01, yyyy, matching the MMM dd, yyyy pattern of
        // strlastdate.
        strfirstdate = String.format(Locale.US, "%s 01, %s", month, year)
        strMonth = String.format("%s %s", month, year)
        strCurrentMonth = strMonth
        val tv = findViewById<SFProTextView>(R.id.tv_cmonth)
        tv.text = strMonth
        drawGraph(getMonthStartMillis(), getMonthEndMillis())
    }

    /**
     * Turns arrayWaterList into one bar per day. x is the day count since the epoch of the
     * record's date and y is its everyDayWater. A colour list is filled in the same order, one
     * colour per bar.
     */
    private fun setBarData() {
        values = ArrayList()
        cal = Calendar.getInstance()
        val ts = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        Log.e("arrayWaterList", arrayWaterList.size.toString())
        var color = ArrayList<Int>()
        cal = Calendar.getInstance()
        val smartDate1 = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        var currunt_date = smartDate1.format(cal.time)
        var sum = 0.0
        for (i in 0 until arrayWaterList.size) {
            val waterRecord = arrayWaterList.get(i)
            Log.e("jinaljinaldatata", waterRecord.everyDayWater)
            sum += waterRecord.everyDayWater.toDouble()

            val date = ts.parse(waterRecord.waterDate)
                // The date parses to local midnight, and toDays truncates. East of UTC the count
                // is therefore the previous UTC day: at +05:30, local midnight is 18:30 UTC the
                // day before. West of UTC it is the same day. DayInitialAxisValueFormatter allows
                // for both when labelling. Day counts of this size are exact in a Float.
                values.add(BarEntry(TimeUnit.MILLISECONDS.toDays(date.time).toFloat(), waterRecord.everyDayWater.toFloat()))

                // Today's bar is always blue. Any other day is blue once everyDayWater reaches
                // waterQuntity times dailyWaterGoal, for example 2000 against 250 × 8, and
                // chart_bar_color below that.
                if (currunt_date.equals(waterRecord.waterDate)) {
                    color.add(ContextCompat.getColor(this, R.color.blue))
                } else {
                    var goal_amount = waterRecord.waterQuntity.toDouble() * waterRecord.dailyWaterGoal.toDouble()
                    if (arrayWaterList.get(i).everyDayWater.toDouble() >= goal_amount) {
                        color.add(ContextCompat.getColor(this, R.color.blue))
                    } else {
                        color.add(ContextCompat.getColor(this, R.color.chart_bar_color))
                    }
                }

            // a week without any water shows the no-data text instead of empty bars
            if (i == arrayWaterList.size - 1 && sum <= 0) {
                values = ArrayList()

            }

        }

        // When the chart already holds data, a week with entries replaces the whole BarData with a
        // new set, so colours and bar width are applied again. A week without entries only empties
        // the old set and sets the no-data text.
        if (barChart.data != null && barChart.data?.dataSetCount!! > 0) {
            Log.e("barChart", "barChart")
            val set = barChart.data?.getDataSetByIndex(0) as BarDataSet
            set.setValues(values)
            if (values.size > 0) {
                val set1 = BarDataSet(values, null)
                set1.setDrawIcons(false)
                set1.colors = color
                val dataSets = java.util.ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val data = BarData(dataSets)
                data.setValueTextSize(10f)
                data.setValueTypeface(tfLight)
                // barWidth is measured in x units and x steps by one day, so each bar spans 0.19
                // of the gap between two days.
                data.barWidth = 0.19f
                data.setDrawValues(false)
                set1.setColors(color)

                data.notifyDataChanged()
                barChart.data = data
                (barChart.data as BarData).notifyDataChanged()
                barChart.notifyDataSetChanged()
            } else {
                barChart.setNoDataText(resources.getString(R.string.no_chart_available))
                barChart.setNoDataTextColor(this.resources.getColor(R.color.blue))
            }
        } else {
            if (values.size <= 0) {
                barChart.setNoDataText(resources.getString(R.string.no_chart_available))
                barChart.setNoDataTextColor(this.resources.getColor(R.color.blue))
            } else {

                val set1 = BarDataSet(values, null)


                set1.setDrawIcons(false)
                set1.colors = color
                val dataSets = java.util.ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val data = BarData(dataSets)
                data.setValueTextSize(10f)
                data.setValueTypeface(tfLight)
                data.barWidth = 0.19f
                data.setDrawValues(false)
                set1.setColors(color)

                data.notifyDataChanged()
                barChart.data = data
            }
        }
        // Every branch ends here: notifyDataSetChanged recalculates the axis ranges from the
        // current data, and invalidate redraws the chart.
        barChart.notifyDataSetChanged()
        barChart.invalidate()
    }

    /**
     * Only the water goal screen is started with request 101. On RESULT_OK, today's labels are
     * recomputed with the new goal, while the week chart stays as it was drawn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            setCurruntDayProgress()
        }
    }

    /**
     * Uses the same base options and month strings as setUpWaterGraph but sets no month label,
     * then drawGraphWalks sets up the axes and loads the bars.
     */
    fun setUpWalkGraph() {
        chart_steps.setDrawBarShadow(false)
        chart_steps.setDrawValueAboveBar(false)

        chart_steps.setPinchZoom(false)

        val des = chart_steps.description
        des.isEnabled = false
        chart_steps.setMaxVisibleValueCount(60)
        chart_steps.setDrawGridBackground(false)
        cal = Calendar.getInstance();

        df1 = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        strlastdate = df1.format(cal.time)
        val smartDate = SimpleDateFormat("MMM", Locale.US)
        val month = smartDate.format(cal.time)
        val smartDate1 = SimpleDateFormat("yyyy", Locale.US)
        val year = smartDate1.format(cal.time)
        strfirstdate = String.format(Locale.US, "%s 01, %s", month, year)
        strMonth = String.format("%s %s", month, year)
        strCurrentMonth = strMonth
        drawGraphWalks(getMonthStartMillis(), getMonthEndMillis())
    }

    /**
     * Sets up the steps chart's axes and legend, then loads the bars. This runs after
     * setUpWalkGraph, so setDrawValueAboveBar(true) here overrides the false set there.
     */
    private fun drawGraphWalks(startMillis: Long, endMillis: Long) {
        chart_steps.setOnChartValueSelectedListener(this)

        chart_steps.setDrawBarShadow(false)
        chart_steps.setDrawValueAboveBar(true)
        val des = chart_steps.description
        des.isEnabled = false
        chart_steps.setPinchZoom(false)
        chart_steps.setDrawGridBackground(false)
        chart_steps.setDrawMarkers(false)

        val xAxisFormatter: IAxisValueFormatter = dateFormatter

        val xAxis: XAxis = chart_steps.getXAxis()
        // dateFormatter implements the older two-argument interface, so it is wrapped in a
        // ValueFormatter that passes this axis along. The labels are three-letter US weekday
        // names.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float) = xAxisFormatter.getFormattedValue(value, xAxis)
        }
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTypeface(tfLight)
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f // only intervals of 1 day
        xAxis.setLabelCount(7)
        // Left-axis labels come from MyValueFormatter.getAxisLabel: values from 1 up as whole
        // numbers, 0 as "0", and anything else to one decimal.
        val custom = MyValueFormatter("$")
        val leftAxis: YAxis = chart_steps.getAxisLeft()
        leftAxis.setTypeface(tfLight)
        leftAxis.setLabelCount(8, false)
        leftAxis.valueFormatter = custom
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 15f
        leftAxis.axisMinimum = 0f // this replaces setStartAtZero(true)
        val rightAxis: YAxis = chart_steps.getAxisRight()
        rightAxis.isEnabled = false

        // Unlike on the water chart, the legend stays enabled and is placed below the chart on the
        // left.
        val l = chart_steps.getLegend()

        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)

        l.form = Legend.LegendForm.SQUARE
        l.formSize = 9f
        l.textSize = 11f
        l.xEntrySpace = 4f
        setBarWalkData()
    }

    /**
     * One bar per stored day. Today's bar is blue, another day is blue when todaySteps reaches
     * totalSteps, and darkGrey otherwise. When the chart already holds a data set, its entries
     * and colours are both replaced.
     */
    private fun setBarWalkData() {
        val valuesNew = java.util.ArrayList<BarEntry>()
        val ts = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        Log.e("arrayWaterList", walkDetailList.size.toString())
        var color = ArrayList<Int>()
        cal = Calendar.getInstance()
        val smartDate1 = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        var currunt_date = smartDate1.format(cal.time)
        for (i in 0 until walkDetailList.size) {
            val walkRecord = walkDetailList.get(i)
            Log.e("weightRecord.WaterDate", walkRecord.dateSteps)

            val date = ts.parse(walkRecord.dateSteps)
            Log.e("weightRecord.WaterDate", date.time.toString())
            // uTCToLocal is called only to build this log line; its result does not reach the
            // chart.
            Log.e("str_dddd", uTCToLocal("dd-MMM-yyyy", "EEE", walkRecord.dateSteps).toString())

            // x is derived exactly as in setBarData, so both charts share the day-count axis. y is
            // todaySteps.
            valuesNew.add(BarEntry(TimeUnit.MILLISECONDS.toDays(date.time).toFloat(), walkRecord.todaySteps.toFloat()))

            Log.e("jinalcurrunt_date", currunt_date.toString())
            Log.e("jinalwalkRecord.DateSteps", walkRecord.dateSteps.toString())
            if (currunt_date.equals(walkRecord.dateSteps)) {
                Log.e("inneres", "inneree")
                color.add(ContextCompat.getColor(this, R.color.blue))
            } else {
                var goal_amount = (walkRecord.totalSteps.toDouble())
                if (walkDetailList.get(i).todaySteps.toDouble() >= goal_amount) {
                    color.add(ContextCompat.getColor(this, R.color.blue))
                } else {
                    color.add(ContextCompat.getColor(this, R.color.darkGrey))
                }
            }

        }
        Log.e("valuesvalues", valuesNew.size.toString())

        // An existing set keeps its bar width and value settings from when it was first created.
        // With no entries it is left empty, and only the no-data text changes.
        if (chart_steps.data != null && chart_steps.data?.dataSetCount!! > 0) {
            Log.e("barChart", "barChart")
            val set = chart_steps.data?.getDataSetByIndex(0) as BarDataSet
            set.setValues(valuesNew)
            set.colors = color
            if (valuesNew.size > 0) {
                (chart_steps.data as BarData).notifyDataChanged()
                chart_steps.notifyDataSetChanged()
            } else {
                chart_steps.setNoDataText(resources.getString(R.string.no_chart_available))
                chart_steps.setNoDataTextColor(this.resources.getColor(R.color.blue))
            }
        } else {
            Log.e("ajHSdxbsn", valuesNew.size.toString())
            if (valuesNew.size <= 0) {
                chart_steps.setNoDataText(resources.getString(R.string.no_chart_available))
                chart_steps.setNoDataTextColor(this.resources.getColor(R.color.blue))
            } else {
                // The first week with entries creates the set. setDrawValues is not turned off
                // here, so step counts are drawn above the bars, following drawGraphWalks.
                val set1 = BarDataSet(valuesNew, null)
                set1.setDrawIcons(false)
                set1.colors = color
                val dataSets = java.util.ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val data = BarData(dataSets)
                data.setValueTextSize(10f)
                data.setValueTypeface(tfLight)
                data.barWidth = 0.19f
                data.notifyDataChanged()
                chart_steps.data = data

            }

        }
        chart_steps.notifyDataSetChanged()
        chart_steps.invalidate()
    }

    /**
     * Summarises walkDetailList, which showStepsWeek fills with up to seven found days. The
     * average is the summed todaySteps over the number of days used, truncated to an integer. The
     * percentage is summed todaySteps over summed totalSteps.
     */
    fun setLastSevenDayWalkProgressData() {
        try {
            if (walkDetailList.size <= 0) {
                count = 0
                txt_stepscount.text = "0 " + resources.getString(R.string.tell_steps_setting)
                txt_detail_per_steps.text = "0% " + resources.getString(R.string.complete)

                seekbar_steps.progress = 0
            } else if (walkDetailList.size > 7) {
                var sum = 0.0
                var sum_daily_goal = 0.0
                var progress_total = 0.0
                // With more than seven entries, only the first seven are added and the average
                // divides by a fixed 7.
                for (str in 0..6) {
                    sum += walkDetailList[str].todaySteps.toDouble()
                    sum_daily_goal += walkDetailList[str].totalSteps.toDouble()
                    progress_total = sum_daily_goal
                    if (str == 6) {
                        val workoutProgress1 = 100 * sum / progress_total
                        val workoutProgress_txt = String.format("%.1f", workoutProgress1)
                        Log.e("count.toString()", sum_daily_goal.toString())
                        var sum_txt = "0"
                        Log.e("workoutProgress1walkkk", workoutProgress_txt.toString())

                        sum_txt = "AVERAGE " + (sum / 7).toInt().toString()
                        txt_stepscount.text = sum_txt + " STEPS"

                        val workoutProgress = Math.round(workoutProgress1)
                        seekbar_steps.setProgress(workoutProgress.toInt())
                        txt_detail_per_steps.text = "" + workoutProgress_txt + "% " + resources.getString(R.string.achieve)
                    }
                }
            } else {
                Log.e("Walk Stpes size", walkDetailList.size.toString())
                var sum = 0.0
                var sum_daily_goal = 0.0
                var progress_total = 0.0
                for (str in walkDetailList.indices) {
                    sum += Integer.parseInt(walkDetailList[str].todaySteps).toDouble()
                    sum_daily_goal += Integer.parseInt(walkDetailList[str].totalSteps).toDouble()

                    progress_total = sum_daily_goal

                    if (str == walkDetailList.size - 1) {
                        // For example, 6000, 8000 and 10000 steps against goals of 10000 each give
                        // 24000 / 30000 = 80.0% and AVERAGE 8000 STEPS. A day with no record
                        // lowers neither figure, because it is not in the list.
                        val workoutProgress1 = 100 * sum / progress_total
                        val workoutProgress_txt = String.format("%.1f", workoutProgress1)
                        Log.e("water11111count.toString()", sum_daily_goal.toString())

                        var workoutProgress = Math.round(workoutProgress1)
                        Log.e("water 1111111workoutProgress1", workoutProgress_txt.toString())

                        val sum_txt = "AVERAGE " + (sum / walkDetailList.size).toInt().toString()
                        txt_stepscount.text = sum_txt + " STEPS"
                        seekbar_steps.setProgress(workoutProgress.toInt())
                        txt_detail_per_steps.text = "" + workoutProgress_txt + "% " + resources.getString(R.string.achieve)
                    }
                }
            }
        } catch (e: Exception) {
            // unreadable stored values leave the display as it is
        }
    }

    /**
     * Formats a millisecond timestamp as the short weekday name in the device locale. format
     * accepts the Long as a Number of milliseconds.
     */
    fun getDayname(str_day: Long): String {
        val locale = Locale.getDefault()
        val dayFormat = SimpleDateFormat("E", locale)
        val weekday = dayFormat.format(str_day)
        Log.e("get Day name", weekday)
        return weekday
    }

    /**
     * Adds an English ordinal suffix to the day. Days 11 to 18 take th with the full month name.
     * Other days take st, nd, rd or th from their last digit, with an abbreviated month. So 13
     * gives 13th, 21 gives 21st, 22 gives 22nd and 19 gives 19th. Month names follow the default
     * locale.
     */
    fun getFormattedDate(date: Date): String {
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)
        val dayOfMonth: Int = cal.get(Calendar.DATE)
        return if (dayOfMonth > 10 && dayOfMonth < 19) SimpleDateFormat("d'th' MMMM").format(date) else when (dayOfMonth % 10) {
            1 -> SimpleDateFormat("d'st' MMM").format(date)
            2 -> SimpleDateFormat("d'nd'  MMM").format(date)
            3 -> SimpleDateFormat("d'rd'  MMM").format(date)
            else -> SimpleDateFormat("d'th'  MMM").format(date)
        }
    }


    /**
     * Reads a date string as UTC and writes it in the device time zone with a second pattern. A
     * string that fails to parse comes back unchanged. A date-only input parses to UTC midnight,
     * so west of UTC the output falls on the day before; at UTC-05:00 it is 19:00 that evening.
     * Both patterns use the default locale for names.
     */
    fun uTCToLocal(
        dateFormatInPut: String,
        dateFomratOutPut: String, datesToConvert: String
    ): String {
        var dateToReturn = datesToConvert
        val sdf = SimpleDateFormat(dateFormatInPut)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val sdfOutPutToSend = SimpleDateFormat(dateFomratOutPut)
        sdfOutPutToSend.timeZone = TimeZone.getDefault()
        try {
            dateToReturn = sdfOutPutToSend.format(sdf.parse(datesToConvert))

        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return dateToReturn
    }

    /**
     * Finishes the water chart: legend hidden, single-letter weekday labels on the x axis, left
     * axis from 0 with five labels, right axis off. setBarData then loads the bars. This runs last
     * in setUpWaterGraph, so setDrawValueAboveBar(true) here replaces the false set there.
     */
    private fun drawGraph(startMillis: Long, endMillis: Long) {
        barChart.setOnChartValueSelectedListener(this)

        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(true)
        val des = barChart.description
        des.isEnabled = false
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        val l = barChart.getLegend()
        l.isEnabled = false
        barChart.getAxisLeft().setTextColor(resources.getColor(R.color.chart_font_color))
        barChart.getXAxis().setTextColor(resources.getColor(R.color.chart_font_color))
        // Water x values are day counts like on the steps chart, but each is labelled with one
        // letter instead of three.
        val formatter = DayInitialAxisValueFormatter()
        val xAxis: XAxis = barChart.getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTypeface(tfLight)
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f // only intervals of 1 day
        xAxis.setLabelCount(7)
        xAxis.valueFormatter = formatter
        barChart.axisLeft.setDrawAxisLine(false)
        barChart.setGridBackgroundColor(resources.getColor(R.color.blue))
        val custom = MyValueFormatter("$")
        val leftAxis: YAxis = barChart.getAxisLeft()
        leftAxis.setTypeface(tfLight)
        leftAxis.setLabelCount(5, false)
        leftAxis.setAxisMinValue(0f)
        leftAxis.valueFormatter = custom
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 15f
        leftAxis.setGridColor(resources.getColor(R.color.chart_bar_line))
        leftAxis.axisMinimum = 0f // this replaces setStartAtZero(true)
        barChart.getAxisLeft().setAxisLineColor(resources.getColor(R.color.blue))
        barChart.getXAxis().setAxisLineColor(resources.getColor(R.color.chart_bar_line))
        val rightAxis: YAxis = barChart.getAxisRight()
        rightAxis.isEnabled = false
        rightAxis.setGridColor(resources.getColor(R.color.chart_bar_line))
        barChart.getAxisRight().setAxisLineColor(resources.getColor(R.color.chart_bar_line))
        barChart.getAxisLeft().setAxisLineColor(resources.getColor(R.color.chart_bar_line))
        rightAxis.setAxisMinValue(0f)
        rightAxis.axisMinimum = 0f
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)

        l.form = Legend.LegendForm.SQUARE
        l.formSize = 9f
        l.textSize = 11f
        l.xEntrySpace = 4f
        setBarData()
    }

    /**
     * Attaches Slidr so the screen can be swiped away. onCreate calls this right after
     * setContentView. When the slide closes, onBackPressed runs and true is returned to Slidr.
     */
    fun SwipeBackGestureNavigation() {
        val config = SlidrConfig.Builder()
            .listener(object : SlidrListener {
                override fun onSlideStateChanged(state: Int) {}
                override fun onSlideChange(percent: Float) {}
                override fun onSlideOpened() {}
                override fun onSlideClosed(): Boolean {
                    onBackPressed()
                    return true
                }
            })
            .build()
        Slidr.attach(this, config)
    }

    /**
     * Labels x by position: the value is truncated to an index into mValues, so 2.7 shows
     * mValues[2]. The chart's x range must therefore stay within the array's indices.
     */
    inner class DateAxisValueFormatter(private val mValues: Array<String>) : IAxisValueFormatter {
        var sdf = SimpleDateFormat("EEE")
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            return mValues[value.toInt()]
        }
    }

    /**
     * Formats the axis value itself as a date. SimpleDateFormat.format takes the Float as a Number
     * of epoch milliseconds, and the label is the three-letter US weekday of that instant.
     */
    open inner class MillisDayAxisValueFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            val df = SimpleDateFormat("EEE", Locale.US)
            TimeUnit.DAYS.toMillis(value.toLong())
            Log.e("GetXAXIA value", df.format(value).toString())
            return df.format(value)
        }
    }

    /**
     * Labels an x value given in days since the epoch with the first letter of a weekday name.
     */
    open inner class DayInitialAxisValueFormatter : ValueFormatter() {

        /**
         * substring(0, 1) keeps the first character of the three-letter name, so Tue and Thu both
         * give T, and Sat and Sun both give S.
         */
        override fun getFormattedValue(value: Float): String
        {
            val format = SimpleDateFormat("EEE", Locale.US)

            // x values are whole days, so the remainder is always 0 and a full day less one
            // millisecond is added. For example, 19000 is labelled with the weekday of the last
            // millisecond of day 19000, formatted in the device time zone, where it falls on the
            // bar's own date, and only the first letter is kept.
            return format.format(TimeUnit.DAYS.toMillis(value.toLong()).let { it + (86400000 - it % 86400000) - 1 }).substring(0, 1)
        }
    }

    /**
     * Axes call getAxisLabel, which this class overrides, so axis text comes from there.
     * getFormattedValue applies only where this formatter is used for bar values.
     */
    inner class MyValueFormatter(private val suffix: String) : ValueFormatter() {
        private val mFormat: DecimalFormat = DecimalFormat("##0.0")
        override fun getFormattedValue(value: Float): String {
            Log.v("format", "" + value.toString())

            return String.format("Value of a: %.1f", value)
        }

        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            val mFormat: String
            // For example, 1500.7 gives 1500, 0 gives 0, 0.5 gives 0.5 and -2 gives -2.0.
            if (value >= 1) {
                mFormat = "" + value.toInt().toString()
            } else if (value == 0f) {
                mFormat = "0"
            } else {
                mFormat = String.format("%.1f", value)
            }

            return mFormat
        }
    }
    /**
     * Like MillisDayAxisValueFormatter, this reads the Float as epoch milliseconds and returns the
     * three-letter US weekday of that instant.
     */
    open inner class MillisDayValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String
        {
            return SimpleDateFormat("EEE", Locale.US).format(value)
        }
    }
}
