/*
 * Writes a debug log entry under the tag ispaused when run.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

internal object PauseLogRunnable : Runnable {
    override fun run() {
        Log.d("ispaused", "true")
    }
}
