/*
 * Success callback for a Void task that logs FAV SUCCESS under the DietDetailActivity tag.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnSuccessListener

internal object ShareFavSuccessListener2 : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        Log.e("DietDetailActivity", "FAV SUCCESS")
    }

}
