/*
 * Persists the app's settings and user state in one private SharedPreferences file, exposing each
 * entry as a typed Kotlin property whose getter reads the file and whose setter writes it back.
 * String fields hold the storage keys, and the properties read those fields at call time, so a
 * property and its key stay paired. Every getter passes a fixed default, which is what a fresh
 * install reads before anything is written. Within a process, getSharedPreferences returns the
 * same underlying object for the same file name, so a value set through one Prefs instance is
 * visible through any other.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.content.SharedPreferences

/**
 * The Context is used only to open the preferences file. It is a plain constructor parameter
 * rather than a stored field, so only the SharedPreferences it returns is kept.
 */
class Prefs(context: Context) {

    /**
     * This must stay declared above prefs. Kotlin runs property initializers top to bottom, and
     * prefs reads this name while the object is being built, so a name declared later would still
     * be null at that point.
     */
    val PREFS_NAME = "Cardio_pref"
    val FIRST_OPEN = "first_open"
    /**
     * Key fields declared with var can be reassigned at run time. Doing so points the matching
     * property at a different entry, and whatever was stored under the old key stays in the file
     * untouched.
     */
    var DIETTYPE = "Diet_Type"
    var DIET = "Diet"
    var DIET1 = "Diet1"
    var PREPARATION_TIME = "Prepartion_time"
    var CALORIES = "Calories"
    var POSITION = "Position"
    var DAY = "Day"
    var NOTIFICATION = "Notification"
    var WATER_NOTIFICATION = "WaterNotification"
    var TIPNOTIFICATION = "TipNotification"
    var HOUR = "Hour"
    var MINUTE = "Minute"
    var TIPHOUR = "TipHour"
    var TIPMINUTE = "TipMinute"
    val AUTOSTARTCHECK = "autostartcheck"

    var WEIGHT = "Weight"
    var HEIGHT = "Height"

    var WEIGHT_TYPE = "Weight_type"
    var WEIGHT_VALUE = "Weight_Value"
    var WEIGHT_POSITION = "Weight_Position"

    var BITMAP_PATH = "bitmap_path"

    val PURCHASE_CHECK_FIRSTTIME = "Purchasecheckfirsttime"
    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file. If the stored value
     * under a key has a different type than its getter asks for, that getter throws
     * ClassCastException.
     */
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, 0)

    /**
     * These lower-camel fields are key strings just like the upper-case ones; isLoggedIn,
     * isFristTimeLogin and the two rate-dialog properties use them as their keys.
     */
    val isUserLoggedIn = "ISLOGGEDIN"
    val isFirstTimeLogin = "ISFIRSTTIMELOGIN"
    val isRateShowinProgress = "ISRATESHOWPROGRESS"
    val isRateShowinShare = "ISRATESHOWSHARE"

    val USERID = "userid"
    val PROFILEIMAGEURL = "profileImageUrl"
    val EMAIL = "email"
    val PASSWORD = "password"
    val BIRTHDATE = "birthdate"
    var USERNAME = "username"
    val POSTCATEGORY = "category"
    val ISUnameEnterForCommunity = "usernamecommunity"
    val BMILEVEL = "BMILevel"
    val USERUNIT = "userUnit"
    var DIETTYPEMEALPLAN = "Diet_Type_Meal_Plan"
    var FITNESSGOALMEALPLAN = "Fitness_Goal_Meal_Plan"
    var FITNESS_GOAL = "fitnessGoal"
    val SELECTED_DATE = "SelectedDate"
    var GENDER = "gender"
    var FIRST_CHECK = "first_check"
    var PURCHASE = "Purchase"

    val NOTI_TIME = "NotificationTime"

    val TIPS_NOTI_TIME = "TipsNotificationTime"
    val NOTI_HOUR = "NotiHour"
    val NOTI_MIN = "NotiMin"
    var VIDEO_DOWNLOAD = "video_download"

    var FAVDIETTYPE = "Fav_Diet_Type"
    var FAVDIET = "Fav_Diet"
    var FAVPREPARATION_TIME = "Fav_Prepartion_time"
    var FAVCALORIES = "Fav_Calories"




    val SUBSCRIPTIONTYPE = "subscriptiontype"
    val SUBSCRIPTION_ONCE = "subscription_once"
    val SUBSCRIPTION_DONTSHOW = "subscription_dontshow"

    val KOCHAVA_SUB_CANCEL = "kochava_sub_cancel"

    val KOCHAVA_SUB_PAID = "kochava_sub_paid"

    val KOCHAVA_FREE_TRIAL = "kochava_sub_freetrial"


    /*
    / Promos
     */
    val ISPROMO = "PromoApply"
    val PROMOEXPIRYDATE = "ExpiryPromoDate"

    val WEIGHTUNITATTEMPT = "weightunitattempt"
    val FOODATTEMPT = "FoodAttempt"



    // Water
    val NUMBEROFGLASS = "NumberOfGlass"
    /**
     * Water settings are kept as Strings even where they look numeric or like clock times. The
     * properties below return the stored text unchanged, so callers must parse it.
     */
    val AMOUNTOFGLASS = "AmountOfGlass"
    val WATER_UNIT = "waterUnit"
    val STARTTIMEWATER = "StartTimeWater"
    val ENDTIMEWATER = "EndTimeWater"
    val WATERTIMEINTERVAL = "WaterTimeInterval"
    var WATERHOUR = "WaterHour"
    var WATERMINUTE = "WaterMinute"
    var STEPS_COUNT = "step_count"
    /**
     * Each percentage key backs its own Boolean flag, isShow25 through isShow100, and
     * STEPS_NOTI_DATE holds a separate String beside them. Nothing in this class resets the flags
     * when that date changes.
     */
    var STEPS_NOTI_25 = "STEPS_NOTI_25"

    var STEPS_NOTI_50 = "STEPS_NOTI_50"

    var STEPS_NOTI_75 = "STEPS_NOTI_75"

    var STEPS_NOTI_100 = "STEPS_NOTI_100"

    var STEPS_NOTI_DATE = "STEPS_NOTI_DATE"

    /*
        Settings
         */
    var VOICE_GUIDE = "VOICE_GUIDE"
    var IS_MUSIC = "IS_MUSIC"
    var IS_NOTIFICATION = "IS_NOTIFICATION"
    var SET_LANG = "SET_LANG"




    /**
     * String getters pass a non-null default, so getString could return null only if a null were
     * stored. The setters accept only a non-null String, so the !! does not fire for values
     * written through this class. Unset, dietType reads "Any".
     */
    var dietType: String
        get() = prefs.getString(DIETTYPE, "Any")!!
        set(value) = prefs.edit().putString(DIETTYPE, value).apply()

    /**
     * Each setter opens its own editor and calls apply(), which updates the in-memory copy at once
     * and writes to disk in the background. A read right after a set therefore returns the new
     * value, but setting several properties makes several separate edits, not one atomic change.
     */
    var diet: String
        get() = prefs.getString(DIET, "Any")!!
        set(value) = prefs.edit().putString(DIET, value).apply()

    var diet1: String
        get() = prefs.getString(DIET1, "Any")!!
        set(value) = prefs.edit().putString(DIET1, value).apply()

    var prepareTime: String
        get() = prefs.getString(PREPARATION_TIME, "Any")!!
        set(value) = prefs.edit().putString(PREPARATION_TIME, value).apply()

    var calories: String
        get() = prefs.getString(CALORIES, "Any")!!
        set(value) = prefs.edit().putString(CALORIES, value).apply()


    /**
     * Int getters need no !! because getInt returns a primitive. Unset, position and day read 1
     * rather than 0.
     */
    var position: Int
        get() = prefs.getInt(POSITION, 1)
        set(value) = prefs.edit().putInt(POSITION, value).apply()

    var day: Int
        get() = prefs.getInt(DAY, 1)
        set(value) = prefs.edit().putInt(DAY, value).apply()

    var notification: Int
        get() = prefs.getInt(NOTIFICATION, 0)
        set(value) = prefs.edit().putInt(NOTIFICATION, value).apply()

    /**
     * Unset, notification and tipnotification read 0, but waternotification reads 1.
     */
    var waternotification: Int
        get() = prefs.getInt(WATER_NOTIFICATION, 1)
        set(value) = prefs.edit().putInt(WATER_NOTIFICATION, value).apply()

    var tipnotification: Int
        get() = prefs.getInt(TIPNOTIFICATION, 0)
        set(value) = prefs.edit().putInt(TIPNOTIFICATION, value).apply()

    /**
     * Each time is kept as two separate Int entries: hour/minute here, and likewise
     * tiphour/tipminute, notiHour/notiMin and waterhour/waterminute. Writing a time takes two
     * setter calls, so another thread reading between them can see the new hour with the old
     * minute.
     */
    var hour: Int
        get() = prefs.getInt(HOUR, 0)
        set(value) = prefs.edit().putInt(HOUR, value).apply()

    var minute: Int
        get() = prefs.getInt(MINUTE, 0)
        set(value) = prefs.edit().putInt(MINUTE, value).apply()

    var tiphour: Int
        get() = prefs.getInt(TIPHOUR, 0)
        set(value) = prefs.edit().putInt(TIPHOUR, value).apply()

    var tipminute: Int
        get() = prefs.getInt(TIPMINUTE, 0)
        set(value) = prefs.edit().putInt(TIPMINUTE, value).apply()

    /**
     * Unset, weightType reads "matrix" and weightValue reads "70.0", so a fresh install reports a
     * weight value although none was ever stored.
     */
    var weightType: String
        get() = prefs.getString(WEIGHT_TYPE, "matrix")!!
        set(value) = prefs.edit().putString(WEIGHT_TYPE, value).apply()

    var weightValue: String
        get() = prefs.getString(WEIGHT_VALUE, "70.0")!!
        set(value) = prefs.edit().putString(WEIGHT_VALUE, value).apply()

    var weightPosition: Int
        get() = prefs.getInt(WEIGHT_POSITION, 1)
        set(value) = prefs.edit().putInt(WEIGHT_POSITION, value).apply()

    /**
     * weight and height are separate entries from weightValue and default to "0.0" rather than
     * "70.0". Writing one of them does not update the others.
     */
    var weight: String
        get() = prefs.getString(WEIGHT, "0.0")!!
        set(value) = prefs.edit().putString(WEIGHT, value).apply()

    var height: String
        get() = prefs.getString(HEIGHT, "0.0")!!
        set(value) = prefs.edit().putString(HEIGHT, value).apply()

    /**
     * Reads "" when no path has been saved. Only the path text is stored, not the bitmap itself.
     */
    var bitmapPath: String
        get() = prefs.getString(BITMAP_PATH, "")!!
        set(value) = prefs.edit().putString(BITMAP_PATH, value).apply()

    /**
     * These Boolean flags read false until set, unlike the later flags whose default is true.
     */
    var firstcheck: Boolean
        get() = prefs.getBoolean(FIRST_CHECK, false)
        set(value) = prefs.edit().putBoolean(FIRST_CHECK, value).apply()

    var purchase: Boolean
        get() = prefs.getBoolean(PURCHASE, false)
        set(value) = prefs.edit().putBoolean(PURCHASE, value).apply()

    var videoDownload: Boolean
        get() = prefs.getBoolean(VIDEO_DOWNLOAD, false)
        set(value) = prefs.edit().putBoolean(VIDEO_DOWNLOAD, value).apply()

    var purchasecheckfirsttime: Boolean
        get() = prefs.getBoolean(PURCHASE_CHECK_FIRSTTIME, false)
        set(value) = prefs.edit().putBoolean(PURCHASE_CHECK_FIRSTTIME, value).apply()

    /**
     * isLoggedIn and isFristTimeLogin both read false until set. Nothing here links them, so each
     * must be written on its own.
     */
    var isLoggedIn: Boolean
        get() = prefs.getBoolean(isUserLoggedIn, false)
        set(value) = prefs.edit().putBoolean(isUserLoggedIn, value).apply()

    var isFristTimeLogin: Boolean
        get() = prefs.getBoolean(isFirstTimeLogin, false)
        set(value) = prefs.edit().putBoolean(isFirstTimeLogin, value).apply()

    var fitnessGoal: String
        get() = prefs.getString(FITNESS_GOAL, "")!!
        set(value) = prefs.edit().putString(FITNESS_GOAL, value).apply()

    var gender: String
        get() = prefs.getString(GENDER, "")!!
        set(value) = prefs.edit().putString(GENDER, value).apply()

    var dietTypeMealPlan: String
        get() = prefs.getString(DIETTYPEMEALPLAN, "Any")!!
        set(value) = prefs.edit().putString(DIETTYPEMEALPLAN, value).apply()

    var fitnessGoalMealPlan: String
        get() = prefs.getString(FITNESSGOALMEALPLAN, "Any")!!
        set(value) = prefs.edit().putString(FITNESSGOALMEALPLAN, value).apply()

    /**
     * Despite its name, date is stored as an Int under SELECTED_DATE and reads 0 when unset.
     */
    var date: Int
        get() = prefs.getInt(SELECTED_DATE, 0)
        set(value) = prefs.edit().putInt(SELECTED_DATE, value).apply()

    /**
     * Account fields such as userId, profileImageUrl and email read "" when unset. An empty result
     * can mean either that the key was never written or that it was set to empty, and these
     * getters cannot tell the two apart.
     */
    var userId: String
        get() = prefs.getString(USERID, "")!!
        set(value) = prefs.edit().putString(USERID, value).apply()



    var profileImageUrl: String
        get() = prefs.getString(PROFILEIMAGEURL, "")!!
        set(value) = prefs.edit().putString(PROFILEIMAGEURL, value).apply()

    var email: String
        get() = prefs.getString(EMAIL, "")!!
        set(value) = prefs.edit().putString(EMAIL, value).apply()

    /**
     * Firebase Auth keeps the session, so the password is never written to the device: setting it
     * drops any copy an earlier version stored.
     */
    var password: String
        get() = prefs.getString(PASSWORD, "")!!
        set(value) = prefs.edit().remove(PASSWORD).apply()

    var birthDate: String
        get() = prefs.getString(BIRTHDATE, "")!!
        set(value) = prefs.edit().putString(BIRTHDATE, value).apply()

    var username: String
        get() = prefs.getString(USERNAME, "")!!
        set(value) = prefs.edit().putString(USERNAME, value).apply()

    var postCategory: String
        get() = prefs.getString(POSTCATEGORY, "All")!!
        set(value) = prefs.edit().putString(POSTCATEGORY, value).apply()

    /**
     * ISUserNmEnterForCommunity holds a String, not a Boolean, and reads "NO" until set.
     * postCategory above likewise defaults to "All" rather than "".
     */
    var ISUserNmEnterForCommunity: String
        get() =  prefs.getString(ISUnameEnterForCommunity, "NO")!!
        set(value) = prefs.edit().putString(ISUnameEnterForCommunity, value).apply()

    var BMILevel: String
        get() = prefs.getString(BMILEVEL, "")!!
        set(value) = prefs.edit().putString(BMILEVEL, value).apply()

    var userUnit: String
        get() = prefs.getString(USERUNIT, "")!!
        set(value) = prefs.edit().putString(USERUNIT, value).apply()

    /**
     * This getter uses .toString() instead of !!. With a non-null default, the result is the
     * stored text, or "Noti time Error" when unset; only a stored null would become the text
     * "null" rather than throwing.
     */
    var notiTime: String
        get() = prefs.getString(NOTI_TIME, "Noti time Error").toString()
        set(value) = prefs.edit().putString(NOTI_TIME, value).apply()

    /**
     * autostartcheck reads true until false is stored.
     */
    var autostartcheck: Boolean
        get() = prefs.getBoolean(AUTOSTARTCHECK, true)
        set(value) = prefs.edit().putBoolean(AUTOSTARTCHECK, value).apply()



    /**
     * This follows the same .toString() pattern as notiTime, with "Tips Noti time Error" as the
     * unset result.
     */
    var tipsNotiTime: String
        get() = prefs.getString(TIPS_NOTI_TIME, "Tips Noti time Error").toString()
        set(value) = prefs.edit().putString(TIPS_NOTI_TIME, value).apply()

    var notiHour: Int
        get() = prefs.getInt(NOTI_HOUR, 0)
        set(value) = prefs.edit().putInt(NOTI_HOUR, value).apply()

    var notiMin: Int
        get() = prefs.getInt(NOTI_MIN, 0)
        set(value) = prefs.edit().putInt(NOTI_MIN, value).apply()

    var favDietType: String
        get() = prefs.getString(FAVDIETTYPE, "Any")!!
        set(value) = prefs.edit().putString(FAVDIETTYPE, value).apply()

    var favDiet: String
        get() = prefs.getString(FAVDIET, "Any")!!
        set(value) = prefs.edit().putString(FAVDIET, value).apply()

    var favPrepareTime: String
        get() = prefs.getString(FAVPREPARATION_TIME, "Any")!!
        set(value) = prefs.edit().putString(FAVPREPARATION_TIME, value).apply()

    var favCalories: String
        get() = prefs.getString(FAVCALORIES, "Any")!!
        set(value) = prefs.edit().putString(FAVCALORIES, value).apply()

    /**
     * Both rate-dialog flags read true until false is stored.
     */
    var isRateDialogShowInProgress: Boolean
        get() = prefs.getBoolean(isRateShowinProgress, true)
        set(value) = prefs.edit().putBoolean(isRateShowinProgress, value).apply()

    var isRateDialogShowInShare: Boolean
        get() = prefs.getBoolean(isRateShowinShare, true)
        set(value) = prefs.edit().putBoolean(isRateShowinShare, value).apply()

    var subscriptiontype: String
        get() = prefs.getString(SUBSCRIPTIONTYPE, "")!!
        set(value) = prefs.edit().putString(SUBSCRIPTIONTYPE, value).apply()

    var subscriptionOnce: Boolean
        get() = prefs.getBoolean(SUBSCRIPTION_ONCE, false)
        set(value) = prefs.edit().putBoolean(SUBSCRIPTION_ONCE, value).apply()

    var subdontShow: Boolean
        get() = prefs.getBoolean(SUBSCRIPTION_DONTSHOW, false)
        set(value) = prefs.edit().putBoolean(SUBSCRIPTION_DONTSHOW, value).apply()

    /**
     * first_open reads true on a fresh install and stays true until something stores false.
     */
    var first_open: Boolean
        get() = prefs.getBoolean(FIRST_OPEN, true)
        set(value) = prefs.edit().putBoolean(FIRST_OPEN, value).apply()

    /**
     * All three kochava_* flags default to true, unlike subscriptionOnce and subdontShow above,
     * which default to false.
     */
    var kochava_sub_freetrial: Boolean
        get() = prefs.getBoolean(KOCHAVA_FREE_TRIAL, true)
        set(value) = prefs.edit().putBoolean(KOCHAVA_FREE_TRIAL, value).apply()

    var kochava_sub_paid: Boolean
        get() = prefs.getBoolean(KOCHAVA_SUB_PAID, true)
        set(value) = prefs.edit().putBoolean(KOCHAVA_SUB_PAID, value).apply()

    var kochava_sub_cancel: Boolean
        get() = prefs.getBoolean(KOCHAVA_SUB_CANCEL, true)
        set(value) = prefs.edit().putBoolean(KOCHAVA_SUB_CANCEL, value).apply()

    var isPromo: Boolean
        get() = prefs.getBoolean(ISPROMO, false)
        set(value) = prefs.edit().putBoolean(ISPROMO, value).apply()

    /**
     * Stored as a Long under PROMOEXPIRYDATE; it reads 0 until a value is written.
     */
    var promoExpiryDate: Long
        get() = prefs.getLong(PROMOEXPIRYDATE, 0)
        set(value) = prefs.edit().putLong(PROMOEXPIRYDATE, value).apply()

    var weightUnitAttempt: Boolean
        get() =  prefs.getBoolean(WEIGHTUNITATTEMPT, false)
        set(value) = prefs.edit().putBoolean(WEIGHTUNITATTEMPT, value).apply()

    var foodAttempt: Boolean
        get() =  prefs.getBoolean(FOODATTEMPT, false)
        set(value) = prefs.edit().putBoolean(FOODATTEMPT, value).apply()

    /**
     * numberOfGlass and amountOfGlass are numeric text, "8" and "200" by default. Parse them
     * before doing arithmetic; for example, toInt() on the defaults gives 8 × 200 = 1600.
     */
    var numberOfGlass: String
        get() = prefs.getString(NUMBEROFGLASS, "8")!!
        set(value) = prefs.edit().putString(NUMBEROFGLASS, value).apply()

    var amountOfGlass: String
        get() = prefs.getString(AMOUNTOFGLASS, "200")!!
        set(value) = prefs.edit().putString(AMOUNTOFGLASS, value).apply()

    var water_Unit: String
        get() = prefs.getString(WATER_UNIT, "Liter")!!
        set(value) = prefs.edit().putString(WATER_UNIT, value).apply()

    /**
     * The defaults are startTime "23:00" and endTime "07:00", so with nothing stored, the start
     * text is later in the day than the end text.
     */
    var startTime: String
        get() = prefs.getString(STARTTIMEWATER, "23:00")!!
        set(value) = prefs.edit().putString(STARTTIMEWATER, value).apply()

    var endTime: String
        get() = prefs.getString(ENDTIMEWATER, "07:00")!!
        set(value) = prefs.edit().putString(ENDTIMEWATER, value).apply()

    /**
     * waterTimeInterval also defaults to "07:00", the same text as endTime, but it is stored under
     * its own key.
     */
    var waterTimeInterval: String
        get() = prefs.getString(WATERTIMEINTERVAL, "07:00")!!
        set(value) = prefs.edit().putString(WATERTIMEINTERVAL, value).apply()

    /**
     * Unset, waterhour reads 1 and waterminute reads 0.
     */
    var waterhour: Int
        get() = prefs.getInt(WATERHOUR, 1)
        set(value) = prefs.edit().putInt(WATERHOUR, value).apply()

    var waterminute: Int
        get() = prefs.getInt(WATERMINUTE, 0)
        set(value) = prefs.edit().putInt(WATERMINUTE, value).apply()

    /**
     * stepsCount is stored as text and reads "8000" when unset.
     */
    var stepsCount: String
        get() = prefs.getString(STEPS_COUNT, "8000")!!
        set(value) = prefs.edit().putString(STEPS_COUNT, value).apply()

    /**
     * Each isShow flag reads false until set. They are independent entries, so clearing them takes
     * four separate setter calls.
     */
    var isShow25: Boolean
        get() = prefs.getBoolean(STEPS_NOTI_25, false)
        set(value) = prefs.edit().putBoolean(STEPS_NOTI_25, value).apply()

    var isShow50: Boolean
        get() = prefs.getBoolean(STEPS_NOTI_50, false)
        set(value) = prefs.edit().putBoolean(STEPS_NOTI_50, value).apply()

    var isShow75: Boolean
        get() = prefs.getBoolean(STEPS_NOTI_75, false)
        set(value) = prefs.edit().putBoolean(STEPS_NOTI_75, value).apply()

    var isShow100: Boolean
        get() = prefs.getBoolean(STEPS_NOTI_100, false)
        set(value) = prefs.edit().putBoolean(STEPS_NOTI_100, value).apply()

    /**
     * showStepDate reads "" until a date string is stored.
     */
    var showStepDate: String
        get() = prefs.getString(STEPS_NOTI_DATE, "")!!
        set(value) = prefs.edit().putString(STEPS_NOTI_DATE, value).apply()


    /**
     * The three settings switches default to true, so voice guide, music and notifications read as
     * on until false is stored.
     */
    var isVoiceGuideEnable: Boolean
        get() = prefs.getBoolean(VOICE_GUIDE, true)
        set(value) = prefs.edit().putBoolean(VOICE_GUIDE, value).apply()
    var isMusicEnable: Boolean
        get() = prefs.getBoolean(IS_MUSIC, true)
        set(value) = prefs.edit().putBoolean(IS_MUSIC, value).apply()

    var isNotificationEnable: Boolean
        get() = prefs.getBoolean(IS_NOTIFICATION, true)
        set(value) = prefs.edit().putBoolean(IS_NOTIFICATION, value).apply()

    /**
     * setLang reads "en" when no language has been stored.
     */
    var setLang: String
        get() = prefs.getString(SET_LANG, "en")!!
        set(value) = prefs.edit().putString(SET_LANG, value).apply()
}
