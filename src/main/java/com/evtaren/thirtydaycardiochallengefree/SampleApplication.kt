/*
 * Sets up process-wide state when the app starts: the Facebook SDK, Firebase analytics, Prefs, the
 * wrapped alarm manager and Joda time. It then publishes itself through the companion's mInstance
 * and observes the process lifecycle. Process start and stop reach one optional
 * ValueChangeListener as false or true, and each stop first logs a session_end event. setWaterNoti
 * turns the hour and minute stored in Prefs into a repeating wake-up alarm for WaterAlarmReceiver.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import com.android.billingclient.api.BillingClient
import com.android.volley.RequestQueue
import com.android.volley.toolbox.ImageLoader
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.evtaren.thirtydaycardiochallengefree.receiver.WaterAlarmReceiver
import com.evtaren.thirtydaycardiochallengefree.receiver.WrappedAlarmManager
import com.evtaren.thirtydaycardiochallengefree.utility.LocaleUtils
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Calendar

import net.danlew.android.joda.JodaTimeAndroid

class SampleApplication : Application(), LifecycleObserver {


    /**
     * Set in onCreate. shareeventFirebase dereferences it with !!, so that method must not be
     * called before onCreate has run.
     */
    var mFirebaseAnalytics: FirebaseAnalytics? = null

    val TAG = SampleApplication::class.java.simpleName

    private var mRequestQueue: RequestQueue? = null

    private var mImageLoader: ImageLoader? = null

    /**
     * Assigned in onCreate before setWaterNoti reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pref: Prefs

    var mAlarmManager: WrappedAlarmManager? = null

    var playStoreBillingClient: BillingClient? = null

    override fun onCreate() {
        super.onCreate()

        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this)
        // Initialize Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        pref = Prefs(this)
        mAlarmManager = WrappedAlarmManager(this)
        mInstance = this
        // From here on, ON_START and ON_STOP of the whole process reach the two annotated methods
        // below.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        JodaTimeAndroid.init(this)
        Log.e("Sample Appp", "Sample APP")

        // Each launch re-arms the water alarm with the intervals stored in pref, while it is switched on.
        if (pref.waternotification == 1) setWaterNoti()
    }

    interface ValueChangeListener {
        fun onChanged(value: Boolean?)
    }

    /**
     * Holds only one listener, and a later setOnVisibilityChangeListener call replaces the earlier
     * one. With none set, visibility changes are dropped.
     */
    private var visibilityChangeListener: SampleApplication.ValueChangeListener? = null

    private fun isAppInBackground(isBackground: Boolean?) {
        visibilityChangeListener?.onChanged(isBackground)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        isAppInBackground(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        shareeventFirebase()
        isAppInBackground(true)
    }

    /**
     * Stored under LOCALE in the SHARED_PREFS file, separate from Prefs. apply writes it
     * asynchronously.
     */
    fun setLanguagePref(localekey: String) {
        val sharedpreferences = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val editor = sharedpreferences.edit()
        editor.putString(LOCALE, localekey)
        editor.apply()
    }

    fun setOnVisibilityChangeListener(listener: SampleApplication.ValueChangeListener) {
        visibilityChangeListener = listener
    }

    fun initAppLanguage(context: Context?, resources: Resources) {
        if (context != null) {
            LocaleUtils.initialize(context, LocaleUtils.getSelectedLanguageId(), resources)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here so secondary dex files load before onCreate runs.
        MultiDex.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    fun shareeventFirebase() {
        var bundle: Bundle = Bundle()
        mFirebaseAnalytics!!.logEvent("session_end", bundle)
    }

    /**
     * The interval in minutes is hour * 60 + minute. For hour 1 and minute 30 that is 90 minutes,
     * passed on as 5,400,000 ms.
     */
    fun setWaterNoti() {
        var hour = pref.waterhour
        var minute = pref.waterminute
        // Repeat interval in minutes
        var intervalMinutes = 0
        if (hour != 0) {
            intervalMinutes = hour * 60
        }
        if (minute != 0) {
            intervalMinutes += minute
        }
        Log.e("CLICK ,", intervalMinutes.toString())
        val cal: Calendar = Calendar.getInstance()
        val intent: Intent = Intent(this, WaterAlarmReceiver::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each call.
        // Calling setWaterNoti again therefore replaces the earlier alarm instead of adding a
        // second one.
        val pintent: PendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarm: AlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        Log.e("CLICK ,", cal.timeInMillis.toString())
        // The first alarm fires at the current time and then repeats every interval. RTC_WAKEUP
        // wakes the device for it.
        alarm.setRepeating(
                AlarmManager.RTC_WAKEUP,
                cal.timeInMillis,
                (intervalMinutes * 60 * 1000).toLong(),
                pintent
        )
    }

    companion object {
        const val LOCALE = "LOCALE"
        const val PREFS = "SHARED_PREFS"

        /**
         * Null until onCreate assigns it, so getInstance returns null before that.
         */
        var mInstance: SampleApplication? =
                null

        @Synchronized
        fun getInstance(): SampleApplication? {
            return mInstance
        }
    }
}
