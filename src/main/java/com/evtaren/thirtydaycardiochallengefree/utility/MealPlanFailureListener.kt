/*
 * Task failure callback that logs the exception and its stack trace at verbose level under the tag
 * firestore.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

object MealPlanFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.v("firestore", "Error adding document", e)
    }
}
