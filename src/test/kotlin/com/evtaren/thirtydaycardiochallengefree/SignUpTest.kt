/*
 * Drives the sign-up, login and language screens under Robolectric and checks what they leave in
 * Firebase, the app's Prefs and the local database. Small helpers build on each other.
 * signUpScreen fills the first form, and detailScreen follows its sign-up click into the six-step
 * detail screen. signUp then walks those steps with fixed answers. Input is faked with click and
 * drag, and idle drains the main looper so callbacks finish before the asserts. Firebase accounts
 * persist between calls inside a test, so each test uses its own email addresses.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.evtaren.thirtydaycardiochallengefree.activity.LanguageSelectionActivity
import com.evtaren.thirtydaycardiochallengefree.utility.LocaleUtils
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    /**
     * performClick runs the view's click listener at once, on the calling thread.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Runs every task queued on the main looper, which Robolectric holds until asked; tests call
     * it after steps that finish through callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Drags a ruler sideways by the given number of tenths, as a finger does. */
    private fun Activity.drag(id: Int, tenths: Int) {
        val rule = findViewById<View>(id)
        // A positive count moves the finger left, by 8 dp per tenth converted to pixels. At
        // density 1.0, 1750 tenths is a move to x = -14000.
        val x = -tenths * 8 * resources.displayMetrics.density
        // Sends a DOWN at the origin and a single MOVE to x, with no UP event.
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x, 0f, 0))
    }

    /**
     * Builds a fresh SignUpActivity through create, start and resume, then types into the three
     * fields without pressing anything; the login tests pass an empty name.
     */
    private fun signUpScreen(name: String, email: String, password: String): SignUpActivity {
        val screen = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_name).setText(name)
        screen.findViewById<EditText>(R.id.et_email).setText(email)
        screen.findViewById<EditText>(R.id.et_password).setText(password)
        return screen
    }

    /**
     * Builds the detail screen from the intent the sign-up click started, so it receives whatever
     * that screen passed on. Name and password are always Ann and secret1; only the email varies.
     */
    private fun detailScreen(email: String): SignUpDetailActivity {
        val signUp = signUpScreen("Ann", email, "secret1")
        signUp.click(R.id.btn_signup)
        return Robolectric.buildActivity(SignUpDetailActivity::class.java, shadowOf(signUp).nextStartedActivity).setup().get()
    }

    /**
     * Runs calculateBMI, then reads BMIStage by reflection with access forced, which works
     * whatever the field's visibility.
     */
    private fun bmiLevel(screen: SignUpDetailActivity): String {
        screen.calculateBMI()
        val field = SignUpDetailActivity::class.java.getDeclaredField("BMIStage")
        field.isAccessible = true
        return field.get(screen) as String
    }

    /** Ann's six sign-up steps: gain weight, female, the default date of birth, 175 cm, 70 kg, vegan. */
    private fun signUp(email: String): SignUpDetailActivity {
        // Each img_nextReg click moves one step on; the clicks and drags before it are that step's
        // answer.
        val detail = detailScreen(email)
        detail.click(R.id.lin_gainWeight); detail.click(R.id.img_nextReg)
        detail.click(R.id.lin_female); detail.click(R.id.img_nextReg)
        assertEquals("3 of 6", detail.findViewById<TextView>(R.id.txt_count).text.toString())
        assertEquals(28, detail.findViewById<NumberPicker>(R.id.numberPickerday).maxValue) // February 1990
        detail.click(R.id.img_nextReg)
        // Drags of 1750 and 700 tenths come back as 175.0 and 70.0 in the stored profile checked
        // below.
        detail.drag(R.id.height_rule, 1750); detail.click(R.id.img_nextReg)
        detail.drag(R.id.weight_rule, 700); detail.click(R.id.img_nextReg)
        detail.click(R.id.btn_Vegan); detail.click(R.id.img_nextReg)
        // Account creation and the profile write finish through callbacks, so the looper is
        // drained before the caller reads started activities or stored data.
        idle()
        return detail
    }

    @Test
    fun newUserSignsUpThroughTheSixStepsAndReachesMain() {
        val detail = signUp("ann@example.com")
        val main = shadowOf(detail).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Reads the SignUp map in the UserData document keyed by the new user's uid. The ten
        // fields are compared pairwise by position, so both lists must stay aligned.
        val stored = FirebaseFirestore.getInstance().collection("UserData").document(uid).get().result!!.data!!["SignUp"] as Map<*, *>
        assertEquals(listOf("Ann", "ann@example.com", "Gain Weight", "Female", "02-1-1990", "175.0", "70.0", "matrix", "Vegan", "Normal_weight"),
            listOf("Name", "Email", "UltimateFitnessGoal", "Gender", "DOB", "Height", "Weight", "User_Unit", "DietType_SignUp", "SelectedBMILevel").map { stored[it] })
        val pref = Prefs(detail)
        assertTrue(pref.isLoggedIn)
        assertEquals("Normal_weight", pref.BMILevel)
        assertEquals("Vegan", pref.dietTypeMealPlan)
        // The password must not be kept in the Cardio_pref file under the key Prefs uses for it.
        assertFalse(detail.getSharedPreferences("Cardio_pref", 0).contains(pref.PASSWORD))
    }

    @Test
    fun loggingInAfterAReinstallBringsTheProfileBack() {
        // The account and its Firestore profile outlive the cleared prefs and the sign-out below,
        // and the login must restore the profile from them.
        signUp("again@example.com")
        val pref = Prefs(RuntimeEnvironment.getApplication())
        pref.prefs.edit().clear().commit() // the app's data cleared, as a reinstall does
        FirebaseAuth.getInstance().signOut()

        val login = signUpScreen("", "again@example.com", "secret1")
        // Login goes through Firebase, so the looper is drained before the started intent is read.
        // MainActivity is then built from that intent and drained in turn.
        login.click(R.id.btn_login)
        idle()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        idle()
        // Selects the More tab the way a tap on the bottom bar would; the following drain lets the
        // tab show before relProfile is clicked.
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nav_more
        idle()
        main.click(R.id.relProfile)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Name, height as a bare number and weight with its kg unit must all come back from the
        // stored profile.
        assertEquals(listOf("Ann", "175.0", "70.0 kg"), listOf(R.id.tv_name, R.id.tv_height, R.id.tv_weight).map {
            profile.findViewById<TextView>(it).text.toString() })
        assertEquals("02-1-1990", profile.findViewById<EditText>(R.id.et_birthdate).text.toString())
        assertTrue(profile.findViewById<android.widget.RadioButton>(R.id.rb_female).isChecked)

        // a finished day 2 stores the calories of the user's own band, Normal_weight
        val level = main.getString(R.string.beginnerlevel1)
        // Only setup is needed: building the save screen with day 2, the beginner level and a time
        // of 00:40 stores that day's calories.
        Robolectric.buildActivity(WorkoutSaveShareActivity::class.java, Intent(main, WorkoutSaveShareActivity::class.java)
            .putExtra("WorkoutName", level).putExtra("Workoutlevel", level).putExtra("dayno", 2).putExtra("timetaken", "00:40")).setup()
        val db = com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper(main)
        // The expected figure is the sum of burnCalories_Level2 over the database rows for day 2
        // of that level. It is turned into a string to match workoutCalories stored for day "2".
        assertEquals("${db.getTotalCaloriesForPerticularDay(2, level)!!.sumOf { it.burnCalories_Level2 }}", db.checkCaloryInserted("2")!!.workoutCalories)
    }

    @Test
    fun returningUserLogsInAndLandsOnMain() {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("bob@example.com", "secret2")
        // Bob's profile holds only a name, so the login below meets an existing user with a sparse
        // profile.
        FirebaseFirestore.getInstance().collection("UserData").document(auth.currentUser!!.uid).set(mapOf("SignUp" to mapOf("Name" to "Bob")))
        auth.signOut()

        val login = signUpScreen("", "bob@example.com", "secret2")
        login.click(R.id.btn_login)
        idle()
        val main = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val pref = Prefs(login)
        assertTrue(pref.isLoggedIn)
        // Login sets the first-time flag, and it stays set until MainActivity is built and its
        // looper drained.
        assertTrue(pref.isFristTimeLogin)
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        idle()
        assertFalse(pref.isFristTimeLogin) // the workouts tab has restored the user's data

        // the next start goes straight on to the main screen
        val again = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        // With isLoggedIn set, SignUpActivity finishes during setup and starts MainActivity
        // instead of showing its form.
        assertTrue(again.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    /** More > Language restarts the app; the workout tab, the More tab and the sign-up screen then show that language. */
    @Test
    fun languageChoiceRestartsTheAppInThatLanguage() {
        val app = RuntimeEnvironment.getApplication()
        Prefs(app).isLoggedIn = true
        // A logged-in flag makes the launch end on MainActivity, which the cast needs.
        var main = AndroidBoot.launch(app) as MainActivity
        val shown = HashMap<String, List<String>>()
        // Each pair is a row on the selection screen and the id LocaleUtils must report after
        // clicking it. English comes last, so the check after the loop sees it marked.
        for ((row, code) in listOf(R.id.relgerman to "de", R.id.reljapanese to "ja", R.id.relenglish to "en")) {
            val tabs = main.findViewById<BottomNavigationView>(R.id.navigationView)
            tabs.selectedItemId = R.id.nav_more
            idle()
            main.click(R.id.rellanguage)
            val choice = Robolectric.buildActivity(LanguageSelectionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            choice.click(row)
            assertEquals(code, LocaleUtils.getSelectedLanguageId())
            val relaunch = shadowOf(choice).nextStartedActivity
            // The relaunch must carry FLAG_ACTIVITY_CLEAR_TASK so it replaces the whole task.
            assertTrue(relaunch.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            val start = Robolectric.buildActivity(SignUpActivity::class.java, relaunch).setup().get()
            // The relaunched SignUpActivity hands a logged-in user on to a new MainActivity, which
            // becomes main for the next round.
            main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
            idle()
            // Read from the workout tab before switching to More.
            val workoutTab = main.findViewById<TextView>(R.id.txt_beginner1_title).text.toString()
            main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nav_more
            idle()
            val moreTab = listOf(main.findViewById<BottomNavigationView>(R.id.navigationView).menu.findItem(R.id.nav_more).title.toString(),
                main.findViewById<TextView>(R.id.txt_SubMode).text.toString())
            Prefs(app).isLoggedIn = false // a signed-out user's next start, in a new process with the phone's own locale
            // With the app configuration reset to US English, a translated login button shows the
            // stored choice was applied and not the device locale.
            app.resources.updateConfiguration(Configuration(app.resources.configuration).apply { setLocale(Locale.US) }, null)
            val signUp = Robolectric.buildActivity(SignUpActivity::class.java, relaunch).setup().get()
            // Restored so the next round's relaunch again passes through to MainActivity.
            Prefs(app).isLoggedIn = true
            shown[code] = listOf(workoutTab) + moreTab + signUp.findViewById<TextView>(R.id.btn_login).text.toString()

            // Expected texts come from the app's own resources resolved for that locale, so the
            // check holds whatever the translations say.
            val texts = app.createConfigurationContext(Configuration().apply { setLocale(Locale(code)) }).resources
            assertEquals(listOf(R.string.beginnerlevel1, R.string.tab_more, R.string.guest, R.string.signup_log_in).map { texts.getString(it) }, shown[code])
        }
        assertEquals(3, shown.values.toSet().size) // German, Japanese and English each have their own texts
        assertEquals(listOf("Beginner Level 1", "More", "Guest", "Log In"), shown["en"])
        // A fresh selection screen must mark the last choice, English, in white and leave German
        // black.
        val marked = Robolectric.buildActivity(LanguageSelectionActivity::class.java).setup().get()
        assertEquals(Color.WHITE, marked.findViewById<TextView>(R.id.txt_english).currentTextColor)
        assertEquals(Color.BLACK, marked.findViewById<TextView>(R.id.txt_german).currentTextColor)
    }

    @Test
    fun signUpScreenRefusesEmptyOrBadlyFormedFields() {
        // Each case leaves one field empty or malformed; the click must show that field's toast
        // and start nothing.
        for ((fields, message) in listOf(
            listOf("", "ann@example.com", "secret1") to "Please Enter Name",
            listOf("Ann", "ann.example.com", "secret1") to "Please Enter a valid Email",
            listOf("Ann", "ann@example.com", "") to "Please Enter a Password of at least 6 characters")) {
            val screen = signUpScreen(fields[0], fields[1], fields[2])
            screen.click(R.id.btn_signup)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(screen).nextStartedActivity)
        }
        // An address with no account: the login fails, nothing starts and the user stays logged
        // out.
        val login = signUpScreen("", "nobody@example.com", "secret9")
        login.click(R.id.btn_login)
        idle()
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(Prefs(login).isLoggedIn)
    }

    @Test
    fun failedAccountCreationStaysOnTheDietStepAndCanBeRetried() {
        // The address is taken before the flow starts, so creating the account at the last step
        // fails.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@example.com", "secret3")
        val detail = detailScreen("taken@example.com")
        // Six clicks pass all six steps with each step's starting values; the sixth click tries to
        // create the account.
        repeat(6) { detail.click(R.id.img_nextReg) }
        idle()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already in use"))
        // Clearing the toast means the next check sees only a toast raised by the retry.
        ShadowToast.reset()
        detail.click(R.id.img_nextReg)
        idle()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already in use"))
        // After two failures the screen is still on the last step, ready for another try.
        assertEquals("6 of 6", detail.findViewById<TextView>(R.id.txt_count).text.toString())
    }

    @Test
    fun bmiBandsInBothUnitSystems() {
        // Height stays at 175 cm while the weight passes through one value per band. The band
        // names follow body mass index: 70 kg at 1.75 m is 70 / 3.0625 ≈ 22.9, a normal weight.
        val metric = detailScreen("bands@example.com")
        metric.drag(R.id.height_rule, 1750)
        var weight = 0
        for ((kg, band) in listOf(50 to "Under_weight", 70 to "Normal_weight", 80 to "Over_weight",
            95 to "Obesity_1", 110 to "Obesity_2", 125 to "Obesity_3")) {
            // weight holds the ruler's last value, counted from 0, so each drag is only the
            // difference: 70 to 80 kg is 100 tenths.
            metric.drag(R.id.weight_rule, (kg - weight) * 10); weight = kg
            assertEquals("$kg kg", band, bmiLevel(metric))
        }

        val imperial = detailScreen("bands2@example.com")
        // Switches to imperial units before the imperial rulers are used.
        imperial.click(R.id.txt_imperialHeight)
        imperial.drag(R.id.height_ruleimperior, 57) // 5'7"
        weight = 0
        for ((lb, band) in listOf(100 to "Under_weight", 150 to "Normal_weight", 180 to "Over_weight",
            200 to "Obesity_1", 240 to "Obesity_2", 260 to "Obesity_3")) {
            imperial.drag(R.id.weight_ruleimperior, (lb - weight) * 10); weight = lb
            assertEquals("$lb lb", band, bmiLevel(imperial))
        }
        // After the last drag the weight text shows 260.0 with the lbs unit.
        assertEquals("260.0 lbs", imperial.findViewById<TextView>(R.id.txt_weight).text.toString())
    }
}
