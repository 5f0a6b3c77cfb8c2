/*
 * Checks where the launch sequence ends. A new user lands on SignUpActivity, while a signed-in
 * user reaches MainActivity with the workout tab filled in. Each test creates the manifest
 * providers before launching, as the start program does.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start as `exec:exec@start` runs it: the launcher, then the screen it hands on to. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aNewUserStartsOnTheSignUpScreen() {
        AndroidBoot.createManifestProviders(app)
        assertTrue(AndroidBoot.launch(app) is SignUpActivity)
    }

    @Test
    fun aSignedInUserGoesOnToTheWorkoutTabWithItsLevels() {
        AndroidBoot.createManifestProviders(app)
        AndroidBoot.signIn(app)
        val main = AndroidBoot.launch(app) as MainActivity
        assertEquals("Beginner Level 1", main.findViewById<TextView>(R.id.txt_beginner1_title).text.toString())
        assertEquals("0% Complete", main.findViewById<TextView>(R.id.txt_advance2_per).text.toString())
        // Back from the main screen must finish it.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
