package com.evtaren.thirtydaycardiochallengefree

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.evtaren.thirtydaycardiochallengefree.utility.ConnectionDetector
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.kevalpatel2106.rulerpicker.RulerValuePicker
import com.zjun.widget.RuleView

/**
 * Collects the remaining sign-up details step by step and handles every tap through a single
 * onClick.
 */
class SignUpDetailActivity : AppCompatActivity(), View.OnClickListener {


    lateinit var lin_female: LinearLayout
    lateinit var lin_male: LinearLayout
    lateinit var txt_imperial: TextView
    lateinit var txt_matrix: TextView
    lateinit var ruler_picker_weight: RulerValuePicker
    lateinit var txt_imperialHeight: TextView
    lateinit var txt_matrixHeight: TextView
    lateinit var txt_height: TextView
    lateinit var height_rule: RuleView
    lateinit var height_ruleimperior: RuleView
    lateinit var pref: Prefs
    lateinit var lin_health: LinearLayout
    lateinit var lin_loseWeight: LinearLayout
    lateinit var lin_gainWeight: LinearLayout
    lateinit var txt_health1: TextView
    lateinit var txt_lose1: TextView
    lateinit var txt_gain1: TextView
    var isMaleSelected = false
    var isFemaleSelected = false
    private var isFromFacebook = false


    /**
     * Index of the current sign-up step. Starts at 0, and the buttons below move it by one per
     * tap.
     */
    private var position: Int = 0

    private var strSelectedDate: String? = ""

    private var dietType: String = ""
    private var strGender: String = ""
    private var fitnessGoal: String = ""
    /**
     * Passed unchanged to account creation, so both must be filled before submission on the email
     * path.
     */
    private var txt_email: String = ""
    private var txt_pass: String = ""
    /**
     * Both stay empty until a unit or value is chosen; an empty string means not chosen.
     */
    private var str_weightdata: String = ""
    private var str_heightdata: String = ""
    private var strWeightUnit = ""

    lateinit var btn_Alkin: TextView
    lateinit var btn_Atkins: TextView
    lateinit var btn_ketogenic: TextView
    lateinit var btn_Vegan: TextView
    lateinit var btn_DashDiet: TextView
    lateinit var btn_Vegeterian: TextView
    lateinit var btn_SignUpDetail: TextView
    lateinit var img_preReg: ImageView
    lateinit var img_nextReg: ImageView
    /**
     * Each validator returns true when its value is non-empty. Otherwise it shows a long toast and
     * returns false.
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
     * Null and empty both count as no date chosen.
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

    override fun onClick(v: View?) {
        // The !! makes a null view throw here. Every lateinit view and pref used below must be
        // bound before the first click, or the branch fails with
        // UninitializedPropertyAccessException.
        when (v!!.id) {

            R.id.lin_male -> {

                lin_female.background = ContextCompat.getDrawable(this, R.drawable.txt_background1)
                lin_male.background = ContextCompat.getDrawable(this, R.drawable.txt_background1_blue)

                findViewById<ImageView>(R.id.img_female).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_female_non_active))
                findViewById<ImageView>(R.id.img_male).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_active))

                // These resources replace the drawables assigned to the same two layouts just
                // above, so they are what stays visible.
                lin_male.setBackgroundResource(R.drawable.bg_selected)
                lin_female.setBackgroundResource(R.drawable.bg_unseleted)


                // The animator starts on its own without start(). The chosen card grows to 1.1 and
                // the other shrinks to 0.9, both over 200 ms.
                lin_female.animate().scaleX(0.9f).scaleY(0.9f).setDuration(200);
                lin_male.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200);

                // Gender is saved to pref as soon as it is tapped, not at submission.
                strGender = "Male"
                pref.setGender(strGender)
            }
            R.id.lin_female -> {

                findViewById<ImageView>(R.id.img_female).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_female_active))
                findViewById<ImageView>(R.id.img_male).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_malenon_active))

                lin_female.setBackgroundResource(R.drawable.bg_selected)
                lin_male.setBackgroundResource(R.drawable.bg_unseleted)

                lin_male.animate().scaleX(0.9f).scaleY(0.9f).setDuration(200);
                lin_female.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200);


                strGender = "Female"
                pref.setGender(strGender)
            }




            R.id.txt_matrix -> {

                // Only the picker range changes here. str_weightdata is not touched in this
                // branch.
                ruler_picker_weight.setMinMaxValue(0, 318);

                txt_imperial.setTextColor(ContextCompat.getColor(this, R.color.blue))
                txt_matrix.setTextColor(ContextCompat.getColor(this, R.color.white))

                txt_matrix.background = ContextCompat.getDrawable(this, R.drawable.rounded__blue)
                txt_imperial.background = ContextCompat.getDrawable(this, R.drawable.txt_background1)
                // These literals are what the rest of the class sees as the unit, so their
                // spelling matters.
                strWeightUnit = "Matrix"
            }
            R.id.txt_imperial -> {

                // This sets a wider range than the metric branch; any value already picked is not
                // rescaled here.
                ruler_picker_weight.setMinMaxValue(0, 702);

                txt_imperial.setTextColor(ContextCompat.getColor(this, R.color.white))
                txt_matrix.setTextColor(ContextCompat.getColor(this, R.color.blue))

                txt_matrix.background = ContextCompat.getDrawable(this, R.drawable.txt_background1)
                txt_imperial.background = ContextCompat.getDrawable(this, R.drawable.rounded__blue)
                strWeightUnit = "Imperial"

            }

            R.id.txt_matrixHeight -> {
                val height = "150.0 cm"
                txt_height.text = height
                // Switching unit discards any earlier height and stores a default. The metric form
                // holds only the number, e.g. "150.0", while the label adds " cm".
                str_heightdata = "150.0"

                height_ruleimperior.setVisibility(View.GONE)
                height_rule.setVisibility(View.VISIBLE)


                txt_matrixHeight.setTextColor(ContextCompat.getColor(this, R.color.white))
                txt_imperialHeight.setTextColor(ContextCompat.getColor(this, R.color.blue))

                txt_imperialHeight.background = ContextCompat.getDrawable(this, R.drawable.txt_background1)
                txt_matrixHeight.background = ContextCompat.getDrawable(this, R.drawable.rounded__blue)
                // The height toggles also write strWeightUnit. Whichever unit was tapped last, on
                // either the weight or the height toggle, is the value kept.
                strWeightUnit = "Matrix"

            }

            R.id.txt_imperialHeight -> {

                val height1 = String.format("%s'%s″", "5", "0")
                txt_height.text = height1
                // The imperial form stores feet and inches with marks, e.g. "5'0″". The format of
                // str_heightdata therefore depends on the last unit tapped. Either default makes
                // validationHeight pass.
                str_heightdata = String.format("%s'%s″", "5", "0")

                height_ruleimperior.setVisibility(View.VISIBLE)
                height_rule.setVisibility(View.GONE)

                txt_imperialHeight.setTextColor(ContextCompat.getColor(this, R.color.white))
                txt_matrixHeight.setTextColor(ContextCompat.getColor(this, R.color.blue))

                txt_matrixHeight.background = ContextCompat.getDrawable(this, R.drawable.txt_background1)
                txt_imperialHeight.background = ContextCompat.getDrawable(this, R.drawable.rounded__blue)
                strWeightUnit = "Imperial"

            }
            R.id.lin_gainWeight -> {
                // The goal is saved to pref on tap. The exact string, spelling included, is what
                // gets stored.
                fitnessGoal = "Gain Weight"
                pref.setFitnessGoalMealPlan(fitnessGoal)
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

                // The chosen card scales to 1.03 and the other two return to 1.0. This keeps only
                // one card enlarged whichever goal was picked before.
                lin_gainWeight.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200);
                lin_health.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                lin_loseWeight.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);


            }
            R.id.lin_health -> {
                // Stored exactly as spelled here.
                fitnessGoal = "Be helthier"
                pref.setFitnessGoalMealPlan(fitnessGoal)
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
                lin_loseWeight.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200);
                lin_health.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                lin_gainWeight.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);

            }
            // Each diet branch repaints all six buttons. The chosen one gets white text, the check
            // icon on the right and a 1.03 scale; the rest go back to grey, no icon and a 1.0
            // scale, so only one looks selected.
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

                // This button records "Mediterian" as the diet type.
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
            R.id.btn_SignUpDetail -> {

                // With no connection, nothing is validated or submitted; only the toast below is
                // shown.
                if (ConnectionDetector.isConnectingToInternet(this)) {



                    // Of the validators, only validationDiet gates submission here.
                    if (validationDiet()) {
                        // calculateBMI runs before either branch writes data or leaves the screen.
                        calculateBMI()
                        // This path skips creating an email account and writes data straight away.
                        if (isFromFacebook) {
                            writeData()
                            val intent = Intent(this, MainActivity::class.java)
                            // NEW_TASK together with CLEAR_TASK ends every activity in the current
                            // task, this one included. Back therefore cannot return to sign-up,
                            // and no finish() call is needed here.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        } else {
                            val mAuth = FirebaseAuth.getInstance()
                            FirebaseFirestore.getInstance()
                            // Account creation runs asynchronously. Nothing is written and no
                            // navigation happens until the task completes.
                            mAuth.createUserWithEmailAndPassword(txt_email, txt_pass)
                                .addOnCompleteListener(this, OnCompleteListener<AuthResult> {
                                    // writeData runs only after the account has been created.
                                    // Firebase signs the new user in on success, so the write
                                    // happens with that user signed in.
                                    if (it.isSuccessful()) {
                                        writeData()
                                        val intent = Intent(this, MainActivity::class.java)
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        startActivity(intent)
                                        finish()
                                    } else {
                                        // An unsuccessful task carries a non-null exception.
                                        // Prefixing "" turns a null message into the text "null"
                                        // instead of failing.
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
                // Unselected buttons here get txt_background1, while the other diet branches use
                // txt_background1_blue_signup.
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
                // Unlike gender and goal, the diet is held only in this field here and is not
                // written to pref.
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
            R.id.img_preReg -> {
                // Stepping back from 1 gives 0. The arrow then greys out and stops taking clicks,
                // but layout 0 is still shown by the call below.
                position--;

                if (position <= 0) {
                    img_preReg.setClickable(false)
                    img_preReg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_grey))
                }
                // The second argument is false when moving back and true when moving forward.
                viewVisibleLayout(position, false)

            }
            R.id.img_nextReg -> {
                position++;

                // Once past the first step, the back arrow turns blue again.
                if (position > 0) {
                    img_preReg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_blue))
                }
                viewVisibleLayout(position, true)
            }
        }


    }

}
