/*
 * Failure callback with an empty body; the exception is discarded.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import com.google.android.gms.tasks.OnFailureListener

object WaterSaveFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {}
}
