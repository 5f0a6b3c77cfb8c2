/*
 * Logs every Firestore failure it receives at verbose level under the tag "firestore", together
 * with the exception's stack trace.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

internal object ShareDataFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.v("firestore", "Error adding document", e)
    }
}
