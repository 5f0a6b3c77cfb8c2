/*
 * Application subclass that sets up analytics, date-time support and Play Billing when the process
 * starts, then brings the subscription state in Prefs into line with what Play Billing reports.
 * Control runs from onCreate, or a foreground start, into connectToPlayBillingService. Its
 * asynchronous onBillingSetupFinished callback calls queryPurchasesAsync. Found subscriptions go
 * to processPurchases, which verifies, acknowledges and flags them; with none found, the purchase
 * flag is cleared or the promo expiry is checked. Prefs is the state shared throughout, the
 * companion object exposes the running instance, and a visibility listener hears about foreground
 * and background moves.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.multidex.MultiDex
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageLoader
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.evtaren.thirtydaycardiochallengefree.SampleApplication
import com.evtaren.thirtydaycardiochallengefree.subscription.PaymentState
import com.evtaren.thirtydaycardiochallengefree.subscription.Security
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Calendar
import net.danlew.android.joda.JodaTimeAndroid
import org.json.JSONObject

class SampleApplication1 : Application(), PurchasesUpdatedListener, BillingClientStateListener {
    val TAG: String = SampleApplication::class.java.simpleName
    private var mRequestQueue: RequestQueue? = null
    private var mImageLoader: ImageLoader? = null
    var mFirebaseAnalytics: FirebaseAnalytics? = null
    var playStoreBillingClient: BillingClient? = null

    /**
     * Assigned in onCreate before any billing call, so the billing callbacks that read it depend
     * on onCreate having run first.
     */
    lateinit var pref: Prefs
    override fun onCreate() {
        super.onCreate()
        FacebookSdk.sdkInitialize(getApplicationContext())
        AppEventsLogger.activateApp(this)

        // Obtain the FirebaseAnalytics instance.

        mFirebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);

        pref = Prefs(this)
        // Published before billing starts, so the companion's instance getter returns this object
        // to other code.
        mInstance = this
        JodaTimeAndroid.init(this)
        // enablePendingPurchases lets Play report PENDING purchases, which processPurchases treats
        // as unpaid; this object receives both purchase-update and setup callbacks.
        playStoreBillingClient = BillingClient.newBuilder(applicationContext).enablePendingPurchases()
                .setListener(this).build()

        connectToPlayBillingService()
        // These are one-time Firebase syncs. The weight-unit update needs no prior attempt and a
        // non-empty weight type. The meal-plan update needs no prior attempt and both diet type
        // and fitness goal set to something other than "Any".
        if (!pref.weightUnitAttempt)
            if (!pref.weightType.equals(""))
                UpdateFirebaseField(applicationContext).getUnitTypeUpdateWeight()
        if (!pref.foodAttempt)
            if (!pref.dietTypeMealPlan.equals("Any"))
                if (!pref.fitnessGoalMealPlan.equals("Any"))
                UpdateFirebaseField(applicationContext).UpdateMealPlan()

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so secondary dex files are loaded before
        // onCreate touches the SDK classes.
        MultiDex.install(this)
    }

    /**
     * Purchase updates pushed by Play are ignored; entitlement is refreshed only through
     * queryPurchasesAsync after a successful connection.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult?, list: List<Purchase>?) {}
    /**
     * Returns true when a new connection attempt was started and false when the client was already
     * ready; the outcome arrives later in onBillingSetupFinished.
     */
    fun connectToPlayBillingService(): Boolean {
        Log.d("connectToBilling", "connectToPlayBillingService");
        if (!playStoreBillingClient!!.isReady) {
            playStoreBillingClient!!.startConnection(this)
            return true
        }
        return false
    }

    /**
     * queryPurchases returns its subscription result directly rather than through a callback. A
     * non-empty set goes to processPurchases, and an empty one is treated as having no active
     * subscription.
     */
    fun queryPurchasesAsync() {
        val purchaseResult = HashSet<Purchase>()
        var result = playStoreBillingClient!!.queryPurchases(BillingClient.SkuType.SUBS)
        if (result.purchasesList != null) {
            purchaseResult.addAll(result.purchasesList)
            Log.e("purchaseresult", purchaseResult.size.toString())
        }
        if (purchaseResult.size > 0) {
            processPurchases(purchaseResult)
        } else {
            // With no subscriptions, a promo user keeps premium until promoCheck finds the promo
            // expired; anyone else loses the purchase flag.
            if (pref.isPromo) {
                promoCheck()
            } else {
                pref.purchase = false
                UpdateFirebaseField(applicationContext).getPremiumVersion()
            }

            // A non-empty subscriptiontype marks a past subscriber. Because kochava_sub_cancel is
            // cleared first, the cancellation event and the Firestore update fire only once.
            if (pref.subscriptiontype != "") {

                if (pref.kochava_sub_cancel) {

                    pref.kochava_sub_cancel = false

                    val result = JSONObject()
                    result.put("ui_status", "subscription_cancelled")
                    val b = Bundle()
                    b.putString("cancel", "YES")
                    FirebaseAnalytics.getInstance(applicationContext).logEvent("cancelled_subscription", b)
                    Firestore().updatePaidUserInFirestore(this, "NO")


                }


            }


        }

    }

    /**
     * Only PURCHASED entries whose signature verifies count as paid, and only the three cardio
     * SKUs set the purchase flag. PENDING clears the flag, and any other state also writes NO to
     * Firestore.
     */
    private fun processPurchases(purchasesResult: Set<Purchase>) {
        val validPurchases = HashSet<Purchase>(purchasesResult.size)
        for (purchase in purchasesResult) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (isSignatureValid(purchase)) {
                    validPurchases.add(purchase)
                    if (purchase.sku == "cardio_monthly"||purchase.sku == "cardio_sixmonth"||purchase.sku == "cardio_yearly") {
                        pref.purchase = true

                    }
                    // subscriptionOnce guards the one-time Firestore record of having subscribed.
                    if (!pref.subscriptionOnce)
                        Firestore().updateSubscribedOnceInFirestore(this)
                    PaymentState(applicationContext, purchase.sku, purchase.purchaseToken).execute()

                }
                // Runs for every PURCHASED entry whether or not its signature verified; Play
                // refunds purchases that are left unacknowledged.
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    playStoreBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                        val responseCode = billingResult.responseCode
                        val debugMessage = billingResult.debugMessage
                        when (responseCode) {
                            BillingClient.BillingResponseCode.OK -> Log.e("Acknowledge scuccessful", "Acknowledge successful")
                            else -> Log.d("res", debugMessage)
                        }

                    }
                }
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                pref.purchase = false

            } else {
                pref.purchase = false
                Firestore().updatePaidUserInFirestore(this, "NO")
                Firestore().updateSubscriptionInFirestore(this, "NO", "")

            }
        }
    }

    /**
     * Checks the purchase's original JSON against its signature using the key held by Security.
     */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        return Security.verifyPurchase(
                Security.BASE_64_ENCODED_PUBLIC_KEY, purchase.originalJson, purchase.signature
        )
    }

    /**
     * Only an OK setup continues to queryPurchasesAsync; unavailable billing and other codes are
     * just logged and leave Prefs unchanged.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult?) {
        val responseCode = billingResult!!.responseCode
        val debugMessage = billingResult.debugMessage
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> Log.d("bill unavailable", debugMessage)

            else -> Log.d("billing", debugMessage)
        }
    }

    /**
     * Reconnects at once; the next OK setup runs the purchase query again.
     */
    override fun onBillingServiceDisconnected() {
        connectToPlayBillingService()
    }

    /**
     * On start a fresh client replaces the old one and reconnects, so returning to the foreground
     * re-reads subscriptions; the listener then receives false.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        playStoreBillingClient = BillingClient.newBuilder(applicationContext).enablePendingPurchases()
                .setListener(this).build()

        connectToPlayBillingService()
        isAppInBackground(false)
    }

    /**
     * On stop a session_end event is logged and the listener receives true.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        shareeventFirebase()
        isAppInBackground(true)
    }

    // Listener
    private var visibilityChangeListener: ValueChangeListener? = null

    /**
     * Receives true when the app moves to the background and false when it comes to the
     * foreground.
     */
    interface ValueChangeListener {
        fun onChanged(value: Boolean?)
    }

    /**
     * Set OnVisibilityChanged Listener
     */
    fun setOnVisibilityChangeListener(listener: ValueChangeListener) {
        visibilityChangeListener = listener
    }

    /**
     * Does nothing until a listener is registered; only one listener is held, and setting a new
     * one replaces the old.
     */
    private fun isAppInBackground(isBackground: Boolean?) {
        if (visibilityChangeListener != null) {
            visibilityChangeListener!!.onChanged(isBackground)
        }
    }


    companion object {
        /**
         * Set in onCreate, so it is null before the Application has been created.
         */
        var mInstance: SampleApplication1? = null

        val instance: SampleApplication1?
            get() = mInstance
    }


    fun shareeventFirebase() {
        val action = "session_end"
        val bundle = Bundle()
        mFirebaseAnalytics!!.logEvent(action, bundle)
    }
    /**
     * Compares the stored expiry in milliseconds with the current time. For example, an expiry of
     * 1000 is in the past, so the promo and purchase flags are cleared and the expiry is reset to
     * 0. A future expiry leaves everything unchanged.
     */
    fun promoCheck(){
        var expiry=pref.promoExpiryDate
        val calendar = Calendar.getInstance()
        if (expiry < calendar.timeInMillis){
            pref.isPromo = false
            pref.purchase = false
            pref.promoExpiryDate = 0
        }
    }
}
