package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal object WaterSuccessListener : OnSuccessListener<Void?> {
    /**
     * Only logs a fixed message; the write returns no data.
     */
    override fun onSuccess(aVoid: Void?) {
        Log.e("DietDetailActivity", "FAV SUCCESS");
    }
}
