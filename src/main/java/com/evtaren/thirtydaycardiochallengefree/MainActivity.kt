/*
 * Hosts the app's main screen: a bottom navigation bar that swaps one fragment at a time into the
 * container, plus the step service, walk alarm, ads and Play billing. In onCreate the billing
 * client connects, and onBillingSetupFinished calls queryPurchasesAsync. That method passes any
 * purchases it finds to processPurchases, which writes pref.purchase. The food tab reads that
 * flag: without it, the tab opens SubscriptionActivity with FOOD_CODE, and onActivityResult
 * reopens the tab when that activity returns RESULT_OK. pref and fl_filter are assigned in
 * onCreate before the first tab is shown and before billing connects, because both paths read
 * them.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.evtaren.thirtydaycardiochallengefree.Fragment.FragmentCommunity
import com.evtaren.thirtydaycardiochallengefree.Fragment.FragmentProgress
import com.evtaren.thirtydaycardiochallengefree.Fragment.FragmentWorkout
import com.evtaren.thirtydaycardiochallengefree.Fragment.SettingFragment
import com.evtaren.thirtydaycardiochallengefree.database.DatabaseHelper
import com.evtaren.thirtydaycardiochallengefree.food.FragmentDietRecipe
import com.evtaren.thirtydaycardiochallengefree.receiver.WrappedAlarmManager
import com.evtaren.thirtydaycardiochallengefree.steps.PedometerSettings
import com.evtaren.thirtydaycardiochallengefree.steps.StepService
import com.evtaren.thirtydaycardiochallengefree.steps.UpdateStepsListener
import com.evtaren.thirtydaycardiochallengefree.subscription.PaymentState
import com.evtaren.thirtydaycardiochallengefree.subscription.Security
import com.evtaren.thirtydaycardiochallengefree.subscription.SubscriptionActivity
import com.evtaren.thirtydaycardiochallengefree.utility.Firestore
import com.evtaren.thirtydaycardiochallengefree.utility.LocaleUtils
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.evtaren.thirtydaycardiochallengefree.utility.UpdateFirebaseField
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics

import org.json.JSONObject

/**
 * The activity is itself the listener for navigation, billing and rewarded-video events, and
 * onCreate registers it with each source.
 */
class MainActivity : AppCompatActivity(),BottomNavigationView.OnNavigationItemSelectedListener,  PurchasesUpdatedListener,BillingClientStateListener,
    RewardedVideoAdListener {
    /**
     * Purchase state is not read from this callback; pref.purchase changes only through
     * queryPurchasesAsync after a successful billing setup.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase>?) {

    }
    /**
     * Request code for SubscriptionActivity when it is started from the food tab; onActivityResult
     * compares against it to reopen that tab.
     */
    var FOOD_CODE = 111

    override fun onBillingServiceDisconnected() {
        // Starts a new connection attempt, so its result comes back through
        // onBillingSetupFinished.
        connectToPlayBillingService()


    }

    /**
     * Only OK moves on to the purchase query; on any other code the stored pref.purchase keeps its
     * earlier value.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult?) {
        // The !! throws if the library ever passes a null result.
        when (billingResult!!.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // The billing client is ready. You can query purchases and proceed with other operations.
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Log.d("bill unavailable", billingResult.debugMessage)
            }
            else -> {
                Log.d("billing", billingResult.debugMessage)
            }
        }
    }
    /**
     * Assigned in onCreate before the billing connection starts, so the billing callbacks can
     * write pref.purchase.
     */
    lateinit var pref: Prefs




    private var mService: StepService? = null
    private var mStepValue: Int = 0
    private val mQuitting = false
    lateinit var db: DatabaseHelper
    var sensorManager: SensorManager? = null
    private val mIsRunning: Boolean = false
    private var mSettings: SharedPreferences? = null
    private var mPedometerSettings: PedometerSettings? = null
    var isFromLogin:Boolean=false
    lateinit var fl_filter: ImageButton
    private var mCropImageUri: Uri? = null
    var isRunning:Boolean=false
    var totalsteps:Float =0.toFloat()
    lateinit var txt_date: TextView
    lateinit var lin_calender: LinearLayout
    var workoutName:String?=null
    var day:Int?=0
    var mAlarmManager:WrappedAlarmManager? = null
    /**
     * Built in onCreate; every !! on this field in the billing methods depends on onCreate having
     * run first.
     */
    var playStoreBillingClient: BillingClient? = null



    /**
     * Returns true when it starts a connection and false when the client is already ready; in the
     * false case no setup callback follows.
     */
    fun connectToPlayBillingService(): Boolean {
        Log.d("connectToBilling","connectToPlayBillingService")
        if (!playStoreBillingClient!!.isReady) {
            playStoreBillingClient!!.startConnection(this)
            return true
        }
        return false
    }
    /**
     * Reads subscriptions first and reads in-app purchases only when no subscription comes back. A
     * user who owns both has only the subscription set processed. When neither query returns
     * anything, the premium flag is cleared.
     */
    fun queryPurchasesAsync(){
        val purchaseResult = HashSet<Purchase>()
        var result = playStoreBillingClient!!.queryPurchases(BillingClient.SkuType.SUBS)
        // A null list, as from a failed query, is handled the same as an empty one and falls
        // through to the next check.
        if (result.purchasesList != null) {
            purchaseResult.addAll(result.purchasesList!!)
            Log.e("purchaseresult",purchaseResult.toString())
        }
        if (purchaseResult.size > 0) {
            processPurchases(purchaseResult)
        } else {
            val purchaseInAppResult = HashSet<Purchase>()
            val resultInApp = playStoreBillingClient!!.queryPurchases(
                BillingClient.SkuType.INAPP)
            if (resultInApp.purchasesList != null) {
                purchaseInAppResult.addAll(resultInApp.purchasesList!!)
                Log.e("purchaseresult",purchaseInAppResult.toString())
            }
            if (purchaseInAppResult.size > 0) {
                processPurchases(purchaseInAppResult)
            } else {
                // Reached only when both queries are empty, so the user is treated as not paid.
                pref.purchase = false
                var valueKoachava = JSONObject()
                UpdateFirebaseField(applicationContext).getPremiumVersion()

                // Cancellation is reported only for a user who has a non-empty stored subscription
                // type.
                if (!pref.subscriptiontype.equals("")) {

                    // The flag is cleared before anything is logged, so the analytics event and
                    // the Firestore "NO" update happen once, until the flag is set to true again.
                    if (pref.kochava_sub_cancel) {
                        pref.kochava_sub_cancel = false
                        valueKoachava.put("ui_status", "subscription_cancelled")
                        var bundle = Bundle()
                        bundle.putString("cancel", "YES")
                        FirebaseAnalytics.getInstance(applicationContext).logEvent("cancelled_subscription", bundle)
                        Firestore().updatePaidUserInFirestore(this, "NO")
                    }

                }

            }
        }
    }

    /**
     * Handles the purchase
     *
     * Note: Notice that for each purchase, we check if signature is valid on the client.
     * See [Security.verifyPurchase]
     */
    private fun processPurchases(purchasesResult: Set<Purchase>) {
        // Starts with capacity equal to the input size; every valid purchase goes into this set.
        val validPurchases = HashSet<Purchase>(purchasesResult.size)
        // Every purchase writes pref.purchase, so the last one visited decides the flag. For
        // example, with one valid PURCHASED cardio_lifetime and one PENDING purchase, the result
        // depends on the HashSet's iteration order.
        for (purchase in purchasesResult) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                // Only a purchase whose signature checks out sets the flag, runs the
                // subscribed-once update and records the payment state.
                if (isSignatureValid(purchase)) {
                    validPurchases.add(purchase)
                    // Both known SKUs grant the flag. A valid purchase with any other SKU leaves
                    // the flag unchanged but still runs the two calls below.
                    if (purchase.sku == "cardio_monthly") {
                        pref.purchase = true
                    } else if (purchase.sku == "cardio_lifetime") {
                        pref.purchase = true
                    }
                    if (pref.subscriptionOnce==false)
                        Firestore().updateSubscribedOnceInFirestore(this)

                    PaymentState(applicationContext, purchase.sku, purchase.purchaseToken).execute()
                }
                // This block sits outside the signature check, so any PURCHASED purchase that is
                // not yet acknowledged gets acknowledged. The callback only logs the outcome.
                // After a failure, isAcknowledged stays false, so the next query tries again.
                if (!purchase.isAcknowledged) {
                    val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                    playStoreBillingClient!!.acknowledgePurchase(
                        acknowledgeParams.build()
                    ) { billingResult1 ->
                        when (billingResult1.responseCode) {
                            BillingClient.BillingResponseCode.OK -> {
                                Log.e("Acknowledge scuccessful","Acknowledge successful")
                            }

                            else -> {
                                Log.d("res",billingResult1.debugMessage)
                            }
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
     * Checks the purchase's original JSON against its signature using the app's embedded public
     * key; processPurchases grants access only on true.
     */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        return Security.verifyPurchase(
            Security.BASE_64_ENCODED_PUBLIC_KEY, purchase.originalJson, purchase.signature
        )
    }






    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The language selection is applied before setContentView and again at the end of
        // onCreate.
        LocaleUtils.setSelectedLanguageId(LocaleUtils.getSelectedLanguageId())
        SampleApplication.getInstance()?.initAppLanguage(this, resources)
        setContentView(R.layout.bottamnavigation)
        setSupportActionBar(findViewById(R.id.toolbar1))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // setDisplayOptions replaces all display flags with the custom-view flag alone, which
        // clears the title and home flags.
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        mAlarmManager = WrappedAlarmManager(this)


        supportActionBar!!.elevation = 0F
        supportActionBar!!.customView


        db= DatabaseHelper(this)

        // The listener is attached here, but displaySelectedScreen runs from code only after pref
        // and fl_filter are set below; the food and workouts branches read them.
        this.findViewById<BottomNavigationView>(R.id.navigationView).setOnNavigationItemSelectedListener(this)
        pref = Prefs(this)


        fl_filter = findViewById<ImageButton>(R.id.fl_filter)

        MobileAds.initialize(this)
        // The companion lateinit fields must be assigned before loadRewardedVideoAd runs below, or
        // that call throws.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd.setRewardedVideoAdListener(this)
        // This interstitial is replaced by a new one as soon as loadRewardedVideoAd runs.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(this.getResources().getString(R.string.interstitial_userid_workout))


        loadRewardedVideoAd()



        // The login flag reaches the workouts fragment through its arguments in
        // displaySelectedScreen.
        if(intent!=null&&intent.hasExtra("isFromLogin"))
        {
            isFromLogin=intent.getBooleanExtra("isFromLogin",false)
            Log.e("isFromLogin",isFromLogin.toString()+"")
        }
        // A workoutname extra opens the progress tab for that workout, with the day defaulting to
        // 1. Otherwise the workouts tab opens with an empty workout name.
        if(intent!=null&&intent.hasExtra("workoutname"))
        {
            workoutName=intent.getStringExtra("workoutname")
            day=intent.getIntExtra("day",1)
            Log.e("workoutname11111",workoutName)
            displaySelectedScreen(R.id.nav_progress)
        }
        else {
            workoutName = ""

            displaySelectedScreen(R.id.nav_workouts)

        }
        // A tap on the daily tip notification (TipAlarmReceiver) shows the tip over the tab.
        if(intent!=null&&intent.getStringExtra("comingFrom")=="receiver")
        {
            AlertDialog.Builder(this).setTitle(intent.getStringExtra("tiptitle"))
                .setMessage(intent.getStringExtra("tipdesc")).setPositiveButton(R.string.ok, null).show()
        }
        // Runs on every onCreate, so the repeating walk alarm is scheduled again each time the
        // activity is created.
        mAlarmManager!!.scheduleRepeatingAlarmForWalk(this)
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        startService(Intent(this, StepService::class.java))
        // The billing library requires enablePendingPurchases before build(); with this as the
        // listener, purchase updates come to onPurchasesUpdated.
        playStoreBillingClient = BillingClient.newBuilder(applicationContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // The outcome arrives in onBillingSetupFinished, which starts the purchase query.
        connectToPlayBillingService()
        LocaleUtils.setSelectedLanguageId(LocaleUtils.getSelectedLanguageId())
        SampleApplication.getInstance()?.initAppLanguage(this, resources)
    }


    /**
     * These fields are static, so they are shared by every MainActivity instance. Reading the
     * lateinit ads before the first onCreate throws UninitializedPropertyAccessException.
     */
    companion object {

        lateinit var mInterstitialAd: InterstitialAd
        lateinit var mRewardedVideoAd: RewardedVideoAd

        /**
         * Holds a single listener, so each setListener call replaces the previous one.
         */
        var updateStepCount: UpdateStepsListener? = null
        fun setListener(mListener: UpdateStepsListener) {
            updateStepCount = mListener
        }
    }
    /**
     * Each call loads a rewarded video and also creates and loads a new interstitial, replacing
     * the one in the companion. It runs from onCreate, after a rewarded ad closes and after one
     * completes.
     */
    private fun loadRewardedVideoAd() {
        val android_id = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
         mRewardedVideoAd.loadAd(
            resources.getString(R.string.rewarded_userid1),
            AdRequest.Builder().build()
        )
         mInterstitialAd = InterstitialAd(this)
         mInterstitialAd.setAdUnitId(this.getResources().getString(R.string.interstitial_userid_workout))


         mInterstitialAd.loadAd(AdRequest.Builder().build())

    }


    /**
     * Returning true tells the navigation view to show the tapped item as selected.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        Log.e("onitemselect","Onitemselect")
        displaySelectedScreen(item.itemId)

        return true
    }

    override fun onResume() {
        super.onResume()

    }


    /**
     * Maps a navigation item to a fragment class and its arguments, sets the toolbar title and
     * background for that tab, then replaces the container. It always returns true, even when
     * nothing is replaced.
     */
    private fun displaySelectedScreen(itemId: Int): Boolean {
        //fragment class for the selected item
        var fragmentClass: Class<out Fragment>? = null
        val args = Bundle()


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val collapsingToolbar = findViewById<AppBarLayout>(R.id.appbar_layout1)
            collapsingToolbar.elevation = 0f
        }


        // Checking the item here keeps the bar in sync when the method is called from code, as in
        // onCreate and onActivityResult. findItem returns null for an id that is not in the menu,
        // so this line would then throw.
        this.findViewById<BottomNavigationView>(R.id.navigationView).menu.findItem(itemId).isChecked = true
        this.invalidateOptionsMenu()
        when (itemId) {

            R.id.nav_workouts -> {
                // Clears the workout name, so a later progress tab still passes arguments, with an
                // empty name and the current day: for example, WorkoutName "" and day 0 if no
                // intent set the day.
                workoutName=""
                fragmentClass = FragmentWorkout::class.java
                findViewById<Toolbar>(R.id.toolbar1).visibility =View.GONE

                findViewById<SFProTextView>(R.id.tvtoolbartitle1).text = this.resources.getString(R.string.full_body).uppercase()
                findViewById<SFProTextView>(R.id.tvtoolbartitle1).setTextColor(
                    ContextCompat.getColor(this, R.color.darkGrey))
                findViewById<ImageView>(R.id.ivbackground).visibility =View.VISIBLE


                fl_filter.visibility = View.GONE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val collapsingToolbar = findViewById<AppBarLayout>(R.id.appbar_layout1)
                    collapsingToolbar.elevation = 0f
                }



                args.putBoolean("isFromLogin",isFromLogin)

            }

            R.id.nav_progress -> {
                fragmentClass = FragmentProgress::class.java
                findViewById<Toolbar>(R.id.toolbar1).visibility =View.GONE

                findViewById<SFProTextView>(R.id.tvtoolbartitle1).text = this.resources.getString(R.string.progress)
                findViewById<SFProTextView>(R.id.tvtoolbartitle1).setTextColor(
                    ContextCompat.getColor(this, R.color.darkGrey))
                findViewById<ImageView>(R.id.ivbackground).visibility =
                        View.GONE
                // This check is false only when the intent supplied a null workoutname; an empty
                // string still passes.
                if( workoutName!=null)
                {
                    args.putString("WorkoutName", workoutName)
                    args.putInt("day",day!!)
                }
            }

                     R.id.nav_more -> {
                fragmentClass = SettingFragment::class.java

                findViewById<Toolbar>(R.id.toolbar1).visibility =View.GONE

                findViewById<SFProTextView>(R.id.tvtoolbartitle1).text =
                    this.resources.getString(R.string.title_setting).uppercase()
                findViewById<SFProTextView>(R.id.tvtoolbartitle1).setTextColor(
                    ContextCompat.getColor(applicationContext, R.color.darkGrey))
                findViewById<ImageView>(R.id.ivbackground).visibility =
                    View.GONE
               }

                     R.id.nav_community -> {
                fragmentClass = FragmentCommunity::class.java
                findViewById<Toolbar>(R.id.toolbar1).visibility =View.GONE
                findViewById<SFProTextView>(R.id.tvtoolbartitle1).text = this.resources.getString(R.string.community)
                findViewById<ImageView>(R.id.ivbackground).visibility =View.GONE
               }

                     R.id.nav_food -> {
                    // Without the purchase flag, fragmentClass stays null, so the current fragment
                    // stays and the subscription screen opens instead.
                    if(pref.purchase) {

                        fragmentClass = FragmentDietRecipe::class.java
                        findViewById<Toolbar>(R.id.toolbar1).visibility =
                            View.GONE

                        findViewById<SFProTextView>(R.id.tvtoolbartitle1).text =
                            this.resources.getString(R.string.food)

                        findViewById<SFProTextView>(R.id.tvtoolbartitle1).setTextColor(
                            ContextCompat.getColor(this, R.color.darkGrey))
                        findViewById<ImageView>(R.id.ivbackground).visibility =
                            View.GONE
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            val collapsingToolbar = findViewById<AppBarLayout>(R.id.appbar_layout1)
                            collapsingToolbar.elevation = 0f
                        }

                    }
                    else{


                        var intent=Intent(this,SubscriptionActivity::class.java)
                        // The result comes back to onActivityResult with FOOD_CODE.
                        startActivityForResult(intent, FOOD_CODE)
                    }
               }

        }
        if (fragmentClass != null) {
            try {
                // newInstance needs a public no-argument constructor. Any failure here or in the
                // transaction is caught and printed, and the visible fragment stays the same.
                val fragment = fragmentClass.newInstance()
                fragment.arguments=args
                //replacing the fragment
                val transaction = supportFragmentManager.beginTransaction()
                // Each tab switch is added to the back stack, so back returns to the previously
                // shown tab. The first tab shown is not, so back from it leaves the screen.
                if (supportFragmentManager.findFragmentById(R.id.container) != null) transaction.addToBackStack(null)
                // commit() is asynchronous, so the new fragment is attached on a later pass of the
                // main thread.
                transaction.replace(R.id.container, fragment).commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // On RESULT_OK, only FOOD_CODE and 12 are handled, and 12 goes to fragments. On any other
        // result code, the request is passed to all fragments whatever its code. For example, code
        // 12 with RESULT_CANCELED still reaches every fragment.
        if (resultCode == Activity.RESULT_OK) {



            if (requestCode == FOOD_CODE) {
              // The food branch checks pref.purchase again. If the flag is still false, it opens
              // SubscriptionActivity once more.
              displaySelectedScreen(R.id.nav_food)
            }

            if (requestCode == 12)
            {

                if(supportFragmentManager.fragments!=null)
                {
                    val fragmentList = supportFragmentManager.fragments
                    if (fragmentList.size > 0) {
                        val size = fragmentList.size
                        // Indexes supportFragmentManager.fragments again on each pass instead of
                        // using fragmentList.
                        for (x in 0 until size) {
                            val fragment = supportFragmentManager.fragments[x]
                            fragment.onActivityResult(requestCode, resultCode, data)
                        }
                    }
                }

            }

        }
        else{
            for (fragment in supportFragmentManager.fragments) {
                fragment.onActivityResult(requestCode,resultCode,data)
            }
        }

    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    override fun onRewardedVideoAdClosed() {
        Log.e("onRewardedVideoAdClosed","onRewardedVideoAdClosed")

        // Reloads both ads so the next rewarded video and interstitial are ready.
        loadRewardedVideoAd()

    }

    /**
     * A failed load is only logged; nothing retries until loadRewardedVideoAd is called again.
     */
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {

        Log.e("errorCodeerrorCode",errorCode.toString()+"")
        Log.e("loadeddd",mRewardedVideoAd.isLoaded.toString()+"")


    }

    override fun onRewardedVideoAdLoaded() { }

    override fun onRewardedVideoAdOpened() {
        Log.e("onRewarded","onRewarded")
    }

    override fun onRewarded(reward: RewardItem) {
        Log.e("onRewarded","onRewarded")

    }

    override fun onRewardedVideoStarted() {
        Log.e("onRewardedVideoStarted","onRewardedVideoStarted")

    }

    override fun onRewardedVideoCompleted() {

        // Together with the reload on close, watching to the end and then closing loads both ads
        // twice.
        loadRewardedVideoAd()
    }

    override fun onBackPressed() {
        // Pops the tab back stack built in displaySelectedScreen. From the first tab, which is not
        // on the stack, it finishes the activity.
        super.onBackPressed()
    }

}
