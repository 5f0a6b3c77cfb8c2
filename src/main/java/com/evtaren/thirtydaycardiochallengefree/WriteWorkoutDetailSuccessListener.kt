/*
 * Logs SUCCESS under an empty tag once the UserData merge for a document without Progress
 * succeeds.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnSuccessListener

object WriteWorkoutDetailSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Log.e("", "SUCCESS")

    }
}
