/*
 * Logs FAV FAIL at error level under the DietDetailActivity tag whenever a Task fails.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object WriteWorkoutDetailFirebaseFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.e("DietDetailActivity", "FAV FAIL")

    }
}
