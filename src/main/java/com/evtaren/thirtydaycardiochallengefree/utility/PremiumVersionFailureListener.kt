/*
 * Task failure callback that logs the exception and then sets the shared BooleanRef to false, so
 * any caller holding that same reference sees false afterwards.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import kotlin.jvm.internal.Ref

internal class PremiumVersionFailureListener(
    private val premiumVersion: Ref.BooleanRef
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.v("firestore", "Error adding document", e)
        premiumVersion.element = false

    }
}
