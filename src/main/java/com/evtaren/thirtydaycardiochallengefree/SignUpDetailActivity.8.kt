package com.evtaren.thirtydaycardiochallengefree

import android.animation.Animator
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.evtaren.thirtydaycardiochallengefree.utility.DropDownAnim
import com.github.shchurov.horizontalwheelview.HorizontalWheelView
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToLong

class SignUpDetailActivity : AppCompatActivity(), View.OnClickListener {
    private var noPickerYear: NumberPicker? = null
    private var noPickerMonth: NumberPicker? = null
    private var noPickerDay: NumberPicker? = null
    lateinit var numberListener: NumberPickerListener
    private var strSelectedDate: String? = ""
    lateinit var currentAnimator: Animator
    val shortAnimationDuration: Int = 0
    lateinit var horizontalWheelView: HorizontalWheelView
    lateinit var tvAngle: TextView
    var str_weightdata: String = ""
    var str_heightdata: String = ""
    lateinit var img_preReg: ImageView
    lateinit var img_nextReg: ImageView
    var strWeightUnit: String= ""
    lateinit var btn_Vegeterian:TextView
    private var BMIStage: String = ""


    /**
     * Clickability follows the icon, so a grey arrow never responds to taps.
     */
    fun setPrevImage(isVisible: Boolean) {
        try {
            if (isVisible) {
                img_preReg.isClickable = true
                img_preReg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_blue))
            } else {
                img_preReg.isClickable = false
                img_preReg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_grey))
            }
        } catch (e: Exception) {
        }
    }

    fun setNextImage(isVisible: Boolean) {
        try {
            if (isVisible) {
                img_nextReg.isClickable = true
                img_nextReg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_right_blue))
            } else {
                img_nextReg.isClickable = false
                img_nextReg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_right_grey))
            }
        } catch (e: Exception) {
        }
    }

    fun expand(v: View) {

        val initialHeight = v.layoutParams.height
        val targetHeight = v.measuredHeight

        val a = DropDownAnim(v, initialHeight, targetHeight, true)
        // One millisecond per dp of height, e.g. 300 px at density 2 animates for 150 ms.
        a.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt()
        a.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                if (v.id == R.id.btn_Vegeterian) {
                    btn_Vegeterian.setBackgroundColor(Color.BLUE)
                    btn_Vegeterian.setTextColor(Color.WHITE)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })
        v.visibility = View.INVISIBLE
        v.startAnimation(a)
    }

    private inner class CollapseAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation) {
        }

        override fun onAnimationEnd(p0: Animation) {
        }

        override fun onAnimationRepeat(p0: Animation) {

        }


    }

    public fun collapse(v: View) {
        val initialHeight = v.layoutParams.height
        val targetHeight = v.measuredHeight

        val a = DropDownAnim(v, initialHeight, targetHeight, false)
        a.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt()
        a.setAnimationListener(CollapseAnimationListener())
        v.startAnimation(a)
    }

    fun setInitialDate(date: Date) {
        Log.d("currentdate", date.toString())

        val cal = Calendar.getInstance()
        cal.time = date

        cal.get(Calendar.DAY_OF_MONTH)
        val actualMaximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH)

        var endYear = cal.get(Calendar.YEAR)
        cal.get(Calendar.MONTH)

        val cal1 = Calendar.getInstance()
        cal1.time = Calendar.getInstance().time
        cal1.get(Calendar.DAY_OF_MONTH)
        // endYear is replaced by the current year, so the passed date only sets the day count of
        // its own month.
        endYear = cal1.get(Calendar.YEAR)
        cal1.get(Calendar.MONTH)

        // year picker covers the last 100 years up to the current one
        noPickerYear!!.maxValue = endYear
        noPickerYear!!.minValue = endYear - 100

        noPickerYear!!.wrapSelectorWheel = false
        noPickerYear!!.value = 1990
        noPickerYear!!.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS


        noPickerMonth!!.minValue = 0
        noPickerMonth!!.maxValue = 11
        noPickerMonth!!.value = 1
        var dfs = DateFormatSymbols()
        Log.d("getshortmonth", dfs.shortMonths.toString())
        // Month values are 0-based indexes into shortMonths, which must hold at least 12 entries
        // for the 0 to 11 range.
        noPickerMonth!!.displayedValues = dfs.shortMonths
        noPickerMonth!!.wrapSelectorWheel = false
        noPickerMonth!!.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        noPickerDay!!.minValue = 1
        noPickerDay!!.maxValue = actualMaximum
        noPickerDay!!.value = 2

        // restore a previously selected "dd-M-yyyy" date
        if(strSelectedDate != null && strSelectedDate != "") {
            // Expects "dd-M-yyyy" with a 0-based month, the same form built at the end of this
            // method.
            val strSeperatedDate = strSelectedDate!!.split("-")
            var strday = strSeperatedDate[0]
            val strmonth = strSeperatedDate[1]
            val stryear = strSeperatedDate[2]
            if (strday.startsWith("0")) {
                strday = strday.removePrefix("0")
            }
            Log.d("strmonth", strmonth)
            noPickerDay!!.value = Integer.parseInt(strday)
            noPickerMonth!!.value = Integer.parseInt(strmonth)
            noPickerYear!!.value = Integer.parseInt(stryear)
        }

        noPickerDay!!.wrapSelectorWheel = false
        noPickerDay!!.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

        // Day is zero-padded, e.g. day 5, month 1, year 1990 gives "05-1-1990".
        val d = String.format("%02d", noPickerDay!!.value)
        val selectedDate = "$d-${noPickerMonth!!.value}-${noPickerYear!!.value}"
    }

    fun setEventListeners() {
        numberListener = NumberPickerListener()

        // Only month and year changes are listened to; day changes are not.
        noPickerMonth!!.setOnValueChangedListener(numberListener)
        noPickerYear!!.setOnValueChangedListener(numberListener)
    }

    private fun initViews() {
        noPickerYear = findViewById<View>(R.id.numberPickeryear) as NumberPicker
        noPickerMonth = findViewById<View>(R.id.numberPickermonth) as NumberPicker
        noPickerDay = findViewById<View>(R.id.numberPickerday) as NumberPicker
        horizontalWheelView = findViewById<View>(R.id.horizontalWheelView) as HorizontalWheelView
        tvAngle = findViewById<View>(R.id.tvAngle) as TextView

        horizontalWheelView!!.setOnlyPositiveValues(true)
    }

    fun calculateBMI(){
        var bmiVal: Double

        Log.d("strweightUnit",strWeightUnit)
        Log.d("strweightUnit123",str_heightdata)
        // Metric branch expects weight in kg and height in cm; the factor 10000 turns cm² into m².
        // Example: 70 kg, 175 cm gives 70 / 175 / 175 * 10000 = 22.857.
        if (strWeightUnit == "matrix") {
            // bmi calculation for cm/kgs
            // bmi = weight (kg) / height   (meter)**2
            val formulaBmi =
                    java.lang.Double.valueOf(str_weightdata.toDouble()) / java.lang.Double.valueOf(str_heightdata.toDouble()) / java.lang.Double.valueOf(str_heightdata.toDouble()) * 10000
            val clientBmi = formulaBmi.toDouble()
            // Rounds to one decimal: 22.857 * 10 = 228.57, rounded to 229, divided by 10 gives
            // 22.9.
            bmiVal = (clientBmi * 10).roundToLong() / 10.toDouble()
        } else {

            // using inches
            val heightToInc: Double
            var h2: Double
            // Reached only when the unit is not exactly "matrix" but lowercases to it, such as
            // "Matrix".
            if (strWeightUnit.toLowerCase() == "matrix") {
                heightToInc =  str_heightdata.split(" ")[0].toDouble()
                h2 =  str_heightdata.substringAfter("").substringBefore(" ").toDouble()
            } else{
                heightToInc =  str_heightdata.split("'")[0].toDouble()
                h2 =  str_heightdata.substringAfter("'").substringBefore("″").toDouble()
            }

            Log.d("foot", " $heightToInc")
            Log.d("foot1", " $h2")
            // Total inches, e.g. 5 * 12 + 7 = 67.
            val heightToIncDouble = (heightToInc * 12) + h2
            // Pounds to kilograms at 0.45 per pound, e.g. 150 lb gives 67.5 kg.
            val weightToLbs = str_weightdata.toDouble() * 0.45
            // Inches to metres at 0.025 each, e.g. 67 in gives 1.675 m and a square of 2.805625,
            // so 67.5 kg gives a BMI of 24.1.
            val heightSquare = (heightToIncDouble * 0.025) * (heightToIncDouble * 0.025)
            bmiVal = (weightToLbs / heightSquare * 10).roundToLong() / 10.toDouble()
        }
        // Bands leave gaps such as 24.9 to 25, but bmiVal is already rounded to one decimal, so
        // every finite value falls into a band.
        if (bmiVal < 18.5) {
            BMIStage = "Under_weight"
        } else if (bmiVal >= 18.5 && bmiVal <= 24.9) {
            BMIStage = "Normal_weight"
        } else if (bmiVal >= 25 && bmiVal <= 29.9) {
            BMIStage = "Over_weight"
        } else if (bmiVal >= 30 && bmiVal <= 34.9) {
            BMIStage = "Obesity_1"
        } else if (bmiVal >= 35 && bmiVal <= 39.9) {
            BMIStage = "Obesity_2"
        } else if (bmiVal >= 40) {
            BMIStage = "Obesity_3"
        }
    }
}
