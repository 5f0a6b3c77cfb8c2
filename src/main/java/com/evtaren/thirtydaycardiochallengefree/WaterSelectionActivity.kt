/*
 * Lets the user edit a daily water goal: the size of one glass, the number of glasses per day and
 * the unit used to show the glass size. onCreate loads these from Prefs into the fields and text
 * views. Bottom-sheet pickers then change the fields, and some of them also write Prefs straight
 * away. The glass size is held in millilitres in every path; fl oz is only a display conversion at
 * 0.033814 fl oz per ml. Tapping the goal view writes the pending values to Prefs, stores today's
 * water record in the local database, sends it to Firebase and Firestore, and finishes with
 * RESULT_OK.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.evtaren.thirtydaycardiochallengefree.utility.updateWaterUnitUserInFirestore
import com.evtaren.thirtydaycardiochallengefree.utility.updateWaterUserInFirestore
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.ProgressDialogHelper
import com.evtaren.thirtydaycardiochallengefree.utility.UpdateFirebaseField
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrListener

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class WaterSelectionActivity : AppCompatActivity() {
    lateinit var imbtnClose: ImageButton
    lateinit var relAmountGlass: RelativeLayout
    lateinit var relNumberGlass: RelativeLayout
    lateinit var txt_glassAmount: TextView
    lateinit var txt_number_glass: TextView
    lateinit var lin_waterGoal: TextView
    lateinit var rel_Notification_water: RelativeLayout
    lateinit var actionbar_title: TextView
    lateinit var txt_water_Unit: TextView
    lateinit var title: String
    lateinit var pref: Prefs
    lateinit var db: DatabaseHelper

    /**
     * Glass size in millilitres, kept as text until the goal view is tapped. When it is empty at
     * save time, the stored Prefs value is left as it is.
     */
    var amountOfGlass: String = ""
    /**
     * Glass count chosen in the picker. Unlike the amount, it reaches Prefs only when the goal
     * view is tapped.
     */
    var numberOfGlass: String = ""
    lateinit var webView: WebView
    lateinit var progressDialogHelper: ProgressDialogHelper
    lateinit var rel_water_unit: RelativeLayout
    /**
     * Unit in effect when the unit dialog was last confirmed or the screen loaded, either "Liter"
     * or "fl oz". The unit dialog compares its new choice against this value.
     */
    var strWaterUnit: String = "Liter"
    /**
     * Unit chosen in the most recent unit dialog. It becomes the new strWaterUnit once the amount
     * has been redrawn.
     */
    var strNewWater: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_waterlevelselected)
        // When the swipe gesture closes the screen, it goes through onBackPressed, so a swipe acts
        // like the back button.
        SwipeBackGestureNavigation()
        pref = Prefs(this)
        db = DatabaseHelper(this)
        // Must run before anything touches the views, because reading a lateinit view field before
        // it is assigned throws.
        init()
        // The non-null assertions here and below require Prefs to return a value for each setting;
        // a null throws during onCreate.
        Log.e("kestrell amountOfGlass", pref.amountOfGlass!!)
        Log.e("kestrel amountOfGlass", pref.water_Unit!!)
        // With the Liter unit, the stored millilitre value is shown as is. A value with a decimal
        // point comes from the fl oz picker and is cut to one decimal, for example "1301.236..."
        // shows as "1301.2" ml.
        if (pref.water_Unit == "Liter") {
            if (pref.amountOfGlass!!.contains(".")) {
                var s = String.format("%.1f", pref.amountOfGlass!!.toDouble())
                txt_glassAmount.text = "$s ${resources.getString(R.string.ml)}"
            } else {
                txt_glassAmount.text = "${pref.amountOfGlass!!} ${resources.getString(R.string.ml)}"
            }
            amountOfGlass = pref.amountOfGlass!!
            Log.e("kestrell amountOfGlass123", amountOfGlass)
        } else {
            // 1 ml = 0.033814 fl oz
            var s = String.format("%.1f", pref.amountOfGlass!!.toDouble() * 0.033814)
            // Example: 500 ml times 0.033814 gives 16.907, shown as "16.9" fl oz. amountOfGlass
            // still keeps the millilitre text.
            txt_glassAmount.text = "$s ${resources.getString(R.string.floz)}"
            amountOfGlass = pref.amountOfGlass!!
            Log.e("kestrell amountOfGlass1234", amountOfGlass)
        }
        numberOfGlass = pref.numberOfGlass!!
        Log.e("kestrell amountOfGlass1245", amountOfGlass)
        txt_number_glass.text = "${pref.numberOfGlass} ${resources.getString(R.string.glass)}"
        Log.d("getwaterunit", pref.water_Unit!!)
        // The "Liter" key is shown through a string resource; any other unit key is shown exactly
        // as stored.
        if (pref.water_Unit == "Liter") {
            txt_water_Unit.text = resources.getString(R.string.liter)
        } else {
            txt_water_Unit.text = pref.water_Unit
        }
        // Records the loaded unit as the baseline, so the unit dialog can tell whether the user
        // actually changed it.
        strWaterUnit = pref.water_Unit
        onClicklistener()

    }

    private fun init() {
        imbtnClose = findViewById(R.id.imbtnClose)
        relAmountGlass = findViewById(R.id.relAmountGlass)
        relNumberGlass = findViewById(R.id.relNumberGlass)
        txt_glassAmount = findViewById(R.id.txt_glassAmount)
        txt_number_glass = findViewById(R.id.txt_number_glass)
        lin_waterGoal = findViewById(R.id.lin_waterGoal)
        rel_Notification_water = findViewById(R.id.rel_Notification_water)
        actionbar_title = findViewById(R.id.actionbar_title)
        actionbar_title.text = resources.getString(R.string.edit_goal)
        rel_water_unit = findViewById(R.id.rel_water_unit)
        txt_water_Unit = findViewById(R.id.txt_water_Unit)
    }

    fun onClicklistener() {
        // Closing returns RESULT_OK without the save step. Values that the amount picker or the
        // unit dialog already wrote to Prefs stay written.
        imbtnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setResult(RESULT_OK)
                finish()
            }
        })
        rel_water_unit.setOnClickListener {
            openWaterUnitDialog()
        }
        relAmountGlass.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Picks the dialog from the unit currently in Prefs, which the unit dialog updates
                // at once. Liter uses the ml list, and any other unit uses the whole/tenths fl oz
                // picker.
                if (pref.water_Unit == "Liter") {
                    openGlassPickerDialog("Amount")
                } else {
                    openFlOzWeightDialog()
                }
            }
        })
        relNumberGlass.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty type puts openGlassPickerDialog into glass-count mode.
                openGlassPickerDialog("")
            }
        })
        rel_Notification_water.setOnClickListener {
            var i = Intent(this, WaterNotificationActivity1::class.java)
            startActivity(i)
        }
        lin_waterGoal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Copies only non-empty pending values into Prefs, so everything below reads the
                // merged goal from Prefs.
                if (amountOfGlass != "") {
                    pref.amountOfGlass = amountOfGlass
                    Log.e("amountofglass", pref.amountOfGlass!!)
                }
                if (numberOfGlass != "") {
                    pref.numberOfGlass = numberOfGlass
                    Log.e("numberofglass", pref.numberOfGlass!!)
                }
                Log.e("pref!!.numberOfGlass", pref.numberOfGlass!!)
                // All three formats use Locale.US, so the day key and the month key use English
                // month abbreviations whatever the device language. WaterMonth combines "MMM" and
                // "yyyy" as month-year.
                val dateFormat1: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                val calendar: Calendar = Calendar.getInstance()
                val dateFormat: SimpleDateFormat = SimpleDateFormat("MMM", Locale.US)
                val strmonth: String = dateFormat.format(calendar.time)
                val dateFormat2: SimpleDateFormat = SimpleDateFormat("yyyy", Locale.US)
                val strYear: String = dateFormat2.format(calendar.time)
                val water: WaterDetail = WaterDetail()
                val map: HashMap<String, String> = HashMap<String, String>()
                val currentDate: String = dateFormat1.format(calendar.time)
                // Looks up today's record by the same day string. If a record with a non-empty
                // date exists, its EveryDayWater and alreadyDrinkGlass counters carry over, so
                // changing the goal keeps today's progress. Otherwise the counters start at "0"
                // and "-1".
                val water_data: WaterDetail? = db.checkWaterInserted(currentDate)
                if (water_data != null) {
                    if (water_data.waterDate!!.toString() != "") {
                        map.put("EveryDayWater", water_data.everyDayWater)
                        map.put("alreadyDrinkGlass", water_data.alreadyDrinkGlass)


                    } else {
                        map.put("EveryDayWater", "0")
                        map.put("alreadyDrinkGlass", "-1")
                    }
                } else {
                    map.put("EveryDayWater", "0")
                    map.put("alreadyDrinkGlass", "-1")
                }

                // The map mirrors the WaterDetail fields under the key names sent to Firebase. The
                // goal and glass size come from Prefs, which were just updated above.
                map.put("DailyWaterGoal", pref.numberOfGlass!!)
                map.put("WaterQuntity", pref.amountOfGlass!!)
                map.put("WaterDate", dateFormat1.format(calendar.time))
                map.put("WaterMonth", "$strmonth-$strYear")
                water.everyDayWater = map["EveryDayWater"]!!
                water.alreadyDrinkGlass = map["alreadyDrinkGlass"]!!
                water.dailyWaterGoal = pref.numberOfGlass
                water.waterQuntity = pref.amountOfGlass
                water.waterDate = currentDate
                water.waterMonth = "$strmonth-$strYear"
                // The flag tells insertWater whether a record for today was found above.
                db.insertWater(water, water_data != null, this@WaterSelectionActivity)
                // Sends the same map keyed by today's date string, followed by the Firestore user
                // update built from Prefs.
                UpdateFirebaseField(this@WaterSelectionActivity).WriteWorkoutDetailFirebase(this@WaterSelectionActivity, map, dateFormat1.format(calendar.time))
                updateWaterUserInFirestore(this@WaterSelectionActivity, pref!!)
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    /**
     * Back and swipe-close leave without running the save step in the goal view listener.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_OK)
    }

    /**
     * With type "Amount", lists 200 to 4000 ml in steps of 200, which is 20 entries; this happens
     * only when the unit is Liter, which the caller checks first. Any other type lists 0 to 23
     * glasses, which is 24 entries. Each entry is the number, a space, then the unit label, and
     * the Done handler relies on that shape.
     */
    private fun openGlassPickerDialog(type: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_program, null, false)
        val strArray = ArrayList<String?>()

        val tvHeader = view.findViewById(R.id.tv_flavor) as TextView
        if (type == "Amount") {
            tvHeader.text = resources.getString(R.string.glassamount)
            if (pref.water_Unit == "Liter") {
                for (i in 200..4000 step 200) {
                    strArray.add("${i.toString()} ${resources.getString(R.string.ml)}")
                }
            }
        } else {
            tvHeader.text = resources.getString(R.string.numberofglass)
            for (i in 0..23) {
                Log.e("i.toString()", i.toString())
                strArray.add("${i.toString()} ${resources.getString(R.string.glass)}")
            }
        }


        // NumberPicker shows displayedValues by index, so index i of the array maps to picker
        // value i, from 0 to size minus 1.
        val arrayString1 = arrayOfNulls<String>(strArray.size)
        strArray.toArray(arrayString1)

        val numberPicker = (view.findViewById(R.id.np_string) as NumberPicker)
        numberPicker.minValue = 0
        numberPicker.maxValue = strArray.size - 1
        Log.d("arraystring1", arrayString1.toString())
        numberPicker.displayedValues = arrayString1
        numberPicker.wrapSelectorWheel = true

        // The wheel always starts at the first entry, not at the currently saved amount or count.
        numberPicker.value = 0

        // create a bottom sheet dialog
        val dialog = BottomSheetDialog(this)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // set background transparent
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // set content
        dialog.setContentView(view)
        dialog.window!!
                .findViewById<View>(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent)

        dialog.show()


        val tvCancel = (view.findViewById(R.id.tv_cancel)) as TextView
        tvCancel.setOnClickListener { dialog.dismiss() }
        val tvDone = (view.findViewById(R.id.tv_done)) as TextView
        tvDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (type == "Amount") {
                    // The first token before the space is the number, for example "600 ml" gives
                    // "600". The amount is written to Prefs at once, while the count stays in
                    // numberOfGlass until the goal is saved.
                    txt_glassAmount.text = arrayString1[numberPicker.value]
                    val splited = arrayString1[numberPicker.value]!!.trim().split(" ")
                    Log.e("splited[0]", splited[0])
                    Log.e("splited[1]", splited[1])
                    amountOfGlass = splited[0]
                    pref.amountOfGlass = splited[0]
                    Log.e("pref!!.amountOfGlass", pref.amountOfGlass!!)
                } else {
                    txt_number_glass.text = arrayString1[numberPicker.value]
                    val splited = arrayString1[numberPicker.value]!!.trim().split(" ")
                    numberOfGlass = splited[0]
                }

                dialog.dismiss()
            }
        })
    }

    /**
     * arrUnit holds the keys stored in Prefs and strArrUnit holds the localized labels shown, at
     * matching indexes. The selected index is read back through arrUnit, so stored values stay
     * language-independent.
     */
    private fun openWaterUnitDialog() {

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_program, null, false)

        val tvHeader = view.findViewById(R.id.tv_flavor) as TextView
        tvHeader.text = resources.getString(R.string.unit)
        val numberPicker = (view.findViewById(R.id.np_string) as NumberPicker)
        var arrUnit = arrayOf("Liter", "fl oz")
        val strArrUnit = arrayOf(resources.getString(R.string.Liter), resources.getString(R.string.floz))
        numberPicker.minValue = 0
        numberPicker.maxValue = arrUnit.size - 1
        numberPicker.wrapSelectorWheel = true
        numberPicker.displayedValues = strArrUnit
        // Preselects the current unit; the comparison ignores case.
        if (strWaterUnit.equals("Liter", true)) {
            numberPicker.value = 0
        } else {
            numberPicker.value = 1
        }
        // create a bottom sheet dialog
        val dialog = BottomSheetDialog(this)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // set background transparent
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // set content
        dialog.setContentView(view)
        dialog.window!!
                .findViewById<View>(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent)

        dialog.show()

        val tvCancel = (view.findViewById(R.id.tv_cancel)) as TextView
        tvCancel.setOnClickListener { dialog.dismiss() }
        val tvDone = (view.findViewById(R.id.tv_done)) as TextView

        tvDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                txt_water_Unit.text = arrUnit[numberPicker.value]
                // The new unit goes to Prefs immediately, before the goal is saved, and the
                // relAmountGlass listener reads it on its next tap.
                if (arrUnit[numberPicker.value].contains("Liter")) {
                    strNewWater = "Liter"
                    pref.water_Unit = strNewWater
                } else {
                    strNewWater = "fl oz"
                    pref.water_Unit = strNewWater
                }
                Log.e("strNewWater", strNewWater)
                Log.e("pref.water_Unit", pref.water_Unit!!)
                Log.e("pref.strWaterUnit", strWaterUnit)
                // When the unit changed, the millilitre amount is redrawn in the new unit. For
                // example, 500 ml switched to fl oz shows "16.9". When it did not change, the
                // amount is redrawn in the existing unit.
                if (!strNewWater.equals(strWaterUnit, true)) {

                    if (strNewWater == "Liter") {
                        if (pref.amountOfGlass!!.contains(".")) {
                            var s = String.format("%.1f", pref.amountOfGlass!!.toDouble())
                            txt_glassAmount.text = "$s ${resources.getString(R.string.ml)}"
                        } else {
                            txt_glassAmount.text = "${pref.amountOfGlass!!} ${resources.getString(R.string.ml)}"
                        }
                    } else {
                        var s = String.format("%.1f", pref.amountOfGlass!!.toDouble() * 0.033814)
                        txt_glassAmount.text = "$s ${resources.getString(R.string.floz)}"
                    }

                } else {
                    if (strWaterUnit == "Liter") {
                        txt_glassAmount.text = "${pref.amountOfGlass!!} ${resources.getString(R.string.ml)}"
                    } else {
                        var s = String.format("%.1f", pref.amountOfGlass!!.toDouble() * 0.033814)
                        txt_glassAmount.text = "$s ${resources.getString(R.string.floz)}"
                    }
                }
                // The confirmed unit becomes the baseline for the next time this dialog opens.
                strWaterUnit = strNewWater
                // The unit change is pushed to Firestore right away, separately from the goal
                // save.
                updateWaterUnitUserInFirestore(this@WaterSelectionActivity, pref!!)
                dialog.dismiss()
            }
        })
    }

    /**
     * The first wheel holds whole fl oz from 6 to 70 and the second holds tenths from 0 to 9, so
     * values from 6.0 to 70.9 can be picked. The default is 44.0 when nothing is shown yet.
     */
    private fun openFlOzWeightDialog() {

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_weight, null, false)
        val numberPicker1 = view.findViewById(R.id.np_string1) as NumberPicker
        val strArr1 = ArrayList<String?>()
        numberPicker1.wrapSelectorWheel = true
        val numberPicker2 = view.findViewById(R.id.np_string2) as NumberPicker
        numberPicker2.minValue = 0
        numberPicker2.maxValue = 9
        numberPicker2.wrapSelectorWheel = true
        numberPicker1.minValue = 6
        numberPicker1.maxValue = 70
        numberPicker1.value = 44
        numberPicker2.value = 0
        // Pre-selects both pickers from amountOfGlass converted to fl oz, split into the part
        // before and after the decimal point.
        if (txt_glassAmount.text.toString() != "") {
            // Locale.US keeps a dot as the separator so the split works. Example: "600" ml becomes
            // 20.2884, formatted "20.3", which sets the wheels to 20 and 3.
            val flOz = String.format(Locale.US, "%.1f", amountOfGlass.toDouble() * 0.033814)
            if (flOz.contains(".")) {
                val splited = flOz.split(".".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                numberPicker1.value = splited[0].toInt()
                numberPicker2.value = splited[1].toInt()
            } else {
                numberPicker1.value = flOz.toInt()

            }
        }

        // create a bottom sheet dialog
        val dialog = BottomSheetDialog(this)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // set background transparent
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // set content
        dialog.setContentView(view)
        dialog.window!!
                .findViewById<View>(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent)

        dialog.show()

        val tvCancel = (view.findViewById(R.id.tv_cancel)) as TextView
        tvCancel.setOnClickListener { dialog.dismiss() }
        val tvDone = (view.findViewById(R.id.tv_done)) as TextView
        tvDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The two wheels are rebuilt into one fl oz value and converted back to
                // millilitres by dividing by 0.033814.
                val wholeOunces = numberPicker1.value

                val tenths = numberPicker2.value

                // the amount is kept in ml
                if (tenths==0) {
                    // Example: 20 whole and 0 tenths gives 20 / 0.033814 ≈ 591.47 ml, stored as
                    // the full Double text; onCreate later shows it as "591.5 ml".
                    amountOfGlass= (wholeOunces.toDouble()/0.033814).toString()
                    txt_glassAmount.text=wholeOunces.toString()+"  " +resources.getString(R.string.floz)
                } else {
                    // Example: 20 and 3 give "20.3", which becomes about 600.34 ml. Only the field
                    // changes here; Prefs is updated when the goal is saved.
                    var itemchanged = String.format("%d.%d",wholeOunces,tenths)
                    txt_glassAmount.text=itemchanged+" "+resources.getString(R.string.floz)
                    amountOfGlass= (itemchanged.toDouble()/0.033814).toString()
                }

                dialog.dismiss()
            }
        })
    }

    /**
     * Attaches Slidr to this activity. Only onSlideClosed acts: it runs onBackPressed and returns
     * true, and the other callbacks are left empty.
     */
    fun SwipeBackGestureNavigation() {
        val config: SlidrConfig = SlidrConfig.Builder()
                .listener(object : SlidrListener {
                    override fun onSlideStateChanged(state: Int) {}
                    override fun onSlideChange(percent: Float) {}
                    override fun onSlideOpened() {}
                    override fun onSlideClosed(): Boolean {
                        onBackPressed()
                        return true
                    }
                }).build()
        Slidr.attach(this, config)
    }
}
