/*
 * Logs FAV SUCCESS under the DietDetailActivity tag once the Progress.Calories replace-or-append
 * merge into UserData succeeds.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnSuccessListener

object WriteWorkoutDetailFavSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Log.e("DietDetailActivity", "FAV SUCCESS")

    }
}
