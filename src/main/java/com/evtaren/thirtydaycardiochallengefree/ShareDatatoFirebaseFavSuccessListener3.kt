/*
 * Logs FAV SUCCESS at error level under the DietDetailActivity tag when a Void Task succeeds.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnSuccessListener

object ShareDatatoFirebaseFavSuccessListener3 : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Log.e("DietDetailActivity", "FAV SUCCESS")

    }
}
