/*
 * Success callback with an empty body, so a completed write triggers nothing.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import com.google.android.gms.tasks.OnSuccessListener

object WaterSaveSuccessListener : OnSuccessListener<Void?> {
    override fun onSuccess(aVoid: Void?) {}
}
