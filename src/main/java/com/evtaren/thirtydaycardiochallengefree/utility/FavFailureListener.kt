/*
 * Task failure callback that logs a fixed error message under the DietDetailActivity tag and
 * ignores the exception.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

object FavFailureListener : OnFailureListener {
    override fun onFailure(it: Exception) {
        Log.e("DietDetailActivity", "FAV FAIL")

    }
}
