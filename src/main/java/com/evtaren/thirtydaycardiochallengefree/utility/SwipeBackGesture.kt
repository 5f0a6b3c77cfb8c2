/*
 * Installs itself at construction by wrapping the window's callback, so every touch passes through
 * a GestureDetector and then on to normal dispatch; the detector's answer is ignored, so views
 * still receive every touch.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Window
import kotlin.math.abs

/**
 * Swipe-to-go-back: a fast swipe to the right over the activity finishes it. With edgeOnly the
 * swipe must start at the left edge of the screen.
 */
class SwipeBackGesture(private val activity: Activity, private val edgeOnly: Boolean) {

    init {
        val detector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (e1 == null) return false
                val dx = e2.x - e1.x
                // Example at density 2: edge is 64 px, so the swipe must move more than 192 px
                // right, over twice its vertical travel, and with edgeOnly start left of 64 px.
                val edge = activity.resources.displayMetrics.density * 32
                if (dx > 3 * edge && abs(dx) > 2 * abs(e2.y - e1.y) && velocityX > 0 && (!edgeOnly || e1.x < edge)) {
                    activity.finish()
                    return true
                }
                return false
            }
        })
        val callback = activity.window.callback
        // Kotlin delegation forwards every other window callback to the original one.
        activity.window.callback = object : Window.Callback by callback {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                detector.onTouchEvent(event)
                return callback.dispatchTouchEvent(event)
            }
        }
    }
}
