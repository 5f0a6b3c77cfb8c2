/*
 * Failure callback that discards the exception and only logs a fixed error message.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

object TodayWaterFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.e("DietDetailActivity", "FAV FAIL")
    }
}
