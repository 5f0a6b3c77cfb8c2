/*
 * Exercises the app shell under Robolectric: the settings tab's rows and the intents they start,
 * and the profile screen saving to Prefs and Firestore. It also covers the paywall and the
 * start-up purchase check against test billing purchases, log-out, and the signature check applied
 * to purchases. Tests build MainActivity through startMain, switch tabs with openTab and inspect
 * started activities through the shadow activity's queue. clearStore runs before each test, so no
 * billing purchase or signed-in user carries over. Purchases built here carry a signature that
 * cannot verify, so the billing tests show how the app treats unverified purchases.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.evtaren.thirtydaycardiochallengefree.subscription.Security
import com.evtaren.thirtydaycardiochallengefree.subscription.SubscriptionActivity
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.security.KeyPairGenerator
import java.security.Signature

/** The app shell: settings tab, profile, purchase screen, log-out and the purchase check at start. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    /**
     * Getters, so each use reads the current test's application and builds a new Prefs on it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val pref get() = Prefs(app)

    @Before
    fun clearStore() {
        // Empties both purchase lists and signs out before each test; tests that need a purchase
        // or a user set one up afresh.
        BillingClient.setTestPurchases(BillingClient.SkuType.SUBS, null)
        BillingClient.setTestPurchases(BillingClient.SkuType.INAPP, null)
        FirebaseAuth.getInstance().signOut()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A nanoTime-based email makes every call a new account. Reading currentUser straight away
     * relies on the create call having signed the user in by the time it returns.
     */
    private fun signIn(): String {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("u${System.nanoTime()}@example.com", "secret1")
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    /**
     * Reads the task's result at once, so the Firestore get must already have completed; returns
     * null when the document has no SignUp map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun signUpData(uid: String) =
        FirebaseFirestore.getInstance().collection("UserData").document(uid).get().result.get("SignUp") as Map<String, Any?>?

    private fun purchase(sku: String, state: Int) = Purchase(
        """{"productId":"$sku","purchaseToken":"token-$sku","purchaseState":$state,"acknowledged":false}""", "bad-signature")

    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return main
    }

    private fun openTab(main: MainActivity, id: Int) {
        main.findViewById<BottomNavigationView>(R.id.navigationView)!!.selectedItemId = id
        idle()
    }

    /**
     * Each call takes the next intent off the shadow's started-activity queue, so asserting one
     * intent per click keeps the queue in step.
     */
    private fun started(main: Activity) = shadowOf(main).nextStartedActivity

    @Test
    fun settingsRowsOpenTheirScreensAndIntents() {
        // With purchase false, the subscription label shows the guest string.
        pref.purchase = false
        val main = startMain()
        openTab(main, R.id.nav_more)
        assertEquals(app.getString(R.string.guest), main.findViewById<TextView>(R.id.txt_SubMode)!!.text)
        assertEquals("1.4", main.findViewById<TextView>(R.id.txt_version)!!.text)
        val screens = mapOf(
            R.id.relProfile to ProfileActivity::class.java.name,
            R.id.relworkout_setting to "$PKG.VoiceSettingsActivity",
            R.id.relNoti to "$PKG.NotificationActivity1",
            R.id.rellanguage to "$PKG.activity.LanguageSelectionActivity",
        )
        // Each row must start exactly the class listed for it.
        for ((row, screen) in screens) {
            main.findViewById<View>(row)!!.performClick()
            assertEquals(screen, started(main).component!!.className)
        }
        val pages = mapOf(R.id.relBillingTerms to "Billing Terms", R.id.relPrivacyPolicy to "Privacy Policy",
            R.id.relTermsOfUse to "Terms of Services")
        // All three document rows open BillingTermsActivity and differ only in the title extra,
        // which the page then shows in tv_title.
        for ((row, title) in pages) {
            main.findViewById<View>(row)!!.performClick()
            val intent = started(main)
            assertEquals(BillingTermsActivity::class.java.name, intent.component!!.className)
            assertEquals(title, intent.getStringExtra("title"))
            val page = Robolectric.buildActivity(BillingTermsActivity::class.java, intent).setup().get()
            assertEquals(title, page.findViewById<TextView>(R.id.tv_title)!!.text)
        }
        main.findViewById<View>(R.id.relSharewith)!!.performClick()
        assertEquals(Intent.ACTION_CHOOSER, started(main).action)
        main.findViewById<View>(R.id.relRateApp)!!.performClick()
        // Rating opens the store page for this package through a market URI. Feedback builds a
        // text/plain mail whose body includes the app version.
        assertEquals("market://details?id=$PKG", started(main).dataString)
        main.findViewById<View>(R.id.relMoreApps)!!.performClick()
        assertTrue(started(main).dataString!!.startsWith("https://play.google.com/store/apps/developer"))
        main.findViewById<View>(R.id.relFeedback)!!.performClick()
        val mail = started(main)
        assertEquals("text/plain", mail.type)
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("App Version: 1.4"))
    }

    @Test
    fun profileShowsAndStoresItsFields() {
        val uid = signIn()
        pref.username = "Ann"
        pref.email = "ann@example.com"
        pref.gender = "Male"
        // Prefs fields are set before MainActivity starts so the profile opens with them; Male
        // must check rb_male.
        pref.birthDate = "01-0-1990"
        val main = startMain()
        openTab(main, R.id.nav_more)
        main.findViewById<View>(R.id.relProfile)!!.performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, started(main)).setup().get()
        assertEquals("Ann", profile.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        assertEquals("ann@example.com", profile.findViewById<TextView>(R.id.tv_email)!!.text.toString())
        assertTrue(profile.findViewById<RadioButton>(R.id.rb_male)!!.isChecked)
        profile.findViewById<RadioButton>(R.id.rb_female)!!.isChecked = true
        profile.findViewById<EditText>(R.id.et_birthdate)!!.setText("02-3-1991")
        // Saving writes gender and birth date to Prefs and to the SignUp map in Firestore, under
        // Gender and DOB, then finishes the screen. The idle lets the Firestore write complete
        // before it is read.
        profile.findViewById<View>(R.id.btn_save)!!.performClick()
        idle()
        assertEquals("Female", pref.gender)
        assertEquals("02-3-1991", pref.birthDate)
        assertEquals("Female", signUpData(uid)!!["Gender"])
        assertEquals("02-3-1991", signUpData(uid)!!["DOB"])
        assertTrue(profile.isFinishing)
    }

    @Test
    fun purchaseScreenGrantsNoPurchaseWithoutAValidSignature() {
        signIn()
        val main = startMain()
        openTab(main, R.id.nav_food)
        // An unpaid user who picks the food tab is sent to SubscriptionActivity for a result, with
        // request code 111, instead of seeing the tab.
        val paywall = shadowOf(main).nextStartedActivityForResult
        assertEquals(SubscriptionActivity::class.java.name, paywall.intent.component!!.className)
        assertEquals(111, paywall.requestCode)

        // no purchase in the store: the flow is cancelled
        val screen = Robolectric.buildActivity(SubscriptionActivity::class.java, paywall.intent).setup().get()
        idle()
        // With no purchase in the store the yearly flow ends cancelled: no premium flag is set and
        // the screen stays open.
        screen.findViewById<View>(R.id.rel_yearly)!!.performClick()
        idle()
        assertFalse(pref.purchase)
        assertFalse(screen.isFinishing)

        // a purchase whose signature does not verify: acknowledged, but the user stays unpaid
        val bought = purchase("cardio_yearly", Purchase.PurchaseState.PURCHASED)
        BillingClient.setTestPurchases(BillingClient.SkuType.SUBS, listOf(bought))
        screen.findViewById<View>(R.id.rel_yearly)!!.performClick()
        idle()
        // A purchased subscription whose signature fails is still acknowledged. It grants no
        // premium and does not finish the screen, whose result stays RESULT_CANCELED.
        assertTrue(bought.isAcknowledged)
        assertFalse(pref.purchase)
        assertFalse(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)

        // a paid user (set by the test, after the start's billing query) sees the food tab
        pref.purchase = true
        // The detour through workouts makes the food selection a new one. With purchase now true,
        // that selection puts FragmentDietRecipe in the container instead of opening the paywall.
        openTab(main, R.id.nav_workouts)
        openTab(main, R.id.nav_food)
        val shown = main.supportFragmentManager.findFragmentById(R.id.container)!!
        assertEquals("$PKG.food.FragmentDietRecipe", shown.javaClass.name)
    }

    @Test
    fun logoutClearsTheUserAndLandsOnSignUp() {
        signIn()
        pref.isLoggedIn = true
        pref.username = "Ann"
        pref.weight = "60.0"
        val main = startMain()
        openTab(main, R.id.nav_more)
        main.findViewById<View>(R.id.relLogout)!!.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Confirming log-out signs out of Firebase, resets the login flags and clears username and
        // weight to empty strings. It then finishes MainActivity and starts SignUpActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
        assertFalse(pref.isLoggedIn)
        assertTrue(pref.isFristTimeLogin)
        assertEquals("", pref.username)
        assertEquals("", pref.weight)
        assertTrue(main.isFinishing)
        assertEquals("$PKG.SignUpActivity", started(main).component!!.className)
    }

    @Test
    fun purchaseStatesAtStart() {
        val uid = signIn()
        // nothing bought: the flag is cleared
        pref.purchase = true
        // Each startMain runs the start-up purchase check against the current test purchases; with
        // none present, a stale premium flag is cleared.
        startMain()
        assertFalse(pref.purchase)

        // pending: not premium, nothing told to Firestore
        pref.purchase = true
        BillingClient.setTestPurchases(BillingClient.SkuType.SUBS,
            listOf(purchase("cardio_monthly", Purchase.PurchaseState.PENDING)))
        // A pending purchase clears premium but writes nothing, so no SignUp map exists yet.
        startMain()
        assertFalse(pref.purchase)
        assertEquals(null, signUpData(uid))

        // any other state: not premium, and Firestore marks the user unpaid
        pref.purchase = true
        BillingClient.setTestPurchases(BillingClient.SkuType.SUBS,
            listOf(purchase("cardio_monthly", Purchase.PurchaseState.UNSPECIFIED_STATE)))
        // Any other non-purchased state clears premium and writes NO to both paid_user and
        // Subscription.
        startMain()
        assertFalse(pref.purchase)
        assertEquals("NO", signUpData(uid)!!["paid_user"])
        assertEquals("NO", signUpData(uid)!!["Subscription"])

        // bought, but its signature does not verify: not honoured, only acknowledged
        pref.purchase = false
        pref.subscriptionOnce = false
        val bought = purchase("cardio_lifetime", Purchase.PurchaseState.PURCHASED)
        // Subscriptions are emptied so that only the in-app lifetime purchase is seen. Its bad
        // signature leaves purchase and subscriptionOnce false, while the purchase is still
        // acknowledged.
        BillingClient.setTestPurchases(BillingClient.SkuType.SUBS, null)
        BillingClient.setTestPurchases(BillingClient.SkuType.INAPP, listOf(bought))
        startMain()
        assertFalse(pref.purchase)
        assertFalse(pref.subscriptionOnce)
        assertTrue(bought.isAcknowledged)
    }

    @Test
    fun signatureCheckRefusesABadSignature() {
        // A fresh 1024-bit RSA pair; the public key is passed as Base64 of its encoded form, the
        // string form verifyPurchase takes as its key.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        val key = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
        // Signs with SHA1withRSA and returns the signature as Base64 with no line breaks.
        fun sign(data: String) = Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private); update(data.toByteArray()); Base64.encodeToString(sign(), Base64.NO_WRAP)
        }
        val json = """{"productId":"cardio_monthly","purchaseState":1}"""
        // Verification passes only when key, data and signature all match. It refuses a signature
        // over different JSON, a string that is not Base64, and the app's own key checked against
        // a payload signed by the test key.
        assertTrue(Security.verifyPurchase(key, json, sign(json)))
        assertFalse(Security.verifyPurchase(key, json, sign("""{"productId":"cardio_lifetime","purchaseState":1}""")))
        assertFalse(Security.verifyPurchase(key, json, "bad-signature"))
        assertFalse(Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY, json, sign(json)))
    }

    companion object {
        /**
         * The package name, used to build expected class names and the store URI.
         */
        const val PKG = "com.evtaren.thirtydaycardiochallengefree"
    }
}
