/*
 * Adds one to the activity's seconds count on each timer tick and then calls timeFormatted.
 */
package com.evtaren.thirtydaycardiochallengefree

import java.util.TimerTask

class SecondsTimerTask(private val activity: StartDayWorkoutsActivity) : TimerTask() {
    override fun run() {
        // Timer runs tasks on its own thread, so the update is posted to the UI thread.
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                activity.seconds++
                activity.timeFormatted()
            }
        })
    }
}
