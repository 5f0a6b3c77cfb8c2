/*
 * Task success callback for Void results that logs a fixed message at error level under the
 * DietDetailActivity tag.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

object ShareDataSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(p0: Void?) {
        Log.e("DietDetailActivity", "FAV SUCCESS")
    }
}
