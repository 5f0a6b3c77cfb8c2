/*
 * Failure callback that logs FAV FAIL under the DietDetailActivity tag, ignoring the exception.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

internal object ShareFavFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("DietDetailActivity", "FAV FAIL")
    }

}
