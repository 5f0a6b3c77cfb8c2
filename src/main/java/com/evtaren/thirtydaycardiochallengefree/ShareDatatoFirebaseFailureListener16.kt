/*
 * Logs FAIL at error level under an empty tag whenever a Task fails.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object ShareDatatoFirebaseFailureListener16 : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.e("", "FAIL")

    }

}
