/*
 * A single shared stateless instance; a caller wanting a follow-up must attach its own listener to
 * the task.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Does nothing, so a successful today-water write has no follow-up.
 */
object TodayWaterSaveSuccessListener : OnSuccessListener<Void?> {
    override fun onSuccess(aVoid: Void?) {}
}
