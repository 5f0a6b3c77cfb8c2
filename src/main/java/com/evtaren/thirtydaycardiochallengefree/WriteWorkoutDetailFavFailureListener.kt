/*
 * Logs FAV FAIL under the DietDetailActivity tag when the Progress.Calories replace-or-append
 * merge into UserData fails.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object WriteWorkoutDetailFavFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.e("DietDetailActivity", "FAV FAIL")

    }
}
