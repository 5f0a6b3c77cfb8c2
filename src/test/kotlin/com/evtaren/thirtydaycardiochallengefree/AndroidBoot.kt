/*
 * Test helpers that bring a Robolectric app to where a real start would leave it: providers
 * created, a user signed in, and the launcher screen followed to the screen the user lands on.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.google.firebase.auth.FirebaseAuth
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object AndroidBoot {
    /** Creates the merged manifest's content providers (androidx.startup etc.), which Robolectric only registers. */
    fun createManifestProviders(app: Application) {
        // GET_PROVIDERS fills providers; it is null when the manifest declares none, and the loop
        // is then skipped.
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { p ->
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(p.name) as Class<ContentProvider>
            // create(p) hands the ProviderInfo over, so each provider runs its onCreate with its
            // declared authority.
            Robolectric.buildContentProvider(cls).create(p)
        }
    }

    /** Signs a user in through the Firebase Auth stand-in and marks them signed in, as a finished sign-up leaves them. */
    fun signIn(app: Application, email: String = "runner@example.com") {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        // Idling runs the callbacks the sign-in posted to the main looper before the login flag is
        // set.
        shadowOf(Looper.getMainLooper()).idle()
        Prefs(app).isLoggedIn = true
    }

    /**
     * Starts the manifest's MAIN/LAUNCHER activity as the launcher would and follows each screen that
     * finishes by handing on to another one (e.g. a signed-in user from the sign-up screen to MainActivity).
     */
    fun launch(app: Application): Activity {
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        while (true) {
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // The loop ends on a screen that stays open, or on one that finishes without starting
            // another; that one is returned while finishing.
            intent = (if (activity.isFinishing) shadowOf(activity).nextStartedActivity else null) ?: return activity
        }
    }
}
