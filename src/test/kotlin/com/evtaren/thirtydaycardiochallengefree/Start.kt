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
 * (Application.onCreate, then the manifest's MAIN/LAUNCHER activity) and prints the first screen.
 * Not named *Test, so surefire leaves it alone.
 */
fun main() {
    val result = JUnitCore().run(FirstScreen::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstScreen {
    @Test
    fun show() {
        val (launcher, main) = bootToWorkoutTab()
        println("Android SDK ${Build.VERSION.SDK_INT}, application ${launcher.application.javaClass.name}")
        print(launcher, System.getProperty("screenshot", "target/first-screen.png"))
        println("A new user signs up there with the wizard's defaults and lands on:")
        print(main, "target/main-screen.png")
    }
}

/**
 * Boots the app as Android does (Application.onCreate, then the manifest's MAIN/LAUNCHER activity), then goes on
 * as a new user: name, e-mail and password on the launcher, Sign Up, the six wizard steps with their defaults,
 * and MainActivity on its workout tab.
 */
fun bootToWorkoutTab(): Pair<Activity, MainActivity> {
    val app = RuntimeEnvironment.getApplication()   // its onCreate has run
    AndroidBoot.createManifestProviders(app)
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        ?: error("no MAIN/LAUNCHER activity in the manifest")
    val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
    val launcher = Robolectric.buildActivity(activityClass, launch).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    launcher.findViewById<TextView>(R.id.et_name)!!.text = "Ann"
    launcher.findViewById<TextView>(R.id.et_email)!!.text = "ann${System.nanoTime()}@example.com"
    launcher.findViewById<TextView>(R.id.et_password)!!.text = "secret1"
    launcher.findViewById<View>(R.id.btn_signup)!!.performClick()
    val wizard = Robolectric.buildActivity(SignUpDetailActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
    repeat(6) { wizard.findViewById<View>(R.id.img_nextReg)!!.performClick() }
    shadowOf(Looper.getMainLooper()).idle()
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(wizard).nextStartedActivity).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return launcher to main
}

/** Prints the texts an activity shows and writes a PNG of it. */
fun print(activity: Activity, path: String) {
    val root = activity.window.decorView
    println("${activity.javaClass.name}, screen ${root.width}x${root.height}px, visible texts:")
    fun walk(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) {
            val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            println("  ${v.javaClass.simpleName}${id?.let { "#$it" } ?: ""}: ${v.text}")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    val out = File(path)
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    out.absoluteFile.parentFile.mkdirs()
    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("Screenshot: ${out.path}")
}
