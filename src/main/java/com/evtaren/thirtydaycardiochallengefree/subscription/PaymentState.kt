/*
 * Checks a Play subscription purchase on a background thread through the Google Play Developer API
 * and turns the result into stored subscription status. doInBackground authenticates with a
 * service-account key from the app assets and fetches the SubscriptionPurchase for the given
 * product id and token. It handles cancel reasons 0 and 1 itself and otherwise returns the
 * purchase's payment state, with -1 for cancellation or any caught failure. onPostExecute then
 * runs on the main thread and, based on that result and the current subscriptiontype in Prefs,
 * shows a hold dialog, moves the user to a paid type or records a free trial, mirroring each
 * change to Firestore.
 */
package com.evtaren.thirtydaycardiochallengefree.subscription

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.utility.Firestore
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.SubscriptionDialog
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential
import com.google.api.client.http.HttpTransport
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.JsonFactory
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.androidpublisher.AndroidPublisher
import com.google.api.services.androidpublisher.AndroidPublisherScopes
import com.google.api.services.androidpublisher.model.SubscriptionPurchase
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.PrivateKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * The Int result is either a Play payment state or -1, and onPostExecute acts only on 0, 1 and 2.
 */
class PaymentState(context: Context, subscriptipnId: String, purchasetoken: String) :
    AsyncTask<Void, Void, Int>() {
    /**
     * The context is held until the task ends, so whatever Context is passed here stays reachable
     * for the whole network call.
     */
    @SuppressLint("StaticFieldLeak")
    val mContext: Context = context
    val pref: Prefs =
        Prefs(mContext)
    val SubScriptionId: String = subscriptipnId
    val purchaseToken: String = purchasetoken
    override fun doInBackground(vararg params: Void): Int {
        val transport: HttpTransport = NetHttpTransport()
        val jsonFactory: JsonFactory = JacksonFactory()

        // Create list of scopes
        val scopes: MutableList<String> = ArrayList()
        scopes.add(AndroidPublisherScopes.ANDROIDPUBLISHER)
        /**P12 key access from assets*/
        try {
            // The same password opens both the PKCS12 store and the key stored under the alias.
            val keystore = KeyStore.getInstance("PKCS12")
            val mKeyStream = mContext.assets.open("squat.p12")

            val keyPassword = "notasecret".toCharArray()
            keystore.load(mKeyStream, keyPassword)
            val alias: String = "privatekey"

            val adminKey: PrivateKey = keystore.getKey(alias, keyPassword) as PrivateKey

            // The credential signs its own token requests with this key, so no user sign-in is
            // involved.
            val builder: GoogleCredential = GoogleCredential.Builder()
                .setJsonFactory(jsonFactory)
                .setTransport(transport)
                .setServiceAccountId("service-account@project-id.iam.gserviceaccount.com")
                .setServiceAccountScopes(scopes)
                .setServiceAccountPrivateKey(adminKey)
                .build()
            val publisher: AndroidPublisher = AndroidPublisher.Builder(transport, jsonFactory, builder)
                .build()
            val subscriptions: AndroidPublisher.Purchases.Subscriptions = publisher.purchases().subscriptions()
            // The package name comes from the running app, so the lookup only matches
            // subscriptions sold under this app's id.
            val req: AndroidPublisher.Purchases.Subscriptions.Get =
                subscriptions.get(mContext.packageName, SubScriptionId, "$purchaseToken")
            // This is a blocking network call, and HTTP or connection failures surface as
            // IOException, which is caught below and turned into -1.
            val purchase: SubscriptionPurchase = req.execute()
            /**User Cancel Subscription*/
            if (purchase.getCancelReason() == 0) {
                pref.subscriptiontype = "cancelled_user"
                pref.purchase = false
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)
                Firestore().updateUserCancellationDateInFirestore(
                    mContext,
                    sdf.format(Date(purchase.userCancellationTimeMillis))
                )
                // When the flag is already false, no event is logged and control falls through, so
                // a user-cancelled purchase can still return its payment state.
                if (pref.kochava_sub_cancel) {
                    pref.kochava_sub_cancel = false
                    val params = JSONObject()
                    params.put("ui_status", "subscription_cancelled")
                    FirebaseAnalytics.getInstance(mContext)
                        .logEvent("subscription_cancelled", Bundle())
                    return -1
                }
                /**User Cancel Payment Failed Subscription */
            } else if (purchase.getCancelReason() == 1) {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)
                // The date is only written when Play supplies a cancellation time.
                if (purchase.userCancellationTimeMillis != null) Firestore().updateUserCancellationDateInFirestore(
                    mContext,
                    sdf.format(Date(purchase.userCancellationTimeMillis))
                )
                pref.subscriptiontype = "cancelled_user"
                pref.purchase = false

                return -1
            }
            // A null payment state leads to the final -1. Otherwise Play's code is returned, for
            // example 0 pending, 1 received or 2 free trial.
            if (purchase.getPaymentState() != null) return purchase.getPaymentState()!!
        } catch (e: GeneralSecurityException) {
            Log.e("exception", e.message.toString())
        } catch (e: IOException) {
            Log.e("err", e.message.toString())
        }
        return -1
    }

    override fun onPostExecute(paymentState: Int?) {
        super.onPostExecute(paymentState)
        // Payment state 0 (pending) shows the hold dialog for this subscription.
        if (paymentState == 0)
            SubscriptionDialog().ActionHold(
                mContext,
                SubScriptionId
            )
        // Trace for state 1: "free_user" becomes "free_to_paid_user". On a later run that type is
        // neither "free_user" nor "paid_user", so the else branch sets "paid_user". From then on,
        // only the next branch runs.
        if (paymentState == 1 && !pref.subscriptiontype.equals("paid_user")) {
            /**Switch from Free User to Paid User*/
            if (pref.subscriptiontype.equals(
                    "free_user"
                )
            ) {
                pref.subscriptiontype = "free_to_paid_user"
                Firestore().updateFreeTrialInFirestore(mContext, "NO")
                Firestore().updatePaidUserInFirestore(mContext, "YES")

                if (pref.kochava_sub_paid) {
                    pref.kochava_sub_paid = false
                    val params = JSONObject()
                    params.put("ui_status", "subscription_paid")
                    FirebaseAnalytics.getInstance(mContext)
                        .logEvent("subscription_paid", Bundle())
                }
            } else {
                pref.subscriptiontype = "paid_user"
                Firestore().updatePaidUserInFirestore(mContext, "YES")
            }

        } else if (pref.subscriptiontype.equals("paid_user")) {
            Firestore().updatePaidUserInFirestore(mContext, "YES")
        } else if (paymentState == 2) {
            // The flag limits free-trial recording to one time. After that, a state of 2 changes
            // nothing.
            if (pref.kochava_sub_freetrial) {
                pref.subscriptiontype = "free_user"
                Firestore().updateFreeTrialInFirestore(mContext, "YES")
                pref.kochava_sub_freetrial = false
                val params = JSONObject()
                params.put("ui_status", "free_trial")
                FirebaseAnalytics.getInstance(mContext)
                    .logEvent("free_trial", Bundle())

            }
        }
    }


}
