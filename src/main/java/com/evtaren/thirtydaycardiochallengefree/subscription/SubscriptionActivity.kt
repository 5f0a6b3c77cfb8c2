/*
 * onCreate builds and connects one Billing client with this activity as its purchase listener.
 * Each tile click runs buy, which queries the details of one product id and launches the Play
 * purchase sheet. The result comes back in onPurchasesUpdated, which acknowledges, verifies, sets
 * pref.purchase, records the product in Firestore and closes with RESULT_OK. The two connection
 * callbacks are empty, so nothing reconnects after a disconnect.
 */
package com.evtaren.thirtydaycardiochallengefree.subscription

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.utility.Firestore
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs

/**
 * The paywall: three subscriptions and a lifetime in-app product bought through Play Billing.
 * A completed purchase whose signature verifies unlocks premium and returns RESULT_OK; cancelling,
 * or a purchase that does not verify, leaves the user unpaid.
 */
class SubscriptionActivity : AppCompatActivity(), PurchasesUpdatedListener, BillingClientStateListener {

    lateinit var pref: Prefs
    /**
     * Set in onCreate before any click handler exists, which the !! uses below rely on.
     */
    var playStoreBillingClient: BillingClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        pref = Prefs(this)
        // With pending purchases enabled, a purchase paid later arrives first as PENDING and is
        // skipped in onPurchasesUpdated.
        playStoreBillingClient = BillingClient.newBuilder(applicationContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        playStoreBillingClient!!.startConnection(this)

        // The product ids must match the ones set up in the Play Console; the lifetime one is a
        // one-time INAPP product, the other three are subscriptions.
        findViewById<View>(R.id.rel_monthly).setOnClickListener { buy("cardio_monthly", BillingClient.SkuType.SUBS) }
        findViewById<View>(R.id.rel_sixmonth).setOnClickListener { buy("cardio_sixmonth", BillingClient.SkuType.SUBS) }
        findViewById<View>(R.id.rel_yearly).setOnClickListener { buy("cardio_yearly", BillingClient.SkuType.SUBS) }
        findViewById<View>(R.id.rel_lifetime).setOnClickListener { buy("cardio_lifetime", BillingClient.SkuType.INAPP) }
        findViewById<View>(R.id.img_close).setOnClickListener { finish() }
    }

    private fun buy(sku: String, skuType: String) {
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(skuType).build()
        // A failed query or an unknown id yields no details, and the click then does nothing
        // visible.
        playStoreBillingClient!!.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isNullOrEmpty()) {
                val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList[0]).build()
                playStoreBillingClient!!.launchBillingFlow(this, flowParams)
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase>?) {
        // A cancelled or failed flow leaves the user unpaid on this screen.
        if (billingResult?.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return
        for (purchase in purchases) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            // Play refunds purchases left unacknowledged for three days, so acknowledgement runs
            // before, and regardless of, the signature check; its result is ignored.
            if (!purchase.isAcknowledged) {
                val acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                playStoreBillingClient!!.acknowledgePurchase(acknowledgeParams) { }
            }
            // Premium is granted only for a purchase whose signature verifies, as MainActivity checks it.
            if (!Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY, purchase.originalJson, purchase.signature)) continue
            pref.purchase = true
            Firestore().updateSubscriptionInFirestore(this, "YES", purchase.sku)
            setResult(RESULT_OK)
            // finish() does not end the loop, so a later verified purchase in the same list is
            // processed as well.
            finish()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult?) {}

    override fun onBillingServiceDisconnected() {}
}
