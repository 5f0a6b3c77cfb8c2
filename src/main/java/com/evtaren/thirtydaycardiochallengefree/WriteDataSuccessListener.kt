/*
 * Logs a fixed message when a task that returns no result succeeds, and does nothing else.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnSuccessListener

object WriteDataSuccessListener : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        Log.e("Suceess", "success")
    }
}
