/*
 * One shared stateless instance serves every registration, so the caller never learns that a save
 * failed.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import com.google.android.gms.tasks.OnFailureListener

/**
 * Empty handler. The failure is swallowed without logging or retry.
 */
object TodayWaterSaveFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {}
}
