/*
 * Success callback for the calories write, which logs SUCCESS under an empty tag.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnSuccessListener

internal object CaloriesSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Log.e("", "SUCCESS")
    }

}
