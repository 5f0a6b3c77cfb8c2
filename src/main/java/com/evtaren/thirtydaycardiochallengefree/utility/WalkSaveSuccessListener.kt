/*
 * Success callback attached to the walk list's merged write; it only logs a fixed line.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

object WalkSaveSuccessListener : OnSuccessListener<Void?> {
    override fun onSuccess(aVoid: Void?) {
        Log.e("DietDetailActivity", "FAV SUCCESS")
    }
}
