/*
 * Logs FAIL under an empty tag when the UserData merge for a document without Progress fails.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object WriteWorkoutDetailFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.e("", "FAIL")

    }
}
