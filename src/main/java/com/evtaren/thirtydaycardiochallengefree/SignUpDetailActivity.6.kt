package com.evtaren.thirtydaycardiochallengefree

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.app.AppCompatActivity
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

class SignUpDetailActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var pref: Prefs
    private var txt_name = ""
    private var txt_email = ""
    private var txt_pass = ""
    private var str_weightdata = ""
    private var str_heightdata = ""
    private var dietType = ""
    private var strGender = ""
    private var BMIStage = ""
    private var strSelectedDate: String? = ""
    private var strWeightUnit = ""
    private var noPickerDay: NumberPicker? = null
    private var noPickerMonth: NumberPicker? = null
    private var noPickerYear: NumberPicker? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private var isFromFacebook = false
    private fun writeData() {
        val setData = HashMap<String, Any>()
        if (isFromFacebook) {
            setData["Name"] = txt_name
            strSelectedDate =
                String.format(
                    "%02d",
                    noPickerDay!!.value
                )  // day - date
            strSelectedDate =
                strSelectedDate + "-" + if (noPickerMonth!!.value + 1 < 10) noPickerMonth!!.value + 1 else noPickerMonth!!.value + 1 // month
            strSelectedDate = strSelectedDate + "-" + noPickerYear!!.value  // year

            if (strWeightUnit == resources.getString(R.string.imperial)) {
                val weightConvert = java.lang.Float.valueOf(str_weightdata)
                    .toDouble() * 0.45359237
                setData["Weight"] = java.lang.String.format("%.1f", weightConvert)
                setData["Height"] = convertTocm()
            } else {
                setData["Weight"] = str_weightdata
                setData["Height"] = str_heightdata
            }
            setData["User_Unit"] = strWeightUnit.toLowerCase()
            setData["DOB"] = strSelectedDate!!
            setData["Gender"] = strGender
            setData["SelectedBMILevel"] = BMIStage
            setData["DietType_SignUp"] = dietType
            setData["UltimateFitnessGoal"] = pref!!.fitnessGoalMealPlan
            setData["UserType"] = "Facebook_User"
            setData["DeviceType"] = "Android"
            setData["ForumUserName"] = ""
            setData["ISUserNmEnterForCommunity"] = "NO"
            setData["ForumUserId"] = ""
            setData["Email"] = txt_email
            setData["Subscription"] = "NO"
            setData["SelectedPlan"] = ""
            setData["Premium_Version"] = "NO"
            setData["Premium_Day"] = "0"
            setData["Premium_start_date"] = ""
            pref!!.loggedIn = true
            pref!!.dietTypeMealPlan = dietType
            pref!!.fitnessGoalMealPlan = pref!!.fitnessGoalMealPlan
            pref!!.email = txt_email
            pref!!.username = txt_name
            pref!!.weight = str_weightdata
            pref!!.height = str_heightdata
            pref!!.bmiLevel = BMIStage
            pref!!.weightType = strWeightUnit.toLowerCase()
        } else {
            setData["Name"] = txt_name
            setData["Password"] = txt_pass
            setData["Height"] = str_heightdata
            Log.d(
                "heightweightdata",
                str_heightdata + " " + strWeightUnit + " " + dietType + " " + strWeightUnit + " " + pref!!.water_Unit + " " + pref!!.numberOfGlass + " " + pref!!.amountOfGlass
            )

            if (strWeightUnit == "Imperial") {
                val weightConvert = java.lang.Float.valueOf(str_weightdata)
                    .toDouble() * 0.45359237
                setData["Weight"] = java.lang.String.format("%.1f", weightConvert)
                setData["Height"] = convertTocm()
            } else {
                setData["Weight"] = str_weightdata
                setData["Height"] = str_heightdata
            }
            setData["User_Unit"] = strWeightUnit.toLowerCase()
            setData["DOB"] = strSelectedDate!!
            setData["Gender"] = strGender
            setData["SelectedBMILevel"] = BMIStage
            setData["DietType_SignUp"] = dietType
            setData["UltimateFitnessGoal"] = pref!!.fitnessGoalMealPlan
            setData["UserType"] = "Normal_User"
            setData["DeviceType"] = "Android"
            setData["ForumUserName"] = ""
            setData["ISUserNmEnterForCommunity"] = "NO"
            setData["ForumUserId"] = ""
            setData["Email"] = txt_email
            setData["Subscription"] = "NO"
            setData["SelectedPlan"] = ""
            setData["Premium_Version"] = "NO"
            setData["Premium_Day"] = "0"
            setData["Premium_start_date"] = ""

            setData["AppName"] = resources.getString(
                R.string.app_name
            )
            setData["AppVersion"] = "1.4"
            setData["BuildVersion"] = 5.toString()

            setData["DailyWaterGoal"] = pref!!.numberOfGlass
            setData["WaterQuantity"] = pref!!.amountOfGlass
            setData["WATER_UNIT"] = pref!!.water_Unit

            pref!!.loggedIn = true
            pref!!.dietTypeMealPlan = dietType
            Log.d("mealplann", pref!!.dietTypeMealPlan)
            pref!!.weightType = strWeightUnit.toLowerCase()
            Log.d("mealplann123", pref!!.weightType)
            pref!!.email = txt_email
            pref!!.password = txt_pass
            pref!!.username = txt_name
            pref!!.weight = str_weightdata
            pref!!.height = str_heightdata
            pref!!.bmiLevel = BMIStage
        }
        val userData = HashMap<String, Any>()
        userData["SignUp"] = setData

        val mFirebaseAuth = FirebaseAuth.getInstance()
        val mFirebaseUser = mFirebaseAuth.currentUser!!
        val userID = mFirebaseUser.uid
        var firestore = FirebaseFirestore.getInstance()
        val userCollectionReference = firestore.collection("UserData")
        userCollectionReference.document(userID).set(userData)
        pref!!.loggedIn = true
        shareSignupDetailFirebase()
    }

    fun shareSignupDetailFirebase() {
        val bundle = Bundle()
        bundle.putString("email", txt_email)
        mFirebaseAnalytics!!.logEvent("account_signup_email", bundle)
        mFirebaseAnalytics!!.logEvent("account_signup_combined_Android", bundle)
    }
}
