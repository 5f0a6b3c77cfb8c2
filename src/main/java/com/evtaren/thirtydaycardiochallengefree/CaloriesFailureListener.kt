/*
 * Failure callback that logs FAIL under an empty tag and ignores the exception.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

internal object CaloriesFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("", "FAIL")
    }

}
