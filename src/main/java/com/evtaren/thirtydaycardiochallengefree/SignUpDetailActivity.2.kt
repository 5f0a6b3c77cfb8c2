package com.evtaren.thirtydaycardiochallengefree

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.listener.CustomDatePickerListener
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.ZoomLayout
import com.github.shchurov.horizontalwheelview.HorizontalWheelView
import com.google.firebase.analytics.FirebaseAnalytics
import com.zjun.widget.RuleView
import java.util.ArrayList
import java.util.GregorianCalendar

/**
 * Reads the sign-up name, email and, for non-Facebook sign-ups, password from the launching
 * intent.
 */
class SignUpDetailActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var btn_SignUpDetail: TextView
    lateinit var pref: Prefs
    lateinit var db: DatabaseHelper
    var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Holds the current date and time from when the activity is constructed.
     */
    internal var cal: GregorianCalendar = GregorianCalendar()
    var strGender = ""
    var txt_name = ""
    var txt_email = ""
    var txt_pass = ""

    var isFromFacebook: Boolean = false

    var str_weightdata: String = ""
    var str_heightdata: String = ""
    lateinit var listener: CustomDatePickerListener
    lateinit var txt_count: TextView
    lateinit  var horizontalWheelView : HorizontalWheelView
    lateinit var tvAngle: TextView
    lateinit var seekBarList : ArrayList<Any>

    lateinit var numberListener: NumberPickerListener
    lateinit var expandIn : Animation
    lateinit var expandOut : Animation
    lateinit var animZoomIn : Animation
    lateinit var animZoomOut : Animation

    var dietType = ""
    var position: Int = 0
    var strWeightUnit = ""
    var BMIStage :  String  =""

    var fitnessGoal : String =""
    lateinit var txt_imperial: TextView
    lateinit var txt_matrix: TextView
    lateinit var weight_rule: RuleView
    lateinit var height_rule: RuleView
    lateinit var txt_imperialHeight: TextView
    lateinit var txt_matrixHeight: TextView
    lateinit var height_ruleimperior: RuleView
    lateinit var weight_ruleimperior: RuleView
   lateinit  var zoomLayout:ZoomLayout

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regdetail)
        db = DatabaseHelper(this)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        initializeView()


        pref = Prefs(this)

        if (intent != null) {
            // Assigning to a non-null String throws NullPointerException if the "name" or "email"
            // extra is missing, so callers must always send both.
            txt_name = intent.getStringExtra("name")
            txt_email = intent.getStringExtra("email")
            // A missing flag defaults to false, which makes the "password" extra required.
            isFromFacebook = intent.getBooleanExtra("isFromFacebook",false)
            Log.e("isFromFacebook",isFromFacebook.toString())
            // accounts created through Facebook carry no password
            if (!(isFromFacebook)){
            // Without Facebook, a missing "password" extra throws here, just as a missing name or
            // email does.
            txt_pass = intent.getStringExtra("password")}
        }

        initViews()
        setupListeners()
        updateUi()
        setSelectedDetail()

        // The zoom animations are assigned only after the setup calls above, so those calls must
        // not touch them. Reading a lateinit field before assignment throws
        // UninitializedPropertyAccessException.
        animZoomIn = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_in) //load an animation
        animZoomOut = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_out) //load an animation



    }

}
