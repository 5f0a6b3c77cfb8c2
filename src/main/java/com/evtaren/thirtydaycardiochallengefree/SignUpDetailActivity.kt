package com.evtaren.thirtydaycardiochallengefree

import android.animation.Animator
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.listener.CustomDatePickerListener
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.ZoomLayout
import com.github.shchurov.horizontalwheelview.HorizontalWheelView
import com.google.firebase.analytics.FirebaseAnalytics
import com.kevalpatel2106.rulerpicker.RulerValuePicker
import com.zjun.widget.RuleView
import java.util.ArrayList
import java.util.GregorianCalendar

/**
 * The activity is itself a View.OnClickListener, so a single handler can serve every view that
 * registers it.
 */
class SignUpDetailActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Each lateinit property below must be assigned before it is first read. Reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var lin_gender: LinearLayout
    lateinit var lin_male: LinearLayout
    lateinit var lin_female: LinearLayout
    lateinit var btn_SignUpDetail: TextView
    lateinit var horizontalWheelView: HorizontalWheelView

    lateinit var animZoomIn: Animation
    lateinit var animZoomOut: Animation
    lateinit var expandIn: Animation
    lateinit var expandOut: Animation

    lateinit var txt_count: TextView
    lateinit var txt_height: TextView
    lateinit var txt_weight: TextView
    lateinit var txt_imperial: TextView
    lateinit var txt_matrix: TextView
    lateinit var txt_gain1: TextView
    lateinit var txt_health1: TextView
    lateinit var txt_lose1: TextView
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

    lateinit var lin_select_Weight: LinearLayout
    lateinit var ruler_picker: RulerValuePicker
    lateinit var ruler_picker_weight: RulerValuePicker
    lateinit var btn_Atkins: TextView
    lateinit var btn_DashDiet: TextView
    lateinit var btn_Vegeterian: TextView
    lateinit var btn_Alkin: TextView
    lateinit var btn_Vegan: TextView
    lateinit var btn_ketogenic: TextView

    lateinit var pref: Prefs

    lateinit var weight_rule: RuleView
    lateinit var height_rule: RuleView
    lateinit var weight_ruleimperior: RuleView
    lateinit var height_ruleimperior: RuleView

    lateinit var zoomLayout: ZoomLayout

    lateinit var listener: CustomDatePickerListener
    lateinit var numberListener: NumberPickerListener



    lateinit var db: DatabaseHelper

    /**
     * This is nullable but starts as an empty string, so readers must handle both null and empty.
     */
    var strSelectedDate: String? = ""
    var isGain: Boolean = false
    var isLose: Boolean = false
    var isHealth: Boolean = false

    private var position: Int = 0

    lateinit var currentAnimator: Animator
    private val shortAnimationDuration: Int = 1000

    /**
     * This stays null until it is assigned, so every use needs a safe call.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * These pickers stay null until they are assigned, so every use needs a null check or a safe
     * call.
     */
    private var noPickerDay: NumberPicker? = null
    private var noPickerMonth: NumberPicker? = null
    private var noPickerYear: NumberPicker? = null


    private var isFromFacebook : Boolean = false

    private var isMaleSelected = false
    private var isFemaleSelected = false

    /**
     * GregorianCalendar() starts at the current date and time in the default time zone and locale.
     */
    private var cal = GregorianCalendar()
    private var dietType = ""
    private var strGender = ""
    private var fitnessGoal = ""
    private var txt_name = ""
    private var txt_email = ""
    private var txt_pass = ""
    private var str_weightdata = ""
    private var str_heightdata = ""
    private var strWeightUnit = ""
    private var BMIStage = ""
    /**
     * The elements are typed as Any, so each one must be cast when it is read.
     */
    lateinit var seekBarList:ArrayList<Any>


}
