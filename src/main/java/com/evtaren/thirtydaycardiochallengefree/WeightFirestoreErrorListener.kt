package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnFailureListener

/**
 * Failure callback that logs Error adding document under the firestore tag, with the exception.
 */
internal object WeightFirestoreErrorListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.v(
            "firestore",
            "Error adding document", e
        )
    }

}
