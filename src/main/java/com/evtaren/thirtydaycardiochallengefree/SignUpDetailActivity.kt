/*
 * Runs a six-step sign-up wizard that collects a fitness goal, gender, date of birth, height,
 * weight and diet type, then creates the account and stores the profile. The next and previous
 * arrows change position and call viewVisibleLayout, which shows one of the six step layouts and,
 * when moving forward, validates the step being left and steps position back if that check fails.
 * Click handlers, ruler listeners and the date pickers write into shared string fields, and
 * several of them also mirror their values into Prefs. On submit, calculateBMI derives BMIStage
 * from those strings, and writeData sends one map to the UserData Firestore collection under the
 * signed-in user's uid. For email sign-ups the Firebase account is created first and writeData
 * runs only in its success callback, so this order of calls must be kept.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.utility.ConnectionDetector
import com.evtaren.thirtydaycardiochallengefree.utility.CustomDatePickerDialog
import com.evtaren.thirtydaycardiochallengefree.utility.DropDownAnim
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.github.shchurov.horizontalwheelview.HorizontalWheelView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.kevalpatel2106.rulerpicker.RulerValuePicker
import com.kevalpatel2106.rulerpicker.RulerValuePickerListener
import com.zjun.widget.RuleView
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToLong

/**
 * Serves as the single click listener for every tappable view registered in initializeView;
 * onClick dispatches on the view id, so a new tappable view needs both a setOnClickListener(this)
 * call and a matching branch there.
 */
class SignUpDetailActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var lin_gender: LinearLayout
    lateinit var lin_male: LinearLayout
    lateinit var lin_female: LinearLayout
    lateinit var btn_SignUpDetail: TextView
    /**
     * Its rotation is shown as whole degrees in tvAngle through setupListeners and updateText;
     * nothing else in this class reads its angle.
     */
    lateinit var horizontalWheelView: HorizontalWheelView
    lateinit var tvAngle: TextView

    lateinit var animZoomIn: Animation
    lateinit var animZoomOut: Animation
    lateinit var expandIn: Animation
    lateinit var expandOut: Animation

    /**
     * Shows the step counter such as "3 of 6"; every branch of viewVisibleLayout rewrites it,
     * including the branches that fall back to the previous step.
     */
    lateinit var txt_count: TextView
    /**
     * Shows the chosen height with its unit. In imperial mode it holds the feet'inches″ form, and
     * convertTocm parses this text rather than str_heightdata, so that display format must be
     * kept.
     */
    lateinit var txt_height: TextView
    lateinit var txt_weight: TextView
    /**
     * The weight unit toggles; tapping one sets strWeightUnit and the weight picker range, and
     * step 4 hides whichever toggle does not match the current unit.
     */
    lateinit var txt_imperial: TextView
    lateinit var txt_matrix: TextView
    lateinit var txt_gain1: TextView
    lateinit var txt_health1: TextView
    lateinit var txt_lose1: TextView
    /**
     * The height unit toggles; they reset the stored height and switch which height rule is
     * visible, and they also set strWeightUnit, which governs weight as well.
     */
    lateinit var txt_imperialHeight: TextView
    lateinit var txt_matrixHeight: TextView

    lateinit var lin_dietPlan: LinearLayout
    lateinit var lin_gainWeight: LinearLayout
    lateinit var lin_health: LinearLayout
    lateinit var lin_loseWeight: LinearLayout
    lateinit var img_preReg: ImageView
    lateinit var img_nextReg: ImageView
    lateinit var lin_weight: LinearLayout
    lateinit var lin_old: LinearLayout
    lateinit var lin_tall: LinearLayout

    /**
     * The layout of the weight step, shown as step 5 of 6 when position is 4.
     */
    lateinit var lin_select_Weight: LinearLayout
    /**
     * The ruler pickers report whole numbers; ruler_picker gets its range once in initializeView,
     * while ruler_picker_weight gets its range from the weight unit toggles and from the failure
     * branch of step 5.
     */
    lateinit var ruler_picker: RulerValuePicker
    lateinit var ruler_picker_weight: RulerValuePicker
    lateinit var btn_Atkins: TextView
    lateinit var btn_DashDiet: TextView
    lateinit var btn_Vegeterian: TextView
    lateinit var btn_Alkin: TextView
    lateinit var btn_Vegan: TextView
    lateinit var btn_ketogenic: TextView

    /**
     * Created in onCreate after initializeView, so nothing reached from initializeView may touch
     * it; setSelectedDetail, the click handlers and writeData all write to it.
     */
    lateinit var pref: Prefs

    /**
     * The RuleView rules feed str_weightdata and str_heightdata through the listeners set up in
     * initializeView; the plain rules are the metric ones and the imperior rules the imperial
     * ones.
     */
    lateinit var weight_rule: RuleView
    lateinit var height_rule: RuleView
    lateinit var weight_ruleimperior: RuleView
    lateinit var height_ruleimperior: RuleView

    /**
     * Created in setEventListeners; setInitialDate calls it directly, so setEventListeners must
     * run before the date step is first shown.
     */
    lateinit var numberListener: NumberPickerListener



    lateinit var db: DatabaseHelper

    /**
     * Date of birth as day-month-year text. Step 3 of viewVisibleLayout builds it from the pickers
     * with the month picker's 0-based index, setInitialDate parses it back into the pickers, and
     * writeData sends it as DOB. Null or empty counts as not chosen, which validationDob rejects.
     */
    var strSelectedDate: String? = ""
    var isGain: Boolean = false
    var isLose: Boolean = false
    var isHealth: Boolean = false

    /**
     * Current wizard step: 0 to 5 select the six layouts and 6 means submit. The next arrow
     * increments it and the previous arrow decrements it, and every failed check in
     * viewVisibleLayout decrements it again, so it matches the layout left on screen.
     */
    private var position: Int = 0

    /**
     * Shared by both directions of zoomImageFromThumb, so starting a new zoom or tapping to zoom
     * back cancels whichever animator set is still running.
     */
    var currentAnimator: Animator? = null
    /**
     * Is 0, so both animator sets built in zoomImageFromThumb run with zero duration.
     */
    val shortAnimationDuration: Int = 0

    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Nullable and filled by initViews; every later use dereferences them with !!, so initViews
     * must run before setEventListeners, setInitialDate, step 3 of viewVisibleLayout or writeData
     * touch them.
     */
    private var noPickerDay: NumberPicker? = null
    private var noPickerMonth: NumberPicker? = null
    private var noPickerYear: NumberPicker? = null


    /**
     * Selects the account path: when true no password is read from the intent, no Firebase account
     * is created here, and writeData takes its first branch with UserType "Facebook_User".
     */
    private var isFromFacebook : Boolean = false

    private var isMaleSelected = false
    private var isFemaleSelected = false

    /**
     * Replaced in initializeView by Calendar.getInstance(); its time in milliseconds, as a string,
     * is handed to CustomDatePickerDialog.stringToDateTime whenever the date step is set up.
     */
    private var cal = GregorianCalendar()
    /**
     * dietType, strGender and fitnessGoal are the selection strings checked by the validation
     * methods, where an empty string means nothing chosen. setSelectedDetail presets all three, so
     * their checks pass even if the user never taps a choice.
     */
    private var dietType = ""
    private var strGender = ""
    private var fitnessGoal = ""
    private var userName = ""
    private var userEmail = ""
    private var userPassword = ""
    /**
     * Chosen weight and height as text. Metric values are plain numbers such as "150.0" from the
     * rules or "172" from the ruler pickers; imperial height is feet and inches such as 5'7″,
     * which calculateBMI and convertTocm split on ' and ″.
     */
    private var str_weightdata = ""
    private var str_heightdata = ""
    /**
     * Either "Matrix" or "Imperial"; the weight toggles and the height toggles both set it, so
     * whichever toggle was tapped last decides how calculateBMI and writeData read both the height
     * and the weight.
     */
    private var strWeightUnit = ""
    /**
     * Filled only by calculateBMI and copied into the Firestore map and Prefs by writeData, so
     * calculateBMI must run first on every submit path.
     */
    private var BMIStage = ""
    lateinit var seekBarList:ArrayList<Any>



    /**
     * The order matters: initializeView finds the views, sets ruler defaults and shows step 0
     * before pref exists, the intent extras are read before any click can reach writeData, and
     * setSelectedDetail runs last because it writes into pref.
     */
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regdetail)
        db = DatabaseHelper(this)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        initializeView()


        pref = Prefs(this)

        // Missing extras fall back to empty strings, so the later code never sees null in
        // userName, userEmail or userPassword.
        if (intent != null) {
            userName = intent.getStringExtra("name") ?: ""
            userEmail = intent.getStringExtra("email") ?: ""
            isFromFacebook = intent.getBooleanExtra("isFromFacebook",false)
            Log.e("isFromFacebook",isFromFacebook.toString())
            // accounts created through Facebook carry no password
            if (!(isFromFacebook)){
            userPassword = intent.getStringExtra("password") ?: ""}
        }

        // Runs initViews again after initializeView already did so, then hooks the wheel listener
        // and shows the wheel's starting angle.
        initViews()
        setupListeners()
        updateUi()
        // Must come after pref is created, because it writes the default goal and gender into pref
        // as well as into the fields.
        setSelectedDetail()

        animZoomIn = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_in) //load an animation
        animZoomOut = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_out) //load an animation



    }

    // Applies the default selection: lose weight goal, male gender and Atkins diet.
    private fun setSelectedDetail() {

        // The pref copy matters, because writeData sends pref.fitnessGoalMealPlan as
        // UltimateFitnessGoal rather than the fitnessGoal field.
        fitnessGoal = "Lose Weight"
        pref.fitnessGoalMealPlan = fitnessGoal
        findViewById<SFProTextView>(R.id.txt_GainDes).setTextColor(ContextCompat.getColor(this, R.color.lightGrey))
        findViewById<SFProTextView>(R.id.txt_loseDes).setTextColor(ContextCompat.getColor(this, R.color.light_gray))
        findViewById<SFProTextView>(R.id.txt_helathDes).setTextColor(ContextCompat.getColor(this, R.color.lightGrey))
        txt_health1.setTextColor(ContextCompat.getColor(this, R.color.blue))
        txt_lose1.setTextColor(ContextCompat.getColor(this, R.color.white))
        txt_gain1.setTextColor(ContextCompat.getColor(this, R.color.blue))
        lin_loseWeight.setBackgroundResource(R.drawable.bg_selected)
        lin_health.setBackgroundResource(R.drawable.bg_unseleted)
        lin_gainWeight.setBackgroundResource(R.drawable.bg_unseleted)
        // ViewPropertyAnimator starts on its own, so assigning duration is enough: the chosen goal
        // card grows to 1.03 over 200 ms and the other two return to 1.0.
        lin_loseWeight.animate().scaleX(1.03f).scaleY(1.03f).duration = 200
        lin_health.animate().scaleX(1.0f).scaleY(1.0f).duration = 200
        lin_gainWeight.animate().scaleX(1.0f).scaleY(1.0f).duration = 200


        // These background assignments are followed by setBackgroundResource calls on the same
        // views below, and the later call determines what is shown.
        lin_female.background = ContextCompat.getDrawable(this, R.drawable.txt_background1)
        lin_male.background = ContextCompat.getDrawable(this, R.drawable.txt_background1_blue)
        findViewById<ImageView>(R.id.img_female).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_female_non_active))
        findViewById<ImageView>(R.id.img_male).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_active))
        lin_male.setBackgroundResource(R.drawable.bg_selected)
        lin_female.setBackgroundResource(R.drawable.bg_unseleted)
        // The chosen gender card is scaled to 1.1 and the other to 0.9, the same sizes the gender
        // click handlers use.
        lin_female.animate().scaleX(0.9f).scaleY(0.9f).duration = 200
        lin_male.animate().scaleX(1.1f).scaleY(1.1f).duration = 200
        strGender = "Male"
        pref.gender = "Male"

        btn_Atkins.setTextColor(ContextCompat.getColor(this, R.color.white))
        btn_ketogenic.setTextColor(ContextCompat.getColor(this, R.color.grey_textfont))
        btn_Vegan.setTextColor(ContextCompat.getColor(this, R.color.grey_textfont))
        btn_Alkin.setTextColor(ContextCompat.getColor(this, R.color.grey_textfont))
        btn_DashDiet.setTextColor(ContextCompat.getColor(this, R.color.grey_textfont))
        btn_Vegeterian.setTextColor(ContextCompat.getColor(this, R.color.grey_textfont))


        // The check icon is placed at the end of the chosen diet button only, and every other diet
        // button has its compound drawables cleared, so exactly one diet shows a check.
        val imgCheck = ContextCompat.getDrawable(this, R.drawable.ic_check)

        btn_ketogenic.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        btn_Atkins.setCompoundDrawablesWithIntrinsicBounds(null, null, imgCheck, null)
        btn_Vegan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        btn_Alkin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        btn_DashDiet.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        btn_Vegeterian.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        btn_Atkins.setBackgroundResource(R.drawable.txt_background1_blue)
        btn_ketogenic.setBackgroundResource(R.drawable.txt_background1_blue_signup)
        btn_Vegan.setBackgroundResource(R.drawable.txt_background1_blue_signup)
        btn_Alkin.setBackgroundResource(R.drawable.txt_background1_blue_signup)
        btn_DashDiet.setBackgroundResource(R.drawable.txt_background1_blue_signup)
        btn_Vegeterian.setBackgroundResource(R.drawable.txt_background1_blue_signup)
        btn_Atkins.animate().scaleX(1.02f).scaleY(1.02f).duration = 200
        btn_ketogenic.animate().scaleX(1.0f).scaleY(1.0f).duration = 200
        btn_Vegan.animate().scaleX(1f).scaleY(1f).duration = 200
        btn_Alkin.animate().scaleX(1f).scaleY(1f).duration = 200
        btn_DashDiet.animate().scaleX(1f).scaleY(1f).duration = 200
        btn_Vegeterian.animate().scaleX(1.0f).scaleY(1.0f).duration = 200
        dietType = "Atkins"


    }


    /**
     * Each rotation callback refreshes tvAngle through updateUi; the radians argument is ignored
     * and the angle is read back from the wheel in degrees.
     */
    private fun setupListeners() {


        // region Wheel Listener
        horizontalWheelView.setListener(object : HorizontalWheelView.Listener {
            override fun onRotationChanged(radians: Double) {
                updateUi()
            }
        })
        //  endregion
    }

    private fun updateUi() {
        updateText()
    }


    private fun updateText() {
        // Formats with Locale.US and no decimals, so an angle of 45.6 is shown as "46°" whatever
        // the device locale.
        val format = "%.0f°"
        tvAngle.text = String.format(Locale.US, format, horizontalWheelView.degreesAngle)
    }

    /**
     * Finds the step layouts and controls, registers this activity as their click listener, shows
     * step 0, and sets the starting height and weight together with the rule and ruler listeners
     * that keep str_heightdata, str_weightdata and the labels in step with the rulers.
     */
    fun initializeView() {
        lin_dietPlan = findViewById(R.id.lin_dietPlan)
        btn_ketogenic = findViewById(R.id.btn_ketogenic)
        btn_Atkins = findViewById(R.id.btn_Atkins)
        btn_Vegeterian = findViewById(R.id.btn_Vegeterian)
        btn_Vegan = findViewById(R.id.btn_Vegan)
        btn_Alkin = findViewById(R.id.btn_Alkin)
        btn_DashDiet = findViewById(R.id.btn_DashDiet)
        img_preReg = findViewById(R.id.img_preReg)
        img_nextReg = findViewById(R.id.img_nextReg)
        txt_matrix = findViewById(R.id.txt_matrix)
        txt_imperial = findViewById(R.id.txt_imperial)
        txt_count = findViewById(R.id.txt_count)
        txt_matrixHeight = findViewById(R.id.txt_matrixHeight)
        txt_imperialHeight = findViewById(R.id.txt_imperialHeight)
        txt_health1 = findViewById(R.id.txt_health1)
        txt_gain1 = findViewById(R.id.txt_gain1)
        txt_lose1 = findViewById(R.id.txt_lose1)
        btn_SignUpDetail = findViewById(R.id.btn_SignUpDetail)
        lin_female = findViewById(R.id.lin_female)
        lin_male = findViewById(R.id.lin_male)
        lin_gender = findViewById(R.id.lin_gender)
        lin_weight = findViewById(R.id.lin_weight)
        lin_health = findViewById(R.id.lin_health)
        lin_loseWeight = findViewById(R.id.lin_loseWeight)
        lin_gainWeight = findViewById(R.id.lin_gainWeight)
        lin_select_Weight = findViewById(R.id.lin_select_Weight)
        ruler_picker_weight = findViewById(R.id.ruler_picker_weight)
        ruler_picker = findViewById(R.id.ruler_picker)
        txt_height = findViewById(R.id.txt_height)
        txt_weight = findViewById(R.id.txt_weight)
        lin_old = findViewById(R.id.lin_old)
        lin_tall = findViewById(R.id.lin_tall)

        // Every view registered here must have a branch in onClick; a view with no branch does
        // nothing when tapped.
        img_nextReg.setOnClickListener(this)
        img_preReg.setOnClickListener(this)
        lin_female.setOnClickListener(this)
        lin_health.setOnClickListener(this)
        lin_loseWeight.setOnClickListener(this)
        lin_gainWeight.setOnClickListener(this)
        lin_male.setOnClickListener(this)
        lin_female.setOnClickListener(this)
        txt_matrix.setOnClickListener(this)
        txt_imperial.setOnClickListener(this)
        txt_matrixHeight.setOnClickListener(this)
        txt_imperialHeight.setOnClickListener(this)
        btn_Vegeterian.setOnClickListener(this)
        btn_ketogenic.setOnClickListener(this)
        btn_Atkins.setOnClickListener(this)
        btn_Vegan.setOnClickListener(this)
        btn_Alkin.setOnClickListener(this)
        btn_DashDiet.setOnClickListener(this)
        btn_SignUpDetail.setOnClickListener(this)

        // The date step later reads this calendar's time, so the date pickers start from the
        // moment this activity was set up.
        cal = Calendar.getInstance() as GregorianCalendar
        // Step 0 runs no check even with validation requested, so the only requirement here is
        // that the step layouts and arrow images were found above.
        viewVisibleLayout(position, true)
        // initViews must come before setEventListeners, which dereferences the month and year
        // pickers with !!.
        initViews()
        setEventListeners()

        weight_rule = findViewById(R.id.weight_rule)
        height_rule = findViewById(R.id.height_rule)
        height_ruleimperior = findViewById(R.id.height_ruleimperior)
        weight_ruleimperior = findViewById(R.id.weight_ruleimperior)
        // These defaults match the stored strings, so validationHeight and validationWeight pass
        // even if the user never moves a ruler.
        txt_height.text = "150.0 " + resources.getString(R.string.cm)
        txt_weight.text = "40.0 " + resources.getString(R.string.kg)
        str_heightdata = "150.0"
        str_weightdata = "40.0"
        height_rule.setOnValueChangedListener { f ->
            str_heightdata = "" + f
            txt_height.text = f.toString() + "  " + resources.getString(R.string.cm)
        }
        // For the imperial height rule the text before the dot is used as feet and the text after
        // it as inches, so a value of 5.7 is shown and stored as 5'7″, the form calculateBMI and
        // convertTocm split on ' and ″.
        height_ruleimperior.setOnValueChangedListener { f ->
            str_heightdata = "" + f
            txt_height.text = f.toString() + " " + resources.getString(R.string.cm)
            // The imperial ruler value is read as feet.inches
            if (f.toString().contains(".")) {
                val parts = f.toString().split(".")
                val strfeetvalue = parts[0]
                val strinchvalue = parts[1]
                txt_height.text = String.format("%s'%s\u2033", strfeetvalue, strinchvalue, "lbs")
                str_heightdata = String.format("%s'%s\u2033", strfeetvalue, strinchvalue)
            }
        }
        // Metric weight in kilograms, stored as the float's text; writeData sends it unchanged
        // when the unit is "Matrix".
        weight_rule.setOnValueChangedListener { f ->
            str_weightdata = "" + f
            txt_weight.text = f.toString() + " " + resources.getString(R.string.kg)
        }
        // Imperial weight in pounds; writeData multiplies it by 0.45359237 before upload and
        // calculateBMI multiplies it by 0.45.
        weight_ruleimperior.setOnValueChangedListener { f ->
            str_weightdata = "" + f
            txt_weight.text = f.toString() + " lbs"
        }

        // strWeightUnit is assigned just before the comparison, so which range the height ruler
        // receives depends only on how R.string.matrix compares with "Matrix" ignoring case.
        strWeightUnit = "Matrix"
        if (strWeightUnit.equals(resources.getString(R.string.matrix), ignoreCase = true)) {
            ruler_picker.setMinMaxValue(0, 318)
        } else {
            ruler_picker.setMinMaxValue(0, 702)
        }

        // The ruler pickers store whole numbers without a decimal part, e.g. "172", and the height
        // label is built with a literal "cm" instead of the string resource.
        ruler_picker.setValuePickerListener(object : RulerValuePickerListener {
            override fun onValueChange(selectedValue: Int) {
                str_heightdata = "" + selectedValue
                txt_height.text = "$selectedValue cm"
            }

            override fun onIntermediateValueChange(selectedValue: Int) {}
        })

        // Uses the same whole-number storage as the height picker, with the kg label taken from
        // resources.
        ruler_picker_weight.setValuePickerListener(object : RulerValuePickerListener {
            override fun onValueChange(selectedValue: Int) {
                str_weightdata = "" + selectedValue
                txt_weight.text = selectedValue.toString() + " " + resources.getString(R.string.kg)
            }

            override fun onIntermediateValueChange(selectedValue: Int) {}
        })
    }

    /**
     * Each validation method returns true for a non-empty selection string and otherwise shows a
     * long toast and returns false; viewVisibleLayout and the submit button use the result to
     * decide whether to move on.
     */
    fun validationGoal(): Boolean {
        if (fitnessGoal != "") {
            return true
        } else {
            Toast.makeText(this, "Please Select Goal", Toast.LENGTH_LONG).show()
        }
        return false
    }

    fun validationGender(): Boolean {
        if (strGender != "") {
            return true
        } else {
            Toast.makeText(this, "Please Select Gender", Toast.LENGTH_LONG).show()
        }
        return false
    }

    /**
     * Null and the empty string both count as no date chosen.
     */
    fun validationDob(): Boolean {
        if (strSelectedDate != null && strSelectedDate != "") {
            return true
        } else {
            Toast.makeText(this, "Please Select Date of Birth", Toast.LENGTH_LONG).show()
        }
        return false
    }

    fun validationHeight(): Boolean {
        if (str_heightdata != "") {
            return true
        } else {
            Toast.makeText(this, "Please Select Height", Toast.LENGTH_LONG).show()
        }
        return false
    }

    fun validationWeight(): Boolean {
        if (str_weightdata != "") {
            return true
        } else {
            Toast.makeText(this, "Please Select Weight", Toast.LENGTH_LONG).show()
        }
        return false
    }

    fun validationDiet(): Boolean {
        if (dietType != "") {
            return true
        } else {
            Toast.makeText(this, "Please Select Diet plan", Toast.LENGTH_LONG).show()
        }
        return false
    }

    /**
     * Dispatches on the clicked view id. Choice handlers restyle the sibling options and store the
     * new value, the arrows move position and call viewVisibleLayout, and the submit button runs
     * the same account sequence as step 6 of viewVisibleLayout; v must not be null because of the
     * !!.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {

            // The chosen gender card gets the selected background, the active icon and a 1.1 scale
            // while the other card shrinks to 0.9.
            R.id.lin_male -> {

                lin_female.background = ContextCompat.getDrawable(this, R.drawable.txt_background1)
                lin_male.background = ContextCompat.getDrawable(this, R.drawable.txt_background1_blue)

                findViewById<ImageView>(R.id.img_female).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_female_non_active))
                findViewById<ImageView>(R.id.img_male).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_active))

                lin_male.setBackgroundResource(R.drawable.bg_selected)
                lin_female.setBackgroundResource(R.drawable.bg_unseleted)


                lin_female.animate().scaleX(0.9f).scaleY(0.9f).setDuration(200);
                lin_male.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200);

                strGender = "Male"
                // Stored both in the field, which validationGender and writeData read, and in
                // pref.gender.
                pref.gender = strGender
            }
            R.id.lin_female -> {

                findViewById<ImageView>(R.id.img_female).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_female_active))
                findViewById<ImageView>(R.id.img_male).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_malenon_active))

                lin_female.setBackgroundResource(R.drawable.bg_selected)
                lin_male.setBackgroundResource(R.drawable.bg_unseleted)

                lin_male.animate().scaleX(0.9f).scaleY(0.9f).setDuration(200);
                lin_female.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200);


                strGender = "Female"
                pref.gender = strGender
            }




            // The metric weight toggle limits the weight ruler picker to 0–318 and sets
            // strWeightUnit; it leaves str_weightdata unchanged, so a number picked before
            // switching keeps its value and is read in the new unit.
            R.id.txt_matrix -> {

                ruler_picker_weight.setMinMaxValue(0, 318);

                txt_imperial.setTextColor(ContextCompat.getColor(this, R.color.blue))
                txt_matrix.setTextColor(ContextCompat.getColor(this, R.color.white))

                txt_matrix.background = ContextCompat.getDrawable(this, R.drawable.rounded__blue)
                txt_imperial.background = ContextCompat.getDrawable(this, R.drawable.txt_background1)
                strWeightUnit = "Matrix"
            }
            // Same as the metric toggle with the 0–702 range; writeData and calculateBMI then
            // treat str_weightdata as pounds.
            R.id.txt_imperial -> {

                ruler_picker_weight.setMinMaxValue(0, 702);

                txt_imperial.setTextColor(ContextCompat.getColor(this, R.color.white))
                txt_matrix.setTextColor(ContextCompat.getColor(this, R.color.blue))

                txt_matrix.background = ContextCompat.getDrawable(this, R.drawable.txt_background1)
                txt_imperial.background = ContextCompat.getDrawable(this, R.drawable.rounded__blue)
                strWeightUnit = "Imperial"

            }

            // Switching height to metric resets the shown and stored height to 150.0, so no
            // feet-and-inches string is left for the metric BMI formula to parse.
            R.id.txt_matrixHeight -> {
                txt_height.text = "150.0 cm"
                str_heightdata = "150.0"

                height_ruleimperior.setVisibility(View.GONE)
                height_rule.setVisibility(View.VISIBLE)


                txt_matrixHeight.setTextColor(ContextCompat.getColor(this, R.color.white))
                txt_imperialHeight.setTextColor(ContextCompat.getColor(this, R.color.blue))

                txt_imperialHeight.background = ContextCompat.getDrawable(this, R.drawable.txt_background1)
                txt_matrixHeight.background = ContextCompat.getDrawable(this, R.drawable.rounded__blue)
                strWeightUnit = "Matrix"

            }

            // Switching to imperial resets height to 5'0″, the form calculateBMI and convertTocm
            // expect when strWeightUnit is "Imperial".
            R.id.txt_imperialHeight -> {

                txt_height.text = String.format("%s'%s″", "5", "0")
                str_heightdata = String.format("%s'%s″", "5", "0")

                height_ruleimperior.setVisibility(View.VISIBLE)
                height_rule.setVisibility(View.GONE)

                txt_imperialHeight.setTextColor(ContextCompat.getColor(this, R.color.white))
                txt_matrixHeight.setTextColor(ContextCompat.getColor(this, R.color.blue))

                txt_matrixHeight.background = ContextCompat.getDrawable(this, R.drawable.txt_background1)
                txt_imperialHeight.background = ContextCompat.getDrawable(this, R.drawable.rounded__blue)
                strWeightUnit = "Imperial"

            }
            // The goal cards store the chosen goal in both fitnessGoal, checked by validationGoal,
            // and pref.fitnessGoalMealPlan, which writeData sends.
            R.id.lin_gainWeight -> {
                fitnessGoal = "Gain Weight"
                pref.fitnessGoalMealPlan = fitnessGoal
                lin_gainWeight.setBackgroundColor(ContextCompat.getColor(this, R.color.blue))
                txt_gain1.setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<SFProTextView>(R.id.txt_GainDes).setTextColor(ContextCompat.getColor(this, R.color.light_gray))
                findViewById<SFProTextView>(R.id.txt_loseDes).setTextColor(ContextCompat.getColor(this, R.color.lightGrey))
                findViewById<SFProTextView>(R.id.txt_helathDes).setTextColor(ContextCompat.getColor(this, R.color.lightGrey))
                txt_health1.setTextColor(ContextCompat.getColor(this, R.color.blue))
                txt_lose1.setTextColor(ContextCompat.getColor(this, R.color.blue))
                txt_gain1.setTextColor(ContextCompat.getColor(this, R.color.white))


                lin_gainWeight.setBackgroundResource(R.drawable.bg_selected)
                lin_health.setBackgroundResource(R.drawable.bg_unseleted)
                lin_loseWeight.setBackgroundResource(R.drawable.bg_unseleted)

                lin_gainWeight.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200);
                lin_health.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                lin_loseWeight.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);


            }
            R.id.lin_health -> {
                // This exact text, spelling included, is what writeData sends as
                // UltimateFitnessGoal for this card.
                fitnessGoal = "Be helthier"
                pref.fitnessGoalMealPlan = fitnessGoal
                findViewById<SFProTextView>(R.id.txt_GainDes).setTextColor(ContextCompat.getColor(this, R.color.lightGrey))
                findViewById<SFProTextView>(R.id.txt_loseDes).setTextColor(ContextCompat.getColor(this, R.color.lightGrey))
                findViewById<SFProTextView>(R.id.txt_helathDes).setTextColor(ContextCompat.getColor(this, R.color.light_gray))
                txt_health1.setTextColor(ContextCompat.getColor(this, R.color.white))
                txt_lose1.setTextColor(ContextCompat.getColor(this, R.color.blue))
                txt_gain1.setTextColor(ContextCompat.getColor(this, R.color.blue))

                lin_health.setBackgroundResource(R.drawable.bg_selected)
                lin_loseWeight.setBackgroundResource(R.drawable.bg_unseleted)
                lin_gainWeight.setBackgroundResource(R.drawable.bg_unseleted)


                lin_health.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200);
                lin_loseWeight.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                lin_gainWeight.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);

            }
            R.id.lin_loseWeight -> {

                fitnessGoal = "Lose Weight"
                pref.fitnessGoalMealPlan = fitnessGoal
                findViewById<SFProTextView>(R.id.txt_GainDes).setTextColor(ContextCompat.getColor(this, R.color.lightGrey))
                findViewById<SFProTextView>(R.id.txt_loseDes).setTextColor(ContextCompat.getColor(this, R.color.light_gray))
                findViewById<SFProTextView>(R.id.txt_helathDes).setTextColor(ContextCompat.getColor(this, R.color.lightGrey))

                txt_health1.setTextColor(ContextCompat.getColor(this, R.color.blue))
                txt_lose1.setTextColor(ContextCompat.getColor(this, R.color.white))
                txt_gain1.setTextColor(ContextCompat.getColor(this, R.color.blue))

                lin_loseWeight.setBackgroundResource(R.drawable.bg_selected)
                lin_health.setBackgroundResource(R.drawable.bg_unseleted)
                lin_gainWeight.setBackgroundResource(R.drawable.bg_unseleted)
                lin_loseWeight.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200);
                lin_health.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                lin_gainWeight.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);

            }
            // The button with id btn_Alkin stores the diet type "Mediterian"; each diet handler
            // stores its own literal string, which writeData sends unchanged as DietType_SignUp.
            R.id.btn_Alkin -> {
                btn_Alkin.setTextColor(ContextCompat.getColor(this, R.color.white))
                btn_ketogenic.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Atkins.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Vegan.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_DashDiet.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Vegeterian.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))

                val img = ContextCompat.getDrawable(this, R.drawable.ic_check)
                btn_ketogenic.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn_Atkins.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn_Vegan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn_Alkin.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                btn_DashDiet.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn_Vegeterian.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                btn_Alkin.setBackgroundResource(R.drawable.txt_background1_blue)
                btn_ketogenic.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_Atkins.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_Vegan.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_DashDiet.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_Vegeterian.setBackgroundResource(R.drawable.txt_background1_blue_signup)

                btn_Alkin.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200);
                btn_ketogenic.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Atkins.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Vegan.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_DashDiet.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Vegeterian.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);

                dietType = "Mediterian"
            }
            R.id.btn_Atkins -> {
                btn_Atkins.setTextColor(ContextCompat.getColor(this, R.color.white))
                btn_ketogenic.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Vegan.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Alkin.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_DashDiet.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Vegeterian.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))

                val img = ContextCompat.getDrawable(this, R.drawable.ic_check)
                btn_ketogenic.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn_Atkins.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                btn_Vegan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn_Alkin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn_DashDiet.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn_Vegeterian.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                btn_Atkins.setBackgroundResource(R.drawable.txt_background1_blue)
                btn_ketogenic.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_Vegan.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_Alkin.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_DashDiet.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_Vegeterian.setBackgroundResource(R.drawable.txt_background1_blue_signup)

                btn_Atkins.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200);
                btn_ketogenic.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Vegan.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Alkin.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_DashDiet.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Vegeterian.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);

                dietType = "Atkins"
            }
            // The submit button checks the connection, validates the diet, runs calculateBMI, and
            // then calls writeData either at once on the isFromFacebook path or after the Firebase
            // account is created.
            R.id.btn_SignUpDetail -> {

                if (ConnectionDetector.isConnectingToInternet(this)) {



                    if (validationDiet()) {
                        // calculateBMI must run before writeData, because writeData copies
                        // BMIStage into both the upload and Prefs.
                        calculateBMI()
                        if (isFromFacebook) {
                            // writeData dereferences the current Firebase user with !!, so this
                            // path needs a user to be signed in already when it runs.
                            writeData()
                            val intent = Intent(this, MainActivity::class.java)
                            // NEW_TASK together with CLEAR_TASK clears the existing task, so this
                            // activity and everything below it leave the back stack.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        } else {
                            val mAuth = FirebaseAuth.getInstance()
                            FirebaseFirestore.getInstance()
                            // Account creation is asynchronous, and on success Firebase signs the
                            // new user in, so writeData in the callback finds currentUser set to
                            // the new account.
                            mAuth.createUserWithEmailAndPassword(userEmail, userPassword)
                                .addOnCompleteListener(this, OnCompleteListener<AuthResult> {
                                    if (it.isSuccessful()) {
                                        writeData()
                                        val intent = Intent(this, MainActivity::class.java)
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        startActivity(intent)
                                        finish()
                                    } else {
                                        // On failure the exception message is shown and the user
                                        // stays on the diet step and can tap submit again.
                                        Toast.makeText(this, "" + it.exception!!.message, Toast.LENGTH_SHORT).show()
                                    }
                                });
                        }
                    }
                } else
                    Toast.makeText(this, "Whoops. You need Wifi or cellular data to proceed. Make sure you have a connection, and give it another go!", Toast.LENGTH_SHORT).show()

            }

            R.id.btn_Vegan -> {
                btn_Vegan.setTextColor(ContextCompat.getColor(this, R.color.white))
                btn_ketogenic.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Atkins.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Alkin.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_DashDiet.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Vegeterian.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))


                val img = ContextCompat.getDrawable(this, R.drawable.ic_check)
                btn_ketogenic.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                btn_Atkins.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                btn_Vegan.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
                btn_Alkin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                btn_DashDiet.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                btn_Vegeterian.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

                btn_Vegan.setBackgroundResource(R.drawable.txt_background1_blue)
                btn_ketogenic.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_Atkins.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_Alkin.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_DashDiet.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_Vegeterian.setBackgroundResource(R.drawable.txt_background1_blue_signup)

                btn_Vegan.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200);
                btn_ketogenic.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Atkins.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Alkin.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_DashDiet.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Vegeterian.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);

                dietType = "Vegan"
            }
            // Unlike the other diet handlers, this one gives the unselected buttons the
            // txt_background1 background instead of txt_background1_blue_signup.
            R.id.btn_Vegeterian -> {
                btn_Vegeterian.setTextColor(ContextCompat.getColor(this, R.color.white))
                btn_ketogenic.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Atkins.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Vegan.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Alkin.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_DashDiet.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))

                val img = ContextCompat.getDrawable(this, R.drawable.ic_check)
                btn_ketogenic.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                btn_Atkins.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                btn_Vegan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                btn_Alkin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                btn_DashDiet.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                btn_Vegeterian.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)


                btn_Vegeterian.setBackgroundResource(R.drawable.txt_background1_blue)
                btn_ketogenic.setBackgroundResource(R.drawable.txt_background1)
                btn_Atkins.setBackgroundResource(R.drawable.txt_background1)
                btn_Vegan.setBackgroundResource(R.drawable.txt_background1)
                btn_Alkin.setBackgroundResource(R.drawable.txt_background1)
                btn_DashDiet.setBackgroundResource(R.drawable.txt_background1)

                btn_Vegeterian.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200);
                btn_ketogenic.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Atkins.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Vegan.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Alkin.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_DashDiet.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                dietType = "Vegetarian"
            }

            R.id.btn_ketogenic -> {
                btn_ketogenic.setTextColor(ContextCompat.getColor(this, R.color.white))
                btn_Atkins.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Vegan.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Alkin.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_DashDiet.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))
                btn_Vegeterian.setTextColor(ContextCompat.getColor(this, R.color.darkGrey))

                val img = ContextCompat.getDrawable(this, R.drawable.ic_check)
                btn_ketogenic.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                btn_Atkins.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn_Vegan.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn_Alkin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn_DashDiet.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn_Vegeterian.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


                btn_ketogenic.setBackgroundResource(R.drawable.txt_background1_blue)
                btn_Atkins.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_Vegan.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_Alkin.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_DashDiet.setBackgroundResource(R.drawable.txt_background1_blue_signup)
                btn_Vegeterian.setBackgroundResource(R.drawable.txt_background1_blue_signup)

                btn_ketogenic.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200);
                btn_Atkins.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Vegan.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Alkin.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_DashDiet.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                btn_Vegeterian.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                dietType = "Ketogenic"
            }
            // The previous arrow never validates. At position 0 or below it is greyed and made
            // unclickable before the layout for that position is shown.
            R.id.img_preReg -> {
                position--;

                if (position <= 0) {
                    img_preReg.setClickable(false)
                    img_preReg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_grey))
                }
                viewVisibleLayout(position, false)

            }
            // The next arrow: viewVisibleLayout validates the step being left and steps position
            // back if that check fails, and at position 6 it submits.
            R.id.img_nextReg -> {
                position++;

                if (position > 0) {
                    img_preReg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_blue))
                }
                viewVisibleLayout(position, true)
            }
        }


    }

    /**
     * Builds the SignUp map from the collected fields, mirrors the profile into Prefs and writes
     * it to UserData under the user's uid. Imperial weight is converted to kilograms and imperial
     * height to centimetres for the upload, while Prefs keep the values as entered. No listener is
     * attached to the write, so the caller may start MainActivity before it completes.
     */
    private fun writeData() {
        val setData = HashMap<String, Any>()
        if (isFromFacebook) {
            setData["Name"] = userName
            // This branch rebuilds the date from the pickers with the month index plus one, e.g.
            // day 7, month index 2 and year 1990 give "07-3-1990".
            strSelectedDate =
                String.format(
                    "%02d",
                    noPickerDay!!.value
                )  // day - date
            strSelectedDate =
                strSelectedDate + "-" + if (noPickerMonth!!.value + 1 < 10) noPickerMonth!!.value + 1 else noPickerMonth!!.value + 1 // month
            strSelectedDate = strSelectedDate + "-" + noPickerYear!!.value  // year

            // This branch compares the unit with the R.string.imperial resource, while the email
            // branch compares it with the literal "Imperial".
            if (strWeightUnit == resources.getString(R.string.imperial)) {
                // 0.45359237 kilograms per pound: 150 lbs gives 68.0388555, sent as "68.0";
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                val weightConvert = java.lang.Float.valueOf(str_weightdata)
                    .toDouble() * 0.45359237
                setData["Weight"] = java.lang.String.format("%.1f", weightConvert)
                // convertTocm reads the height from txt_height's text, so the label must still
                // show feet and inches when this runs.
                setData["Height"] = convertTocm()
            } else {
                setData["Weight"] = str_weightdata
                setData["Height"] = str_heightdata
            }
            // Lowercased, so Firestore and Prefs receive "matrix" or "imperial".
            setData["User_Unit"] = strWeightUnit.lowercase()
            setData["DOB"] = strSelectedDate!!
            setData["Gender"] = strGender
            setData["SelectedBMILevel"] = BMIStage
            setData["DietType_SignUp"] = dietType
            setData["UltimateFitnessGoal"] = pref.fitnessGoalMealPlan
            setData["UserType"] = "Facebook_User"
            setData["DeviceType"] = "Android"
            setData["ForumUserName"] = ""
            setData["ISUserNmEnterForCommunity"] = "NO"
            setData["ForumUserId"] = ""
            setData["Email"] = userEmail
            setData["Subscription"] = "NO"
            setData["SelectedPlan"] = ""
            setData["Premium_Version"] = "NO"
            setData["Premium_Day"] = "0"
            setData["Premium_start_date"] = ""
            // The Prefs copies keep the values as entered, so an imperial user has pounds and feet
            // and inches in Prefs but kilograms and centimetres in Firestore.
            pref.isLoggedIn = true
            pref.dietTypeMealPlan = dietType
            pref.fitnessGoalMealPlan = pref.fitnessGoalMealPlan
            pref.email = userEmail
            pref.username = userName
            pref.weight = str_weightdata
            pref.height = str_heightdata
            pref.BMILevel = BMIStage
            pref.weightType = strWeightUnit.lowercase()
        } else {
            // The email branch also stores the password, the app name and version, and the water
            // settings read from pref.
            setData["Name"] = userName
            setData["Password"] = userPassword
            setData["Height"] = str_heightdata
            Log.d(
                "heightweightdata",
                str_heightdata + " " + strWeightUnit + " " + dietType + " " + strWeightUnit + " " + pref.water_Unit + " " + pref.numberOfGlass + " " + pref.amountOfGlass
            )

            // 150 lbs again becomes "68.0" here, and the height is replaced by convertTocm's
            // whole-centimetre string.
            if (strWeightUnit == "Imperial") {
                val weightConvert = java.lang.Float.valueOf(str_weightdata)
                    .toDouble() * 0.45359237
                setData["Weight"] = java.lang.String.format("%.1f", weightConvert)
                setData["Height"] = convertTocm()
            } else {
                setData["Weight"] = str_weightdata
                setData["Height"] = str_heightdata
            }
            setData["User_Unit"] = strWeightUnit.lowercase()
            // On this path the date is the string built by step 3 of viewVisibleLayout, with the
            // raw month index, e.g. day 7 and month index 2 give "07-2-1990".
            setData["DOB"] = strSelectedDate!!
            setData["Gender"] = strGender
            setData["SelectedBMILevel"] = BMIStage
            setData["DietType_SignUp"] = dietType
            setData["UltimateFitnessGoal"] = pref.fitnessGoalMealPlan
            setData["UserType"] = "Normal_User"
            setData["DeviceType"] = "Android"
            setData["ForumUserName"] = ""
            setData["ISUserNmEnterForCommunity"] = "NO"
            setData["ForumUserId"] = ""
            setData["Email"] = userEmail
            setData["Subscription"] = "NO"
            setData["SelectedPlan"] = ""
            setData["Premium_Version"] = "NO"
            setData["Premium_Day"] = "0"
            setData["Premium_start_date"] = ""

            setData["AppName"] = resources.getString(
                R.string.app_name
            )
            // AppVersion and BuildVersion are fixed strings written into every email sign-up.
            setData["AppVersion"] = "1.4"
            setData["BuildVersion"] = 5.toString()

            // The water values come from pref as they stand when the account is created; this
            // activity does not set them.
            setData["DailyWaterGoal"] = pref.numberOfGlass
            setData["WaterQuantity"] = pref.amountOfGlass
            setData["WATER_UNIT"] = pref.water_Unit

            pref.isLoggedIn = true
            pref.dietTypeMealPlan = dietType
            Log.d("mealplann", pref.dietTypeMealPlan)
            pref.weightType = strWeightUnit.lowercase()
            Log.d("mealplann123", pref.weightType)
            pref.email = userEmail
            pref.password = userPassword
            pref.username = userName
            pref.weight = str_weightdata
            pref.height = str_heightdata
            pref.BMILevel = BMIStage
        }
        // Both branches store the birth date in Prefs in the same form that was uploaded.
        pref.birthDate = strSelectedDate!!
        val userData = HashMap<String, Any>()
        // The whole profile is nested under the single key SignUp in the user's document.
        userData["SignUp"] = setData

        val mFirebaseAuth = FirebaseAuth.getInstance()
        // Throws if no Firebase user is signed in, which is why the email path calls writeData
        // only after account creation succeeds.
        val mFirebaseUser = mFirebaseAuth.currentUser!!
        val userID = mFirebaseUser.uid
        var firestore = FirebaseFirestore.getInstance()
        val userCollectionReference = firestore.collection("UserData")
        // set without merge options replaces the whole document, so any existing fields for this
        // uid are overwritten.
        userCollectionReference.document(userID).set(userData)
        pref.isLoggedIn = true
        shareSignupDetailFirebase()
    }

    /**
     * Logs two analytics events that both carry the email; mFirebaseAnalytics is set in onCreate,
     * so the !! holds once onCreate has run.
     */
    fun shareSignupDetailFirebase() {
        val bundle = Bundle()
        bundle.putString("email", userEmail)
        mFirebaseAnalytics!!.logEvent("account_signup_email", bundle)
        mFirebaseAnalytics!!.logEvent("account_signup_combined_Android", bundle)
    }

    // Shows the step at stepPosition; when isCheckValodation is set, the previous step is validated first
    // and on failure the position is stepped back and that step stays visible.
    fun viewVisibleLayout(stepPosition: Int, isCheckValodation: Boolean)
    {

        // Each step shows one layout, hides the other five and writes its "n of 6" counter; the
        // previous arrow is disabled only while step 0 is shown.
        when (stepPosition)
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

            // Step 1 checks the goal picked on step 0; if none is set, position goes back to 0 and
            // the goal layout stays visible.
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
                        // Undoes the increment made by the next arrow, so position again matches
                        // the layout shown.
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

            // Step 2 checks the gender from step 1; on success the date pickers are set up.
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

                        // The pickers are set up again each time this step is entered forward,
                        // which resets them to the defaults or to a saved strSelectedDate.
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

                    // Both branches do the same work; setInitialDate itself restores a saved date
                    // when strSelectedDate is set.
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

            // Step 3 first copies the pickers into strSelectedDate, whichever direction position
            // moved, with the day zero-padded and the month as the picker's 0-based index, e.g.
            // "05-0-1990".
            3 ->
            {

                val sdf = SimpleDateFormat("HH:mm:ss")
                val currentDateandTime = sdf.format(Date())
                val nDay = String.format("%02d", noPickerDay!!.value)
                strSelectedDate = nDay + "-" + noPickerMonth!!.value + "-" + noPickerYear!!.value

                if (isCheckValodation)
                {
                    // The string built just above always contains the dashes, so it is never empty
                    // and this check passes.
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

                        // On failure the pickers are rebuilt, and the date just captured in
                        // strSelectedDate is restored into them.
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

            // Step 4 checks the height. Entering the weight step forward resets the weight to
            // 100.0 lbs or 40.0 kg according to strWeightUnit and replaces any weight chosen
            // earlier.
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

                        // An imperial unit shows only the imperial toggle and the imperial weight
                        // rule; otherwise only the metric ones are shown.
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
                        // Stays on the height step when no height string is stored.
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

            // Step 5 checks the weight and, on success, shows the diet step as 6 of 6.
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
                        // On failure the weight step is shown again and the weight ruler picker
                        // gets its unit's range, a default value and matching text and data.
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

                            // 0–702 with 100 selected for pounds and, in the other branch, 0–318
                            // with 40 selected for kilograms, the same ranges the unit toggles
                            // use.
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

            // Step 6 has no layout of its own and submits. Each failure path decrements position
            // so the next tap retries from the diet step; the counter here is built without spaces
            // around the "of" text.
            6 ->
            {
                if (ConnectionDetector.isConnectingToInternet(this))
                {
                    if (validationDiet())
                    {

                        // Read BMI Calculation.
                        calculateBMI()

                        // On this path writeData runs at once and no account is created here.
                        if (isFromFacebook)
                        {

                            // Write Initial Data.
                            writeData()

                            val mainIntent = Intent(this, MainActivity::class.java)
                            mainIntent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(mainIntent)
                        }
                        else
                        {

                            // Same sequence as the submit button, except that a failure here also
                            // decrements position and success does not call finish.
                            val mAuth = FirebaseAuth.getInstance()
                            val mDatabase = FirebaseFirestore.getInstance()

                            Log.e("txt_email", userEmail)

                            // Account creation is asynchronous. writeData and the move to
                            // MainActivity happen only in the success callback; a failure shows
                            // the exception message and steps back to the diet step.
                            mAuth.createUserWithEmailAndPassword(userEmail, userPassword)
                                    .addOnCompleteListener(this) { task ->
                                        if (task.isSuccessful)
                                        {
                                            // writeData runs only after the account exists and is
                                            // signed in, so its currentUser!! holds.
                                            writeData()
                                            val mainIntent = Intent(this@SignUpDetailActivity , MainActivity::class.java)
                                            mainIntent.flags =
                                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                            this@SignUpDetailActivity.startActivity(mainIntent)
                                        }
                                        else { position--; Toast.makeText(
                                            this@SignUpDetailActivity, "" + task.exception!!.message,
                                            Toast.LENGTH_SHORT
                                        ).show() }
                                    }

                        }
                    }
                    else
                    {
                        // Diet validation failed: position returns to the diet step and the
                        // validation toast has already been shown.
                        txt_count.text = "6" + resources.getString(R.string.of) + "6"
                        position--
                    }
                }
                else
                {
                    // With no connection nothing is sent and position returns to the diet step.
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

    /**
     * Enables and colours the arrow blue, or disables it and greys it out; any exception is caught
     * and ignored.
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

    /**
     * Same behaviour as setPrevImage for the next arrow; every call in viewVisibleLayout passes
     * true, so that code never greys it.
     */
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

    /**
     * Builds a DropDownAnim with the view's current layoutParams height, its measured height and
     * true, then starts it with the view set to INVISIBLE.
     */
    fun expand(v: View) {

        val initialHeight = v.layoutParams.height
        val targetHeight = v.measuredHeight

        val a = DropDownAnim(v, initialHeight, targetHeight, true)
        // The duration in milliseconds equals the measured height in dp, e.g. 300 px at density
        // 2.0 gives 150 ms.
        a.duration = (targetHeight / v.context.resources.displayMetrics.density).toLong()
        a.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Only a view whose id is btn_Vegeterian gets a blue background and white text
                // when the animation ends.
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

    /**
     * Mirrors expand with false as the last DropDownAnim argument and the same height-based
     * duration, and hands the end of the animation to CollapseAnimationListener.
     */
    public fun collapse(v: View) {
        val initialHeight = v.layoutParams.height
        val targetHeight = v.measuredHeight

        val a = DropDownAnim(v, initialHeight, targetHeight, false)
        a.duration = (targetHeight / v.context.resources.displayMetrics.density).toLong()
        a.setAnimationListener(CollapseAnimationListener())
        v.startAnimation(a)
    }

    /**
     * Sets up the three date pickers: years from 100 years before the current year up to it,
     * months 0–11 labelled with the locale's short month names, and days from 1 to the length of
     * date's month. Defaults are day 2, month index 1 and year 1990, replaced by strSelectedDate
     * when it is set; numberListener then fits the day range to the chosen month.
     */
    fun setInitialDate(date: Date) {
        Log.d("currentdate", date.toString())

        val cal = Calendar.getInstance()
        cal.time = date

        cal.get(Calendar.DAY_OF_MONTH)
        // The day count comes from the passed date's month, e.g. 30 for a date in April, until
        // numberListener replaces it.
        val actualMaximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH)

        var endYear = cal.get(Calendar.YEAR)
        cal.get(Calendar.MONTH)

        val today = Calendar.getInstance()
        today.time = Calendar.getInstance().time
        today.get(Calendar.DAY_OF_MONTH)
        // endYear is replaced by the current year, so the passed date only sets the first day
        // count; the month listener below fits it to the month shown.
        endYear = today.get(Calendar.YEAR)
        today.get(Calendar.MONTH)

        // year picker covers the last 100 years up to the current one
        noPickerYear!!.maxValue = endYear
        // With the current year Y the range is Y-100 to Y, and wrapSelectorWheel is off, so
        // scrolling stops at both ends.
        noPickerYear!!.minValue = endYear - 100

        noPickerYear!!.wrapSelectorWheel = false
        // 1990 lies inside the range as long as the current year is at most 100 years past it.
        noPickerYear!!.value = 1990
        noPickerYear!!.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS


        noPickerMonth!!.minValue = 0
        noPickerMonth!!.maxValue = 11
        noPickerMonth!!.value = 1
        var dfs = DateFormatSymbols()
        Log.d("getshortmonth", dfs.shortMonths.toString())
        // DateFormatSymbols.shortMonths has 13 entries, the last one empty; the picker uses the
        // first 12 for indexes 0 to 11.
        noPickerMonth!!.displayedValues = dfs.shortMonths
        noPickerMonth!!.wrapSelectorWheel = false
        noPickerMonth!!.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        noPickerDay!!.minValue = 1
        noPickerDay!!.maxValue = actualMaximum
        // Day 2 lies within 1 to actualMaximum for any month.
        noPickerDay!!.value = 2

        // restore a previously selected "dd-M-yyyy" date
        if(strSelectedDate != null && strSelectedDate != "") {
            // split gives day, month and year; the month text is used directly as the 0-based
            // picker index, so "07-2-1990" selects index 2 again, matching how step 3 built it.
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
        // Passing the month's current value as both old and new lets the listener clamp the day
        // range without any real change of month.
        numberListener.onValueChange(noPickerMonth!!, noPickerMonth!!.value, noPickerMonth!!.value)

        noPickerDay!!.wrapSelectorWheel = false
        noPickerDay!!.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

        val d = String.format("%02d", noPickerDay!!.value)
        val selectedDate = "$d-${noPickerMonth!!.value}-${noPickerYear!!.value}"
    }

    /**
     * Only the month and year pickers get the listener; the day picker's range is driven from
     * their handlers.
     */
    fun setEventListeners() {
        numberListener = NumberPickerListener()

        noPickerMonth!!.setOnValueChangedListener(numberListener)
        noPickerYear!!.setOnValueChangedListener(numberListener)
    }

    /**
     * Must run before anything dereferences the picker fields with !!; onCreate calls it a second
     * time after initializeView.
     */
    private fun initViews() {
        noPickerYear = findViewById(R.id.numberPickeryear)
        noPickerMonth = findViewById(R.id.numberPickermonth)
        noPickerDay = findViewById(R.id.numberPickerday)
        horizontalWheelView = findViewById(R.id.horizontalWheelView)
        tvAngle = findViewById(R.id.tvAngle)

        horizontalWheelView.setOnlyPositiveValues(true)
    }

    /**
     * Turns the text height and weight into a BMI rounded to one decimal and maps it to BMIStage.
     * The metric formula is weight / height / height × 10000 with height in cm, e.g. 70 kg and 175
     * cm give 22.857…, rounded to 22.9, which is Normal_weight.
     */
    fun calculateBMI(){
        var bmiVal: Double

        Log.d("strweightUnit",strWeightUnit)
        Log.d("strweightUnit123",str_heightdata)
        // Any unit other than "matrix", ignoring case, takes the feet-and-inches branch, so
        // str_heightdata must then hold a value such as 5'7″.
        if (strWeightUnit.equals("matrix", ignoreCase = true)) {
            // bmi calculation for cm/kgs
            // bmi = weight (kg) / height   (meter)**2
            val formulaBmi =
                    java.lang.Double.valueOf(str_weightdata.toDouble()) / java.lang.Double.valueOf(str_heightdata.toDouble()) / java.lang.Double.valueOf(str_heightdata.toDouble()) * 10000
            // Multiplying by 10, rounding and dividing by 10 keeps one decimal, e.g. 22.857
            // becomes 228.57, then 229, then 22.9.
            bmiVal = (formulaBmi * 10).roundToLong() / 10.toDouble()
        } else {

            // using inches
            val feet: Double
            var inches: Double
            if (strWeightUnit.lowercase() == "matrix") {
                feet =  str_heightdata.split(" ")[0].toDouble()
                inches =  str_heightdata.substringAfter("").substringBefore(" ").toDouble()
            } else{
                // Splits 5'7″ into feet 5 and inches 7: the text before ' is the feet, and the
                // text between ' and ″ is the inches.
                feet =  str_heightdata.split("'")[0].toDouble()
                inches =  str_heightdata.substringAfter("'").substringBefore("″").toDouble()
            }

            Log.d("foot", " $feet")
            Log.d("foot1", " $inches")
            // Total height in inches, e.g. 5 feet and 7 inches give 67.
            val heightToIncDouble = (feet * 12) + inches
            // The weight text times 0.45, e.g. 150 gives 67.5.
            val weightKg = str_weightdata.toDouble() * 0.45
            val heightSquare = (heightToIncDouble * 0.025) * (heightToIncDouble * 0.025)
            // Each inch counts as 0.025 here, so 67 inches give 1.675 and a square of 2.805625;
            // 67.5 / 2.805625 is 24.06, stored as 24.1.
            bmiVal = (weightKg / heightSquare * 10).roundToLong() / 10.toDouble()
        }
        // Because values carry one decimal, the bands meet without gaps: 24.9 is Normal_weight and
        // 25.0 is Over_weight; only NaN would leave BMIStage unchanged.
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

    /**
     * Animates the given layout from its own on-screen rectangle to the rectangle of
     * R.id.container and then installs a click listener on it that animates back and hides it.
     * Both rectangles are made relative to the container's global offset, because the X and Y
     * properties are relative to that origin.
     */
    private fun zoomImageFromThumb( expandedImageView: LinearLayout )
    {

           // If there's an animation in progress, cancel it
            // immediately and proceed with this one.
            currentAnimator?.cancel()

            // Calculate the starting and ending bounds for the zoomed-in image.
            val startBounds = Rect()
            val finalBounds = Rect()
            val globalOffset = Point()

            // The start bounds are the global visible rectangle of the thumbnail,
            // and the final bounds are the global visible rectangle of the container
            // view. Also set the container view's offset as the origin for the
            // bounds, since that's the origin for the positioning animation
            // properties (X, Y).
        val containerView : View = findViewById(R.id.container)

        // The start bounds come from the same view that is animated, so the start and end
        // rectangles differ only by where that view and the container lie on screen.
        expandedImageView.getGlobalVisibleRect(startBounds)
            containerView.getGlobalVisibleRect(finalBounds, globalOffset)
            startBounds.offset(-globalOffset.x, -globalOffset.y)
            finalBounds.offset(-globalOffset.x, -globalOffset.y)
            val startBoundsF = RectF(startBounds)
            val finalBoundsF = RectF(finalBounds)

            // Adjust the start bounds to be the same aspect ratio as the final
            // bounds using the "center crop" technique. This prevents undesirable
            // stretching during the animation. Also calculate the start scaling
            // factor (the end scaling factor is always 1.0).
            var startScale: Float
            // Example: a 100×50 start and a 400×400 final rectangle; the final ratio 1.0 is not
            // above 2.0, so startScale is 100 / 400 = 0.25, startHeight is 100, and top and bottom
            // each move out by 25.
            if ((finalBoundsF.width() / finalBoundsF.height()
                        > startBoundsF.width() / startBoundsF.height())
            ) {
                // Extend start bounds horizontally
                startScale = startBoundsF.height() / finalBoundsF.height()
                val startWidth: Float = startScale * finalBoundsF.width()
                val deltaWidth: Float = (startWidth - startBoundsF.width()) / 2
                // toInt truncates the delta before it is applied, so fractional widening is
                // dropped, e.g. 12.7 moves each side by 12.
                startBoundsF.left -= deltaWidth.toInt()
                startBoundsF.right += deltaWidth.toInt()
            } else {
                // Extend start bounds vertically
                startScale = startBoundsF.width() / finalBoundsF.width()
                val startHeight: Float = startScale * finalBoundsF.height()
                val deltaHeight: Float = (startHeight - startBoundsF.height()) / 2
                startBoundsF.top -= deltaHeight.toInt()
                startBoundsF.bottom += deltaHeight.toInt()

            }

            // Show the zoomed-in view. When the animation begins, it will
            // position the zoomed-in view in the place of the thumbnail.
            expandedImageView.alpha = 0f
            // Alpha is set to 0 here and none of the animators change it.
            expandedImageView.visibility = View.VISIBLE

            // Set the pivot point for SCALE_X and SCALE_Y transformations
            // to the top-left corner of the zoomed-in view (the default
            // is the center of the view).
            expandedImageView.pivotX = 0f
            expandedImageView.pivotY = 0f

            // Construct and run the parallel animation of the four translation and
            // scale properties (X, Y, SCALE_X, and SCALE_Y).
            currentAnimator = AnimatorSet().apply {
                // play(...).with(...) runs the X, Y, SCALE_X and SCALE_Y animators together, from
                // the start rectangle and startScale to the final rectangle and scale 1.
                play(
                    ObjectAnimator.ofFloat(
                        expandedImageView,
                        View.X,
                        startBoundsF.left,
                        finalBoundsF.left
                    )
                ).apply {
                    with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBoundsF.top, finalBoundsF.top))
                    with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                    with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f))
                }
                // shortAnimationDuration is 0, so the set reaches its end values at once.
                duration = shortAnimationDuration.toLong()
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                })

                start()
            }

            // Upon clicking the zoomed-in image, it should zoom back down
            // to the original bounds and hide the expanded image.
           expandedImageView.setOnClickListener {
                // Each zoom replaces the view's click listener, so the reverse animation uses the
                // bounds and startScale of the most recent zoom.
                currentAnimator?.cancel()

                // Animate the four positioning/sizing properties in parallel,
                // back to their original values.
                currentAnimator = AnimatorSet().apply {
                    play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBoundsF.left))
                        .apply {
                            with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBoundsF.top))
                            with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale))
                            with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale))
                        }
                    duration = shortAnimationDuration.toLong()
                    interpolator = DecelerateInterpolator()
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The view is hidden only when the reverse set ends; a cancelled
                            // reverse set still calls onAnimationEnd on Android animators.
                            expandedImageView.visibility = View.GONE
                        }
                    })
                    start()
                }
          }

    }

    /**
     * Reads feet and inches from the height label, not from str_heightdata, and returns total
     * inches times 2.54 rounded to whole centimetres: 5'7″ gives 67 × 2.54 = 170.18, returned as
     * "170".
     */
    private fun convertTocm(): String
    {
        val heightStr = txt_height.text.toString().split("'")[0]
        val feetVal = heightStr.toDouble()
        val inchVal = txt_height.text.toString().substringAfter("'").substringBefore("″").toDouble()
        val cmVal =   feetVal*12 + inchVal
        // "%.0f" rounds half up in the default locale, e.g. 170.5 becomes "171".
        return String.format("%.0f", cmVal*2.54)
    }

    /**
     * Keeps the day and month ranges within the calendar. A year change limits the months to the
     * current month in the current year and then reruns the month logic; a month change sets the
     * day maximum to the month's length, or to today when today's month of the current year is
     * chosen and the day is today or later.
     */
    inner  public class NumberPickerListener : NumberPicker.OnValueChangeListener
    {
        override fun onValueChange(numberPicker: NumberPicker, oldVal: Int, newVal: Int) {



            // The current date is read from a GregorianCalendar in the default time zone, so
            // "today" follows the device clock.
            var mCurrentCalendar : Calendar = Calendar.getInstance()
            val timeZone : TimeZone = mCurrentCalendar.getTimeZone()
            var calendar : Calendar = GregorianCalendar(timeZone)

            var currentYear = calendar.get(Calendar.YEAR)
            var currentMonth = calendar.get(Calendar.MONTH)
            var currentDay = calendar.get(Calendar.DAY_OF_MONTH)


            when(numberPicker.id)
            {

                R.id.numberPickermonth ->
                {

                    val mYear: Int = noPickerYear!!.value
                    val mDay: Int = noPickerDay!!.value
                    // GregorianCalendar months are 0-based like the month picker, so newVal passes
                    // straight through; index 1 in a non-leap year gives 28 days.
                    val calendar = GregorianCalendar(mYear, newVal, 1)
                    val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                    // Applies only in today's month of the current year with a day on or after
                    // today; both the maximum and the value become today's day.
                    if(mYear==currentYear && newVal==currentMonth && (mDay==currentDay || mDay>currentDay) )
                    {
                        noPickerDay!!.maxValue =currentDay
                        noPickerDay!!.value =currentDay

                    }
                    else {
                        // Otherwise the maximum is the month's length and a day beyond it is
                        // pulled down, e.g. day 31 moved to a 30-day month becomes 30.
                        noPickerDay!!.maxValue = daysInMonth
                        if (mDay > daysInMonth) {
                            noPickerDay!!.value = daysInMonth
                        }
                    }


                }
                R.id.numberPickeryear ->
                {

                    val curMonth : Int = noPickerMonth!!.value
                    // In the current year the month maximum becomes the current month, and a later
                    // month is moved back to it.
                    if(newVal ==currentYear)
                    {
                        noPickerMonth!!.maxValue=currentMonth
                        if(curMonth>currentMonth)
                        {
                            noPickerMonth!!.value =currentMonth
                        }
                    }else
                    {
                        // In other years all twelve months are available again.
                        noPickerMonth!!.maxValue = 11
                    }
                    // Reruns the month logic with the possibly clamped month, so the day range
                    // also follows the year, e.g. February has 29 days in a leap year and 28
                    // otherwise.
                    numberListener.onValueChange(noPickerMonth!!, noPickerMonth!!.value, noPickerMonth!!.value )


                }

            }
        }
    }
}
