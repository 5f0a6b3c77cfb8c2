package com.evtaren.thirtydaycardiochallengefree

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.kevalpatel2106.rulerpicker.RulerValuePicker
import com.kevalpatel2106.rulerpicker.RulerValuePickerListener
import com.zjun.widget.RuleView
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * One screen for the sign-up details. position picks the visible step, and every registered view
 * sends its clicks to this activity's onClick.
 */
class SignUpDetailActivity : AppCompatActivity(), View.OnClickListener {
    private var position = 0

    lateinit var txt_height: TextView
    lateinit var txt_weight: TextView

    lateinit var lin_dietPlan: LinearLayout
    lateinit var btn_ketogenic: TextView
    lateinit var btn_Atkins: TextView
    lateinit var btn_Vegeterian: TextView
    lateinit var btn_Vegan: TextView
    lateinit var btn_Alkin: TextView
    lateinit var btn_DashDiet: TextView
    lateinit var img_preReg: ImageView
    lateinit var img_nextReg: ImageView
    lateinit var lin_female: LinearLayout
    lateinit var lin_male: LinearLayout
    lateinit var lin_gender: LinearLayout
    lateinit var lin_weight: LinearLayout
    lateinit var lin_old: LinearLayout
    lateinit var lin_health: LinearLayout
    lateinit var lin_tall: LinearLayout
    lateinit var lin_loseWeight: LinearLayout
    lateinit var lin_gainWeight: LinearLayout
    lateinit var lin_select_Weight: LinearLayout
    lateinit var txt_matrix: TextView
    lateinit var txt_imperial: TextView
    lateinit var txt_count: TextView

    lateinit var ruler_picker: RulerValuePicker
    lateinit var ruler_picker_weight: RulerValuePicker

    lateinit var height_rule: RuleView
    lateinit var weight_rule: RuleView
    lateinit var height_ruleimperior: RuleView
    lateinit var weight_ruleimperior: RuleView
    lateinit var txt_matrixHeight: TextView
    lateinit var txt_imperialHeight: TextView
    lateinit var txt_health1: TextView
    lateinit var txt_gain1: TextView
    lateinit var txt_lose1: TextView

    lateinit var btn_SignUpDetail: TextView

    private var cal = GregorianCalendar()
    /**
     * Both fields hold the last value set by any ruler or picker, as text without a unit. Imperial
     * height is kept as feet'inches″ instead.
     */
    var str_weightdata = ""
    var str_heightdata = ""
    private var strWeightUnit = ""

    /**
     * Must run after the content view is set. Otherwise findViewById returns null and the
     * assignment to a non-null lateinit field throws.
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

        cal = Calendar.getInstance() as GregorianCalendar
        // position is still 0 here, so the first step is the one shown.
        viewVisibleLayout(position, true)
        initViews()
        setEventListeners()

        weight_rule = findViewById(R.id.weight_rule)
        height_rule = findViewById(R.id.height_rule)
        height_ruleimperior = findViewById(R.id.height_ruleimperior)
        weight_ruleimperior = findViewById(R.id.weight_ruleimperior)
        // These defaults must match the stored values set below. Until a ruler moves, 150.0 cm and
        // 40.0 kg are what the fields hold.
        val str_heightdata1 = "150.0 " + resources.getString(R.string.cm)
        txt_height.text = str_heightdata1
        val str_weightdata1 = "40.0 " + resources.getString(R.string.kg)
        txt_weight.text = str_weightdata1
        str_heightdata = "150.0"
        str_weightdata = "40.0"
        // The metric and imperial rulers write the same field, so the ruler moved last decides the
        // stored height.
        height_rule.setOnValueChangedListener { f ->
            str_heightdata = "" + f
            txt_height.text = f.toString() + "  " + resources.getString(R.string.cm)
        }
        height_ruleimperior.setOnValueChangedListener { f ->
            str_heightdata = "" + f
            // This cm label is only temporary. When the value has a '.', the feet'inches form
            // below replaces it.
            txt_height.text = f.toString() + " " + resources.getString(R.string.cm)
            // The imperial ruler value is read as feet.inches
            if (f.toString().contains(".")) {
                // The digits before the '.' are feet and the digits after are inches. For example,
                // 5.7 shows and stores 5'7″.
                val parts = f.toString().split(".")
                val strfeetvalue = parts[0]
                val strinchvalue = parts[1]
                txt_height.text = String.format("%s'%s\u2033", strfeetvalue, strinchvalue, "lbs")
                str_heightdata = String.format("%s'%s\u2033", strfeetvalue, strinchvalue)
            }
        }
        weight_rule.setOnValueChangedListener { f ->
            str_weightdata = "" + f
            txt_weight.text = f.toString() + " " + resources.getString(R.string.kg)
        }
        weight_ruleimperior.setOnValueChangedListener { f ->
            str_weightdata = "" + f
            txt_weight.text = f.toString() + " " + resources.getString(R.string.kg)
        }

        // The unit is fixed here, so the picker range depends only on whether R.string.matrix
        // equals "Matrix" ignoring case. If it does, the range is 0 to 318, and 0 to 702 if not.
        strWeightUnit = "Matrix"
        if (strWeightUnit.equals(resources.getString(R.string.matrix), ignoreCase = true)) {
            ruler_picker.setMinMaxValue(0, 318)
        } else {
            ruler_picker.setMinMaxValue(0, 702)
        }

        ruler_picker.setValuePickerListener(object : RulerValuePickerListener {
            override fun onValueChange(selectedValue: Int) {
                str_heightdata = "" + selectedValue
                txt_height.text = "$selectedValue cm"
            }

            // Values passed while dragging are ignored. Only the value where the picker settles
            // updates the height.
            override fun onIntermediateValueChange(selectedValue: Int) {}
        })

        ruler_picker_weight.setValuePickerListener(object : RulerValuePickerListener {
            override fun onValueChange(selectedValue: Int) {
                str_weightdata = "" + selectedValue
                txt_weight.text = selectedValue.toString() + " " + resources.getString(R.string.kg)
            }

            override fun onIntermediateValueChange(selectedValue: Int) {}
        })
    }
}
