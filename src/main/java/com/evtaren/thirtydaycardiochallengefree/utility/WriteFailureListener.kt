/*
 * Task failure callback that logs a fixed failure message at error level and drops the exception.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

object WriteFailureListener: OnFailureListener {
    override fun onFailure(it: Exception) {
        Log.e("","FAIL")
    }
}
