/*
 * Logs a failed task's exception under the tag "fail", with no retry or rethrow.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

object WriteDataFailureListener : OnFailureListener {
    override fun onFailure(it: Exception) {
        Log.e("fail", it.toString())
    }
}
