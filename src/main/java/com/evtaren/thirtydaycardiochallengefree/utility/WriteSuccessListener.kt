/*
 * Task success callback for Void results that only logs a fixed message at error level.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

object WriteSuccessListener: OnSuccessListener<Void> {
    override fun onSuccess(p0: Void?) {
        Log.e("","SUCCESS")
    }
}
