package com.evtaren.thirtydaycardiochallengefree

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.evtaren.thirtydaycardiochallengefree.utility.ConnectionDetector
import com.evtaren.thirtydaycardiochallengefree.utility.CustomDatePickerDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.kevalpatel2106.rulerpicker.RulerValuePicker
import com.zjun.widget.RuleView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class SignUpDetailActivity : AppCompatActivity(), View.OnClickListener
{


    // When true, the final step creates no email account and writes the data for the already
    // signed-in user.
    private var isFromFacebook = false

    // Password Text Data.
    private var txt_email = ""
    // Passed with txt_email to createUserWithEmailAndPassword on the final step.
    private var txt_pass = ""

    // Initial Declaration Variables.
    lateinit var txt_count: TextView
    private var strSelectedDate: String? = ""
    private var noPickerMonth: NumberPicker? = null
    private var noPickerDay: NumberPicker? = null
    private var noPickerYear: NumberPicker? = null
    private var cal = GregorianCalendar()

    // Weight, Height, Age
    lateinit var weight_ruleimperior: RuleView
    lateinit var txt_imperial: TextView
    lateinit var txt_matrix: TextView
    lateinit var weight_rule: RuleView
    lateinit var ruler_picker_weight: RulerValuePicker
    lateinit var txt_weight: TextView
    private var str_weightdata = ""

    // Step index for viewVisibleLayout: 0 to 5 show a step, and 6 submits.
    private var position = 0

    // Compared case-insensitively with R.string.imperial; any other value selects kilograms.
    private var strWeightUnit = ""

    //Background Variable.
    private var prev: Drawable? = null
    private var next: Drawable? = null

    //Screen Field Variable.
    lateinit var lin_weight: LinearLayout
    lateinit var lin_gender: LinearLayout
    lateinit var lin_old: LinearLayout
    lateinit var lin_tall: LinearLayout
    lateinit var lin_select_Weight: LinearLayout
    lateinit var lin_dietPlan: LinearLayout

    // Shows the step at position1; when isCheckValodation is set, the previous step is validated first
    // and on failure the position is stepped back and that step stays visible.
    fun viewVisibleLayout(position1: Int, isCheckValodation: Boolean)
    {

        when (position1)
        {
            0 ->
            {

                lin_weight.visibility = View.VISIBLE
                lin_gender.visibility = View.GONE
                lin_old.visibility = View.GONE
                lin_tall.visibility = View.GONE
                lin_select_Weight.visibility = View.GONE
                lin_dietPlan.visibility = View.GONE

                txt_count.text = "1 " + resources.getString(R.string.of) + " 6"
                setPrevImage(false)
                setNextImage(true)
            }

            1 ->
            {
                if (isCheckValodation)
                {
                    if (validationGoal())
                    {
                        lin_weight.visibility = View.GONE
                        lin_gender.visibility = View.VISIBLE
                        lin_old.visibility = View.GONE
                        lin_tall.visibility = View.GONE
                        lin_select_Weight.visibility = View.GONE
                        lin_dietPlan.visibility = View.GONE

                        txt_count.text = "2 " + resources.getString(R.string.of) + " 6"
                        setPrevImage(true)
                        setNextImage(true)
                    }
                    else
                    {
                        position--
                        lin_weight.visibility = View.VISIBLE
                        lin_gender.visibility = View.GONE
                        lin_old.visibility = View.GONE
                        lin_tall.visibility = View.GONE
                        lin_select_Weight.visibility = View.GONE
                        lin_dietPlan.visibility = View.GONE

                        txt_count.text = "1 " + resources.getString(R.string.of) + " 6"
                        setPrevImage(false)
                        setNextImage(true)
                    }
                }
                else
                {

                    lin_weight.visibility = View.GONE
                    lin_gender.visibility = View.VISIBLE
                    lin_old.visibility = View.GONE
                    lin_tall.visibility = View.GONE
                    lin_select_Weight.visibility = View.GONE
                    lin_dietPlan.visibility = View.GONE

                    txt_count.text = "2 " + resources.getString(R.string.of) + " 6"
                    setPrevImage(true)
                    setNextImage(true)
                }

            }

            2 ->
            {
                if (isCheckValodation)
                {
                    if (validationGender())
                    {
                        lin_weight.visibility = View.GONE
                        lin_gender.visibility = View.GONE
                        lin_old.visibility = View.VISIBLE
                        lin_tall.visibility = View.GONE
                        lin_select_Weight.visibility = View.GONE
                        lin_dietPlan.visibility = View.GONE

                        // The pickers are filled from cal each time the date step opens, so the
                        // date held in cal replaces what the pickers showed.
                        val dateTime = CustomDatePickerDialog.stringToDateTime(cal.time.time.toString())
                        setInitialDate(dateTime)

                        txt_count.text = "3 " + resources.getString(R.string.of) + " 6"
                        setPrevImage(true)
                        setNextImage(true)

                    }
                    else
                    {
                        position--
                        lin_weight.visibility = View.GONE
                        lin_gender.visibility = View.VISIBLE
                        lin_old.visibility = View.GONE
                        lin_tall.visibility = View.GONE
                        lin_select_Weight.visibility = View.GONE
                        lin_dietPlan.visibility = View.GONE

                        txt_count.text = "2 " + resources.getString(R.string.of) + " 6"
                        setPrevImage(true)
                        setNextImage(true)
                    }
                }
                else
                {

                    lin_weight.visibility = View.GONE
                    lin_gender.visibility = View.GONE
                    lin_old.visibility = View.VISIBLE
                    lin_tall.visibility = View.GONE
                    lin_select_Weight.visibility = View.GONE
                    lin_dietPlan.visibility = View.GONE

                    txt_count.text = "3 " + resources.getString(R.string.of) + " 6"
                    setPrevImage(true)
                    setNextImage(true)

                    if (strSelectedDate != "")
                    {


                        val dateTime = CustomDatePickerDialog.stringToDateTime(cal.time.time.toString())
                        setInitialDate(dateTime)

                    }
                    else
                    {
                        val dateTime = CustomDatePickerDialog.stringToDateTime(cal.time.time.toString())
                        setInitialDate(dateTime)
                    }
                }

            }

            3 ->
            {

                val sdf = SimpleDateFormat("HH:mm:ss")
                val currentDateandTime = sdf.format(Date())
                val nDay = String.format("%02d", noPickerDay!!.value)
                // The date string is rebuilt from the pickers on every call, before validation.
                // Only the day is zero-padded: day 5, month 3, year 1990 gives "05-3-1990". The
                // pickers must exist here, since !! throws on null.
                strSelectedDate = nDay + "-" + noPickerMonth!!.value + "-" + noPickerYear!!.value

                if (isCheckValodation)
                {
                    if (validationDob())
                    {
                        lin_weight.visibility = View.GONE
                        lin_gender.visibility = View.GONE
                        lin_old.visibility = View.GONE
                        lin_tall.visibility = View.VISIBLE
                        lin_select_Weight.visibility = View.GONE
                        lin_dietPlan.visibility = View.GONE

                        txt_count.text = "4 " + resources.getString(R.string.of) + " 6"
                        setPrevImage(true)
                        setNextImage(true)
                    }
                    else
                    {
                        position--
                        lin_weight.visibility = View.GONE
                        lin_gender.visibility = View.GONE
                        lin_old.visibility = View.VISIBLE
                        lin_tall.visibility = View.GONE
                        lin_select_Weight.visibility = View.GONE
                        lin_dietPlan.visibility = View.GONE

                        val dateTime = CustomDatePickerDialog.stringToDateTime(cal.time.time.toString())
                         setInitialDate(dateTime)

                        txt_count.text = "3 " + resources.getString(R.string.of) + " 6"
                        setPrevImage(true)
                        setNextImage(true)
                    }
                }
                else
                {

                    lin_weight.visibility = View.GONE
                    lin_gender.visibility = View.GONE
                    lin_old.visibility = View.GONE
                    lin_tall.visibility = View.VISIBLE
                    lin_select_Weight.visibility = View.GONE
                    lin_dietPlan.visibility = View.GONE

                    txt_count.text = "4 " + resources.getString(R.string.of) + " 6"
                    setPrevImage(true)
                    setNextImage(true)
                }

            }

            4 ->
            {
                if (isCheckValodation)
                {
                    if (validationHeight())
                    {
                        lin_weight.visibility = View.GONE
                        lin_gender.visibility = View.GONE
                        lin_old.visibility = View.GONE
                        lin_tall.visibility = View.GONE
                        lin_select_Weight.visibility = View.VISIBLE
                        lin_dietPlan.visibility = View.GONE

                        // Each time the height step passes, the weight is reset to the unit's
                        // default: 100.0 lbs for imperial, 40.0 kg otherwise. The unit match
                        // ignores case.
                        if (strWeightUnit.equals(
                                resources.getString(R.string.imperial),
                                ignoreCase = true
                            )
                        )
                        {
                            txt_imperial.visibility = View.VISIBLE
                            txt_matrix.visibility = View.GONE
                            weight_ruleimperior.visibility = View.VISIBLE
                            weight_rule.visibility = View.GONE
                            // calculateBMI and writeData parse this text back by stripping " lbs"
                            // or " " plus the kg string, so the number and unit must keep this
                            // "<value> <unit>" shape.
                            txt_weight.text = "100.0 lbs"
                            str_weightdata = "100.0"
                        }
                        else
                        {
                            txt_matrix.visibility = View.VISIBLE
                            txt_imperial.visibility = View.GONE
                            weight_ruleimperior.visibility = View.GONE
                            weight_rule.visibility = View.VISIBLE
                            txt_weight.text = "40.0 " + resources.getString(R.string.kg)
                            str_weightdata = "40.0"
                        }

                        txt_count.text = "5 " + resources.getString(R.string.of) + " 6"
                        setPrevImage(true)
                        setNextImage(true)
                    }
                    else
                    {
                        position--
                        lin_weight.visibility = View.GONE
                        lin_gender.visibility = View.GONE
                        lin_old.visibility = View.GONE
                        lin_tall.visibility = View.VISIBLE
                        lin_select_Weight.visibility = View.GONE
                        lin_dietPlan.visibility = View.GONE

                        txt_count.text = "4 " + resources.getString(R.string.of) + " 6"
                        setPrevImage(true)
                        setNextImage(true)
                    }
                }
                else
                {

                    lin_weight.visibility = View.GONE
                    lin_gender.visibility = View.GONE
                    lin_old.visibility = View.GONE
                    lin_tall.visibility = View.GONE
                    lin_select_Weight.visibility = View.VISIBLE
                    lin_dietPlan.visibility = View.GONE

                    txt_count.text = "5 " + resources.getString(R.string.of) + " 6"
                    setPrevImage(true)
                    setNextImage(true)
                }

            }

            5 ->
            {
                if (isCheckValodation)
                {
                    if (validationWeight())
                    {
                        lin_weight.visibility = View.GONE
                        lin_gender.visibility = View.GONE
                        lin_old.visibility = View.GONE
                        lin_tall.visibility = View.GONE
                        lin_select_Weight.visibility = View.GONE
                        lin_dietPlan.visibility = View.VISIBLE

                        txt_count.text = "6 " + resources.getString(R.string.of) + " 6"
                        setPrevImage(true)
                        setNextImage(true)
                    }
                    else
                    {
                        position--
                        lin_weight.visibility = View.GONE
                        lin_gender.visibility = View.GONE
                        lin_old.visibility = View.GONE
                        lin_tall.visibility = View.GONE
                        lin_select_Weight.visibility = View.VISIBLE
                        lin_dietPlan.visibility = View.GONE

                        if (strWeightUnit.equals(
                                resources.getString(R.string.imperial),
                                ignoreCase = true
                            )
                        )
                        {
                            txt_imperial.visibility = View.VISIBLE
                            txt_matrix.visibility = View.GONE

                            // Both ranges cover about the same mass: 318 kg × 2.2046 ≈ 701 lbs, so
                            // 702 is the matching pound bound.
                            ruler_picker_weight.setMinMaxValue(0, 702)
                            ruler_picker_weight.selectValue(100)
                            txt_weight.text = "100.0 lbs"
                            str_weightdata = "100.0"
                        }
                        else
                        {
                            txt_matrix.visibility = View.VISIBLE
                            txt_imperial.visibility = View.GONE

                            ruler_picker_weight.setMinMaxValue(0, 318)
                            ruler_picker_weight.selectValue(40)
                            txt_weight.text = "40.0 " + resources.getString(R.string.kg)
                            str_weightdata = "40.0"
                        }

                        txt_count.text = "5 " + resources.getString(R.string.of) + " 6"
                        setPrevImage(true)
                        setNextImage(true)
                    }
                }
                else
                {

                    lin_weight.visibility = View.GONE
                    lin_gender.visibility = View.GONE
                    lin_old.visibility = View.GONE
                    lin_tall.visibility = View.GONE
                    lin_select_Weight.visibility = View.GONE
                    lin_dietPlan.visibility = View.VISIBLE

                    txt_count.text = "6 " + resources.getString(R.string.of) + " 6"
                    setPrevImage(true)
                    setNextImage(true)
                }

            }

            // Position 6 submits: it needs a connection and a valid diet choice. Each failure path
            // here decrements position to cancel the caller's increment.
            6 ->
            {
                if (ConnectionDetector.isConnectingToInternet(this))
                {
                    if (validationDiet())
                    {

                        // Read BMI Calculation.
                        calculateBMI()

                        // This path creates no account, so writeData relies on a user already
                        // being signed in. Its currentUser!! throws otherwise.
                        if (isFromFacebook)
                        {

                            // Write Initial Data.
                            writeData()

                            val mainIntent = Intent(this, MainActivity::class.java)
                            // CLEAR_TASK with NEW_TASK removes this activity and the rest of its
                            // task, so Back from MainActivity cannot return to sign-up.
                            mainIntent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(mainIntent)
                        }
                        else
                        {

                            val mAuth = FirebaseAuth.getInstance()
                            val mDatabase = FirebaseFirestore.getInstance()

                            Log.e("txt_email", txt_email)

                            // Account creation is asynchronous. writeData and the move to
                            // MainActivity happen only in the success callback; a failure only
                            // shows the exception message.
                            mAuth.createUserWithEmailAndPassword(txt_email, txt_pass)
                                    .addOnCompleteListener(this) { task ->
                                        if (task.isSuccessful)
                                        {
                                            writeData()
                                            val mainIntent = Intent(this@SignUpDetailActivity , MainActivity::class.java)
                                            mainIntent.flags =
                                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                            this@SignUpDetailActivity.startActivity(mainIntent)
                                        }
                                        else Toast.makeText(
                                            this@SignUpDetailActivity, "" + task.exception!!.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }

                        }
                    }
                    else
                    {
                        // The diet step stays visible when its check fails.
                        txt_count.text = "6" + resources.getString(R.string.of) + "6"
                        position--
                    }
                }
                else
                {
                    position--

                    Toast.makeText(
                        this,
                        "Whoops. You need Wifi or cellular data to proceed. Make sure you have a connection, and give it another go!",
                        Toast.LENGTH_SHORT
                    ).show()
                    txt_count.text = "6" + resources.getString(R.string.of) + "6"
                }
            }
        }
    }


    // The gray back arrow is used when isVisible is false, as on the first step.
    fun setPrevImage(isVisible: Boolean)
    {
        next = resources.getDrawable(R.drawable.ic_next_arrow)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            if (isVisible)
                iv_prev.background = resources.getDrawable(R.drawable.ic_prev_arrow)
            else
                iv_prev.background = resources.getDrawable(R.drawable.img_prev_gray)
        }
        else
        {
            if (isVisible) iv_prev.background = resources.getDrawable(R.drawable.ic_prev_arrow)
            else
                iv_prev.background = resources.getDrawable(R.drawable.img_prev_gray)
        }
    }

    // When isVisible is false, the image is hidden and tv_next is shown instead. Both views lead
    // to the same next-step handling in onClick.
    fun setNextImage(isVisible: Boolean)
    {
        prev = resources.getDrawable(R.drawable.ic_backarrow)
        if (isVisible)
        {
            iv_next.setImageDrawable(resources.getDrawable(R.drawable.ic_next_arrow))
            tv_next.visibility = View.GONE
            iv_next.visibility = View.VISIBLE
        }
        else
        {
            iv_next.setImageDrawable(resources.getDrawable(R.drawable.ic_nextarrowdark))
            iv_next.visibility = View.GONE
            tv_next.visibility = View.VISIBLE
        }
    }


    fun setInitialDate(date: Date)
    {
        noPickerYear?.value = CustomDatePickerDialog.getYear(date)

        // The month picker is set one lower than getMonth returns. Null pickers are skipped here,
        // while viewVisibleLayout uses !! on them.
        noPickerMonth?.value = CustomDatePickerDialog.getMonth(date) - 1

        noPickerDay?.value = CustomDatePickerDialog.getDay(date)
    }


    fun calculateBMI()
    {
        val df: DecimalFormat
        val mDecimalFormat: DecimalFormatSymbols

        val now = Date()
        val strDate = SimpleDateFormat("dd-MM-yyyy")
        val currentDate = strDate.format(now)

        var nWeight = 0

        mDecimalFormat = DecimalFormatSymbols(Locale.US)
        df = DecimalFormat("##.##", mDecimalFormat)

        var height = ""


        // Weight is read back from the displayed text, so the "<value> lbs" or "<value> <kg
        // string>" shape set in viewVisibleLayout has to be kept.
        if (txt_weight.text.toString().contains("lbs"))
        {
            val weight = txt_weight.text.toString().replace(" lbs", "")
            val doubleWeight = weight.toDouble()
            // Pounds are converted to kilograms and truncated, e.g. "100.0 lbs" gives 45.3592,
            // kept as 45.
            nWeight = (doubleWeight * 0.453592).toInt()
        }
        else
        {
            val weight = txt_weight.text.toString().replace(" ", "")
            nWeight = weight.toDouble().toInt()
        }


        if (!TextUtils.isEmpty(txt_prevheight.text.toString()))
        {
            val prevheight = txt_prevheight.text.toString()
            // The height text is read as feet, a "'", then inches with a decimal part. For
            // "5'7.5''", the split gives ["5", "7.5"], the inches split on "." gives "7" and "5",
            // and height becomes "5.75". Text without a "'", or without a "." in the inches part,
            // makes the index access throw.
            var parts = prevheight.split("'".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val part1 = parts[0]
            parts = parts[1].replace("''", "").split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val part2 = parts[0]
            val part3 = parts[1]

            parts = parts[1].split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            height = part1 + "." + part2 + part3
        }
        // With no height text the method returns before any preference is written, so the stored
        // BMI values and the water log keep their old contents.
        if (height.equals("", ignoreCase = true)) return

        // Dividing by 3.28 turns the feet figure into meters, e.g. 5.75 / 3.28 ≈ 1.753.
        val heightMeter = height.toDouble() / 3.28

        // Weight is in whole kilograms here. For example, 45 kg at 1.753 m gives 45 / 1.753 /
        // 1.753 ≈ 14.6, which falls in the first band.
        val nBMI = nWeight / heightMeter / heightMeter

        val editor1 = getSharedPreferences(resources.getString(R.string.app_name), Context.MODE_PRIVATE).edit()


        // BMI_TYPE runs from "1" to "4" for underweight, healthy, overweight and obese. IS_WORK is
        // "0" for the first two bands and "1" for the last two.
        if (nBMI <= 18.5)
        {
            // UnderWeight.
            editor1.putString(AppConstant.BMI_TYPE, "1")
            editor1.putString(AppConstant.IS_WORK, "0")

            editor1.commit()


        }
        else if (nBMI >= 18.5 && nBMI <= 24.9)
        {
            // healthy.
            editor1.putString(AppConstant.BMI_TYPE, "2")
            editor1.putString(AppConstant.IS_WORK, "0")

            editor1.commit()

        }
        else if (nBMI >= 25.0 && nBMI <= 29.9)
        {
            // overWeight.
            editor1.putString(AppConstant.BMI_TYPE, "3")
            editor1.putString(AppConstant.IS_WORK, "1")

            editor1.commit()


        }
        else if (nBMI >= 30)
        {
            // obesity.
            editor1.putString(AppConstant.BMI_TYPE, "4")
            editor1.putString(AppConstant.IS_WORK, "1")

            editor1.commit()
        }

        // The BMI is stored as the full string of the double, without rounding.
        editor1.putString("BMIAvrage", java.lang.String.valueOf(nBMI))
        editor1.commit()

        // The water log is reset to zero with today's date as dd-MM-yyyy. writeData later writes
        // the same prefs with an empty date, and whichever runs last decides the stored date.
        val editor = getSharedPreferences(AppConstant.WATER_LOG_PREFS, Context.MODE_PRIVATE).edit()

        editor.putString(AppConstant.CURRENT_DRINK_WATER, "0")
        editor.putString(AppConstant.CURRENT_DRINK_WATER_DATE, currentDate)
        editor.putString(AppConstant.CURRENT_DRINK_WATER_RESET, "0")
        editor.putString(AppConstant.CURRENT_DRINK_WATER_ISAVAILABLE, "0")
        editor.commit()

    }




    override fun onClick(v: View)
    {
        when (v.id)
        {

            R.id.iv_prev ->
            {

                if (position == 0)
                {
                    finish()
                }
                else
                {
                    // Going back decrements first and skips validation, so the previous step
                    // always shows. On step 0 the activity closes instead.
                    position--
                    viewVisibleLayout(position, false)
                }
            }

            R.id.iv_next ->
            {
                // The step for the current position is shown before position is incremented. A
                // failed check inside viewVisibleLayout decrements position, so with this
                // increment the position ends up unchanged.
                viewVisibleLayout(position, true)
                position++
            }
            R.id.tv_next ->
            {
                viewVisibleLayout(position, true)
                position++
            }
        }
    }

    // Saves the sign-up data of the current user.
    private fun writeData()
    {

        val ref = FirebaseDatabase.getInstance().reference
        // Throws if no user is signed in.
        val signupId = FirebaseAuth.getInstance().currentUser!!.uid
        val currentDateandTime = SimpleDateFormat("dd-MM-yyyy")
        val signDate = currentDateandTime.format(Date())
        val strWeight = txt_weight.text.toString().replace(" lbs", "").replace(" " + resources.getString(R.string.kg), "")

        ref.child(AppConstant.DB_USERS)
                .child(signupId)
                .child(AppConstant.DB_DATE)
                .setValue(signDate)

        ref.child(AppConstant.DB_USERS)
                .child(signupId)
                .child(AppConstant.DB_EMAIL)
                .setValue(FirebaseAuth.getInstance().currentUser!!.email)

        ref.child(AppConstant.DB_USERS)
                .child(signupId)
                .child(AppConstant.DB_GOAL)
                .setValue(goal)

        ref.child(AppConstant.DB_USERS)
                .child(signupId)
                .child(AppConstant.DB_GENDER)
                .setValue(gender)

        // Stores the epoch milliseconds held in cal, not the picker values.
        ref.child(AppConstant.DB_USERS)
                .child(signupId)
                .child(AppConstant.DB_DOB)
                .setValue(cal.timeInMillis)

        Log.e("TAG", "writeData Weight => $strWeight")

        ref.child(AppConstant.DB_USERS)
                .child(signupId)
                .child(AppConstant.DB_WEIGHT)
                .setValue(strWeight.toDouble())

        ref.child(AppConstant.DB_USERS)
                .child(signupId)
                .child(AppConstant.DB_PREV_HEIGHT_UNITS)
                .setValue(txt_prevheight.text.toString())


        ref.child(AppConstant.DB_USERS)
                .child(signupId)
                .child(AppConstant.DB_DIET)
                .setValue(diet)


        // New records start with an empty saved-plans value and a water count of "0".
        ref.child(AppConstant.DB_USERS)
                .child(signupId)
                .child(AppConstant.DB_SAVE_PLANS)
                .setValue("")
        ref.child(AppConstant.DB_USERS)
                .child(signupId)
                .child(AppConstant.DB_DRINK_WATER)
                .setValue("0")

        // Resets the local water log with an empty date. In both sign-up paths this runs after
        // calculateBMI, so the date written there is replaced.
        val editor = getSharedPreferences(AppConstant.WATER_LOG_PREFS, Context.MODE_PRIVATE).edit()

        editor.putString(AppConstant.CURRENT_DRINK_WATER, "0")
        editor.putString(AppConstant.CURRENT_DRINK_WATER_DATE, "")
        editor.putString(AppConstant.CURRENT_DRINK_WATER_RESET, "0")
        editor.commit()
    }


}
