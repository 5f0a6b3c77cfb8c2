package com.evtaren.thirtydaycardiochallengefree

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.github.shchurov.horizontalwheelview.HorizontalWheelView
import java.util.Locale

class SignUpDetailActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * These stay empty until setSelectedDetail runs.
     */
    private var strGender = ""
    /**
     * Reading any lateinit view or pref before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pref: Prefs
    private var dietType = ""
    private var fitnessGoal = ""
    lateinit var txt_gain1: TextView
    lateinit var txt_health1: TextView
    lateinit var txt_lose1: TextView
    lateinit var lin_male: LinearLayout
    lateinit var lin_female: LinearLayout
    lateinit var lin_loseWeight: LinearLayout
    lateinit var lin_health: LinearLayout
    lateinit var lin_gainWeight: LinearLayout
    lateinit var btn_Atkins: TextView
    lateinit var btn_ketogenic: TextView
    lateinit var btn_Vegan: TextView
    lateinit var btn_Alkin: TextView
    lateinit var btn_DashDiet: TextView
    lateinit var btn_Vegeterian: TextView
    lateinit var horizontalWheelView: HorizontalWheelView
    lateinit var tvAngle: TextView

    // Applies the default selection: lose weight goal, male gender and Atkins diet.
    private fun setSelectedDetail() {

        fitnessGoal = "Lose Weight"
        pref.setFitnessGoalMealPlan(fitnessGoal)
        findViewById<SFProTextView>(R.id.txt_GainDes).setTextColor(ContextCompat.getColor(this, R.color.lightGrey))
        findViewById<SFProTextView>(R.id.txt_loseDes).setTextColor(ContextCompat.getColor(this, R.color.light_gray))
        findViewById<SFProTextView>(R.id.txt_helathDes).setTextColor(ContextCompat.getColor(this, R.color.lightGrey))
        txt_health1.setTextColor(ContextCompat.getColor(this, R.color.blue))
        txt_lose1.setTextColor(ContextCompat.getColor(this, R.color.white))
        txt_gain1.setTextColor(ContextCompat.getColor(this, R.color.blue))
        lin_loseWeight.setBackgroundResource(R.drawable.bg_selected)
        lin_health.setBackgroundResource(R.drawable.bg_unseleted)
        lin_gainWeight.setBackgroundResource(R.drawable.bg_unseleted)
        // animate() scales to absolute targets over 200 ms, so the selected card ends at 1.03 and
        // the others return to 1.0 however often this runs.
        lin_loseWeight.animate().scaleX(1.03f).scaleY(1.03f).duration = 200
        lin_health.animate().scaleX(1.0f).scaleY(1.0f).duration = 200
        lin_gainWeight.animate().scaleX(1.0f).scaleY(1.0f).duration = 200


        lin_female.background = ContextCompat.getDrawable(this, R.drawable.txt_background1)
        lin_male.background = ContextCompat.getDrawable(this, R.drawable.txt_background1_blue)
        findViewById<ImageView>(R.id.img_female).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_female_non_active))
        findViewById<ImageView>(R.id.img_male).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_active))
        // This background replaces the one set a few lines above.
        lin_male.setBackgroundResource(R.drawable.bg_selected)
        lin_female.setBackgroundResource(R.drawable.bg_unseleted)
        // Unlike the goal cards, the unselected gender shrinks to 0.9 while the selected one grows
        // to 1.1.
        lin_female.animate().scaleX(0.9f).scaleY(0.9f).duration = 200
        lin_male.animate().scaleX(1.1f).scaleY(1.1f).duration = 200
        strGender = "Male"
        pref.setGender("Male")

        btn_Atkins.setTextColor(ContextCompat.getColor(this, R.color.white))
        btn_ketogenic.setTextColor(ContextCompat.getColor(this, R.color.grey_textfont))
        btn_Vegan.setTextColor(ContextCompat.getColor(this, R.color.grey_textfont))
        btn_Alkin.setTextColor(ContextCompat.getColor(this, R.color.grey_textfont))
        btn_DashDiet.setTextColor(ContextCompat.getColor(this, R.color.grey_textfont))
        btn_Vegeterian.setTextColor(ContextCompat.getColor(this, R.color.grey_textfont))


        val imgCheck = ContextCompat.getDrawable(this, R.drawable.ic_check)

        // Every other diet button loses its end drawable so that only Atkins shows the check mark.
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
        // Only the goal and gender go to pref here; the diet type stays in this field.
        dietType = "Atkins"


    }


    /**
     * Keeps the angle label in step with the wheel.
     */
    private fun setupListeners() {


        // region Wheel Listener
        horizontalWheelView.setListener(object : HorizontalWheelView.Listener {
            // Fires on every rotation change; the label reads degreesAngle from the view rather
            // than converting the radians argument.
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
        // Zero decimals rounds to whole degrees, so 45.6 shows as "46°"; Locale.US keeps the
        // digits and sign the same whatever the device locale.
        val format = "%.0f°"
        tvAngle.text = String.format(Locale.US, format, horizontalWheelView.degreesAngle)
    }


}
