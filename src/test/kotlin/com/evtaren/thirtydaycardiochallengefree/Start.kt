/*
 * Runs the app's start outside the test suite. main hands FirstScreen to JUnit, so Robolectric
 * sets up Android, and turns the result into the process exit code. show takes an Application
 * whose onCreate has run, then creates the manifest's providers and optionally signs in. It
 * launches through AndroidBoot, prints the visible texts and writes a PNG of the screen.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * `mvn -q test-compile exec:exec@start`: boots the app under Robolectric the way Android would
 * (Application.onCreate, then the manifest's MAIN/LAUNCHER activity and the screen it hands on to) and prints
 * the screen shown. With `-Dstart.signedIn=true` the user is signed in already, as after an earlier sign-up.
 * Not named *Test, so surefire leaves it alone.
 */
fun main() {
    // Failure traces go to stderr, and any failure makes the exit code 1.
    val result = JUnitCore().run(FirstScreen::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * NATIVE graphics mode makes draw paint real pixels, which the screenshot needs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstScreen {
    @Test
    fun show() {
        val app = RuntimeEnvironment.getApplication()   // its onCreate has run
        AndroidBoot.createManifestProviders(app)
        if (System.getProperty("start.signedIn") == "true") AndroidBoot.signIn(app)
        val activity = AndroidBoot.launch(app)
        val activityClass = activity.javaClass

        val root = activity.window.decorView
        println("Android SDK ${Build.VERSION.SDK_INT}, application ${app.javaClass.name}, activity ${activityClass.name}")
        println("Screen ${root.width}x${root.height}px, visible texts:")
        fun walk(v: View) {
            // A hidden view hides its whole subtree, so returning here skips its children too.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) {
                // getResourceEntryName throws for an id not found in the resources; runCatching
                // turns that into null, and such views print without a #name.
                val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
                println("  ${v.javaClass.simpleName}${id?.let { "#$it" } ?: ""}: ${v.text}")
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)

        // The screenshot system property picks the path; otherwise it is target/first-screen.png
        // relative to the working directory.
        val out = File(System.getProperty("screenshot", "target/first-screen.png"))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates any missing parent directories so the output stream can open.
        out.absoluteFile.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.path}")
    }
}
